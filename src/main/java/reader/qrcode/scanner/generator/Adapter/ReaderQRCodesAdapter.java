/*
 * Lists scanned QR codes in a RecyclerView using qrcode_card_reader items, with a type icon and
 * label, the code text, the scan date and a thumbnail decoded from a JPEG on disk. Records live in
 * the qrcodeReader table of the QRCodeDBReader database and are keyed by their time string, which
 * also names each image file and gives the date. An overflow tap saves the row's time, position
 * and bitmap in adapter fields before the popup menu opens. The menu listener then deletes, shows
 * or shares that row from those fields, and a thumbnail tap opens ShowBarcodeActivity directly.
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

public class ReaderQRCodesAdapter extends RecyclerView.Adapter<ReaderQRCodesAdapter.MyViewHolder> {
    private Context mContext;
    private List<QRCode> qrCodeList;
    /**
     * Database handle used only by the delete menu action; it is opened once, when the adapter is
     * built.
     */
    SQLiteDatabase db;
    /**
     * The popup listener reads these three fields, which the overflow click sets just before the
     * menu opens; remove_position is -1 until the first such click.
     */
    String str_time="";
    int remove_position=-1;
    Bitmap bitmap=null;
    /**
     * Caches the card's views once per holder, so rebinding a recycled item only sets values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, count;
        public TextView tv_time;
        public ImageView thumbnail,overflow,iv_qctype;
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


    public ReaderQRCodesAdapter(Context mContext, List<QRCode> qrCodeList) {
        this.mContext = mContext;
        this.qrCodeList = qrCodeList;
        // A separate private database from the one for generated codes; openOrCreateDatabase makes
        // the file on first use.
        db = mContext.openOrCreateDatabase("QRCodeDBReader", Context.MODE_PRIVATE, null);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, since RecyclerView adds the item itself; parent is passed
        // only for the layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.qrcode_card_reader, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final QRCode qrCode = qrCodeList.get(position);
        holder.title.setText(qrCode.getItemTitle());
        holder.count.setText(qrCode.getBarcode_text());

        // The label comes only from the stored title: Text, Phone_Number and SMS are matched in
        // that order, and any other title, an email one included, is shown as Url with the web
        // icon.
        if(qrCode.getItemTitle().equals(mContext.getString(R.string.Text))){
            holder.iv_qctype.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_text));
            holder.title.setText(mContext.getString(R.string.Text));

        }else if(qrCode.getItemTitle().equals(mContext.getString(R.string.Phone_Number))){
            holder.iv_qctype.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_phone));
            holder.title.setText(mContext.getString(R.string.Phone_Number));

        }else if(qrCode.getItemTitle().equals(mContext.getString(R.string.SMS))){
            holder.iv_qctype.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_message));
            holder.title.setText(mContext.getString(R.string.SMS));

        }else {

            holder.iv_qctype.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_www));
            holder.title.setText("Url");
        }
        // Throws NumberFormatException if the stored time is not a plain number of milliseconds.
        long timestampOne =Long.parseLong(qrCode.getTime());

        Calendar calendarOne = Calendar.getInstance();
        calendarOne.setTimeInMillis(timestampOne);




        int yearOne = calendarOne.get(Calendar.YEAR);
        // The +1 turns Calendar's 0-based month into the usual 1 to 12.
        int monthOne =  calendarOne.get(Calendar.MONTH)+1;
        int dayOne = calendarOne.get(Calendar.DAY_OF_MONTH);


        // Shows day.month.year without zero padding, for example day 7 of month 11 gives "7.11."
        // and then the year; %.2s never shortens these values, since none is longer than two
        // digits.
        holder.tv_time.setText(String.format("%.2s",dayOne+"")+"."+String.format("%.2s",monthOne+"")+"."+yearOne);
        // Loads <image path>/<time>.jpg, turns it into JPEG bytes and lets Glide place it in the
        // thumbnail; a null from either helper leaves the thumbnail empty.
        Glide.with(holder.thumbnail.getContext())
                .load(bitmapToByte(loadImageFromStorage(qrCode.getImage_path(),qrCode.getTime())))
                .asBitmap()
                .into(holder.thumbnail);

        // overflow clicking functionality
        holder.overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Captured so that the menu acts on this card; the holder's current adapter
                // position is used, so a row that moved up after a deletion is removed at its new
                // index.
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
                // Each tap decodes the file from disk again instead of keeping the bitmap from
                // binding.
                bitmap = loadImageFromStorage(qrCode.getImage_path(),qrCode.getTime());
                // A code whose image file is gone has nothing to show.
                if (bitmap == null) return;

                Intent i = new Intent(mContext, ShowBarcodeActivity.class);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG ignores the quality argument; ShowBarcodeActivity receives the encoded bytes
                // under BitmapImage.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                i.putExtra("BitmapImage", stream.toByteArray());

                mContext.startActivity(i);

            }
        });
    }
    /**
     * Encodes the bitmap as full-quality JPEG so that Glide can load the thumbnail from a byte
     * array.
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
        // The image file is named after the code's time string plus .jpg, inside the stored image
        // path.
        File f=new File(path, name +".jpg");
        // Null comes back when the file is missing, since FileNotFoundException is caught as an
        // IOException, or when decodeStream cannot read it; the stream is closed in all cases.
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
        // The new listener carries no row data of its own and relies on the fields set by the
        // overflow tap.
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
            // Handled items return true so the popup treats the click as consumed; unknown ids
            // fall through to false.
            switch (menuItem.getItemId()) {
                case R.id.action_add_favourite:
                    // The table row, the list entry and the adapter item are removed only when a
                    // record with this time is found, keeping the three in step; the cursor is
                    // closed on both paths.
                    Cursor recordSet = db.rawQuery("SELECT * FROM qrcodeReader WHERE time=?", new String[]{str_time});
                    if(recordSet.moveToFirst()){
                        db.execSQL("DELETE FROM qrcodeReader WHERE time=?", new Object[]{str_time});
                        qrCodeList.remove(remove_position);
                        notifyItemRemoved(remove_position);

                    }
                    recordSet.close();
                    return true;
                case R.id.action_play_next:
                    // Opens the viewer with the bitmap saved by the overflow tap, or does nothing
                    // if that image could not be loaded.
                    if (bitmap == null) return true;

                    Intent i = new Intent(mContext, ShowBarcodeActivity.class);

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    i.putExtra("BitmapImage", stream.toByteArray());

                    mContext.startActivity(i);

                    return true;
                case R.id.action_share:
                    if (bitmap == null) return true;
                    // The bitmap is first published to the shared image store, which returns a
                    // content URI string, so that other apps can read it through the share intent.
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
        // Counts the same list that the delete action shrinks, so the count agrees with
        // notifyItemRemoved.
        return qrCodeList.size();
    }
}
