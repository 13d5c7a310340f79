/*
 * Fills a grid with one image cell for each drawable id in the array given to the constructor.
 * getCount is the array's length, and getView inflates a grid_single cell, or reuses a recycled
 * one, then sets its grid_image view to the id at that position.
 */
package reader.qrcode.scanner.generator.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import reader.qrcode.scanner.generator.R;

public class CustomGrid extends BaseAdapter {

    private Context mContext;
    private final int[] Imageid;


    public CustomGrid(Context c, int [] Imageid) {
        mContext = c;
        this.Imageid = Imageid;

    }

    @Override
    public int getCount() {
        return Imageid.length;
    }

    /**
     * No item object is exposed, so getItem gives null for every position and getItemId gives 0
     * for all of them; a click handler must work from the position instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View grid;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {

            grid = inflater.inflate(R.layout.grid_single, null);

        } else {
            grid = convertView;
        }
        // A recycled cell gets this position's image too. position indexes Imageid directly, so it
        // must lie in 0..Imageid.length-1.
        ImageView imageView = (ImageView)grid.findViewById(R.id.grid_image);
        imageView.setImageResource(Imageid[position]);

        return grid;
    }
}
