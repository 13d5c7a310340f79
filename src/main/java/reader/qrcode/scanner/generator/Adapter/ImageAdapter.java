/*
 * Fills a grid with thirteen fixed drawable icons, one ImageView per cell, each showing
 * mThumbIds[position]. getItem returns null and getItemId returns 0, so callers can identify a
 * pick by position only.
 */
package reader.qrcode.scanner.generator.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import reader.qrcode.scanner.generator.R;

public class ImageAdapter extends BaseAdapter {
    /**
     * This order differs from the logo array in ExpandableListAdapterYouTube, so a position here
     * applies only to this array.
     */
    public Integer[] mThumbIds = {
            R.drawable.facebook, R.drawable.twitter, R.drawable.telegram, R.drawable.pinterest
            , R.drawable.github, R.drawable.gmail, R.drawable.youtube
            , R.drawable.yahoo
            , R.drawable.soundcloud, R.drawable.linkedin
            , R.drawable.google_plus, R.drawable.vk,
            R.drawable.ok
    };
    private Context mContext;

    public ImageAdapter(Context c) {
        mContext = c;
    }

    public int getCount() {
        return mThumbIds.length;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("ViewHolder")
    @SuppressWarnings("deprecation")
    public View getView(int position, View convertView, ViewGroup parent) { // create a new ImageView for
        // each item referenced by the
        // Adapter
        ImageView imageView;
        // A recycled view keeps the center-crop scale it was created with; only its image is
        // replaced.
        if (convertView == null) { // if it's not recycled,
            // initialize some attributes
            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView = (ImageView) convertView;
        }





        imageView.setImageResource(mThumbIds[position]);

        return imageView;
    }

}
