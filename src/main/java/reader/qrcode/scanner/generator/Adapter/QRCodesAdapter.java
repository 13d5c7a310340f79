/*
 * Binds saved QR codes to qrcode_card items in a RecyclerView, showing a type icon and label, the
 * code text, the save date and a thumbnail read from a JPEG on disk. Each QRCode's time string is
 * used three ways: it is parsed as epoch milliseconds for the date, it names the image file under
 * the code's image path, and it keys the row in the qrcode table of QRCodeDB. An overflow tap
 * stores that row's time, adapter position and bitmap in adapter fields and then opens a popup
 * menu. The menu listener reads those fields to delete, show or share the code.
 */
package reader.qrcode.scanner.generator.Adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import reader.qrcode.scanner.generator.Activitys.ShowBarcodeActivity;
import reader.qrcode.scanner.generator.Models.QRCode;
import reader.qrcode.scanner.generator.R;

public class QRCodesAdapter extends RecyclerView.Adapter<QRCodesAdapter.MyViewHolder> {
    private Context mContext;
    private List<QRCode> qrCodeList;
    /**
     * Opened in the constructor and used only by the delete action in the popup menu.
     */
    SQLiteDatabase db;
    /**
     * str_time, remove_position and bitmap describe the row picked by the last overflow tap and
     * are read by the menu listener; remove_position stays -1 until the first overflow tap, and
     * thumbnail taps also overwrite bitmap.
     */
    String str_time="";
    int remove_position=-1;
    Bitmap bitmap=null;
    /**
     * Holds the views of one card, looked up once when the holder is created so that binding does
     * not search the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, count,tv_time;
        public ImageView overflow;

        public ImageView thumbnail,iv_qctype;
        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            count = (TextView) view.findViewById(R.id.count);
            tv_time = view.findViewById(R.id.tv_time);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            overflow = (ImageView) view.findViewById(R.id.overflow);
            iv_qctype = view.findViewById(R.id.iv_qctype);
        }


    }


    public QRCodesAdapter(Context mContext, List<QRCode> qrCodeList) {
        this.mContext = mContext;
        this.qrCodeList = qrCodeList;
        // openOrCreateDatabase creates the private database file if it is absent, so building the
        // adapter touches disk; the handle is kept for the adapter's lifetime.
        db = mContext.openOrCreateDatabase("QRCodeDB", Context.MODE_PRIVATE, null);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; passing parent
        // still lets the card's layout params apply.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.qrcode_card, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final QRCode qrCode = qrCodeList.get(position);
        holder.title.setText(qrCode.getItemTitle());
        holder.count.setText(qrCode.getBarcode_text());

        // The content is checked first: any text starting with "http" is labelled Url whatever its
        // stored title, and only other codes are matched against the Phone_Number, SMS and EMAIL
        // strings, with anything unmatched falling back to Text.
        if(qrCode.getBarcode_text().startsWith("http"))
        {  holder.iv_qctype.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_www));
            holder.title.setText("Url");
        }
        else if(qrCode.getItemTitle().equals(mContext.getString(R.string.Phone_Number)))
        {
            holder.iv_qctype.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_phone));
            holder.title.setText(mContext.getString(R.string.Phone_Number));
        }
        else if(qrCode.getItemTitle().equals(mContext.getString(R.string.SMS)))
        {
            holder.iv_qctype.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_sms_chat));
            holder.title.setText(mContext.getString(R.string.SMS));
        }else if(qrCode.getItemTitle().equals(mContext.getString(R.string.EMAIL)))
        {
            holder.iv_qctype.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_message));
            holder.title.setText(mContext.getString(R.string.EMAIL));
        }else  {
            holder.iv_qctype.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_text));
            holder.title.setText(mContext.getString(R.string.Text));
        }

        // The time string must be a whole number of epoch milliseconds; anything else makes
        // Long.parseLong throw NumberFormatException during binding.
        long timestampOne =Long.parseLong(qrCode.getTime());

        Calendar calendarOne = Calendar.getInstance();
        calendarOne.setTimeInMillis(timestampOne);




        int yearOne = calendarOne.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so March comes back as 2 and the +1 makes it 3.
        int monthOne = calendarOne.get(Calendar.MONTH)+1;
        int dayOne = calendarOne.get(Calendar.DAY_OF_MONTH);


        // %.2s keeps at most two characters and does not pad, so day 5 of month 3 prints as "5.3."
        // followed by the year; day and month never exceed two digits, so nothing is cut off.
        holder.tv_time.setText(String.format("%.2s",dayOne+"")+"."+String.format("%.2s",monthOne+"")+"."+yearOne);

        // The thumbnail is read from <image path>/<time>.jpg, re-encoded to JPEG bytes and handed
        // to Glide, so this disk read and decode happen on every bind.
        Glide.with(holder.thumbnail.getContext())
                .load(bitmapToByte(loadImageFromStorage(qrCode.getImage_path(),qrCode.getTime())))
                .asBitmap()
                .into(holder.thumbnail);

        // overflow clicking functionality
        holder.overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu listener has no other way to know which card opened it, so this row's
                // key, position and image are captured first. getAdapterPosition gives the row's
                // current index, which can differ from the bound position after earlier deletions.
                str_time = qrCode.getTime();
                remove_position = holder.getAdapterPosition();
                bitmap = loadImageFromStorage(qrCode.getImage_path(),qrCode.getTime());
                Log.d("POS___", remove_position+" -chi");

                showPopupMenu(holder.overflow);
            }
        });

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The file is read again on each tap rather than reused from binding.
                bitmap = loadImageFromStorage(qrCode.getImage_path(),qrCode.getTime());
                // A code whose image file is gone has nothing to show.
                if (bitmap == null) return;

                Intent i = new Intent(mContext, ShowBarcodeActivity.class);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The quality value has no effect for lossless PNG; the bytes travel in the intent
                // under the key BitmapImage.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                i.putExtra("BitmapImage", stream.toByteArray());

                mContext.startActivity(i);

            }
        });
    }
    /**
     * Turns a bitmap into full-quality JPEG bytes so that Glide can load it from a byte array.
     */
    private byte[] bitmapToByte(Bitmap longbitmap) {
        Log.d("BARCODE_ADAPTER",""+longbitmap);
        // A missing image gives Glide no bytes, and the thumbnail stays empty.
        if (longbitmap == null) return null;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        longbitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }

    private Bitmap loadImageFromStorage(String path, String name)
    {
        Bitmap b = null;
        // The code's time string serves as the file name, so each image sits at <path>/<time>.jpg.
        File f=new File(path, name +".jpg");
        // A missing file throws FileNotFoundException, an IOException, and the method returns
        // null; a file that cannot be decoded also gives null. try-with-resources closes the
        // stream either way.
        try (FileInputStream in = new FileInputStream(f)) {
            b = BitmapFactory.decodeStream(in);

        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Showing popup menu when tapping on 3 dots
     */
    private void showPopupMenu(View view) {
        // inflate menu
        PopupMenu popup = new PopupMenu(mContext, view, Gravity.RIGHT);
        // Each popup gets a new listener, but that listener reads the adapter's shared fields, so
        // it acts on whichever row the latest overflow tap captured.
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_save_item, popup.getMenu());
        popup.setOnMenuItemClickListener(new MyMenuItemClickListener());
        popup.show();
    }

    /**
     * Click listener for popup menu items
     */
    class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

        public MyMenuItemClickListener() {

        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // Returns true for the three handled items to mark the click as consumed, and false
            // for any other id.
            switch (menuItem.getItemId()) {
                case R.id.action_add_favourite:
                    // The row is deleted only if one with this time exists; then the table row,
                    // the list entry at remove_position and the on-screen item are removed
                    // together so the list and the table stay in step. The cursor is closed in
                    // both branches.
                    Cursor recordSet = db.rawQuery("SELECT * FROM qrcode WHERE time=?", new String[]{str_time});
                    if(recordSet.moveToFirst()){
                        db.execSQL("DELETE FROM qrcode WHERE time=?", new Object[]{str_time});
                        qrCodeList.remove(remove_position);
                        notifyItemRemoved(remove_position);

                    }
                    recordSet.close();
                    return true;
                case R.id.action_play_next:
                    // Works like a thumbnail tap, but uses the bitmap captured by the overflow
                    // tap.
                    if (bitmap == null) return true;

                    Intent i = new Intent(mContext, ShowBarcodeActivity.class);

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    i.putExtra("BitmapImage", stream.toByteArray());

                    mContext.startActivity(i);

                    return true;
                case R.id.action_share:
                    if (bitmap == null) return true;
                    // insertImage writes the bitmap into the shared image store and returns its
                    // content URI as a string, which the share intent sends as EXTRA_STREAM.
                    String path = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmap, "QR Code", null);
                    Uri contentUri = Uri.parse(path);

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    shareIntent.setType("image/png");
                    mContext.startActivity(Intent.createChooser(shareIntent, "Share QR Code"));

                    return true;
                default:
            }
            return false;
        }
    }

    @Override
    public int getItemCount() {
        // Reads the same list that the delete action removes from, so the count matches what
        // notifyItemRemoved reports.
        return qrCodeList.size();
    }
}
