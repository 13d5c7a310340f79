/*
 * Launches MainActivity, opens each history list through its button, writes rows straight into the
 * matching SQLite table with image files beside them, and checks each row's display, its thumbnail
 * and its overflow menu. checkList runs the same scenario for both lists: empty first, then
 * filled, then Show, Share and Delete through the menu, and finally a row whose image file was
 * removed. Each open builds a new HistoryActivity from the intent MainActivity started, so the
 * list reflects the database as it is at that moment.
 */
package reader.qrcode.scanner.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import reader.qrcode.scanner.generator.Activitys.HistoryActivity;
import reader.qrcode.scanner.generator.Activitys.MainActivity;
import reader.qrcode.scanner.generator.Activitys.ShowBarcodeActivity;

/** The saved and the scanned codes, reached from the launcher's two buttons. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * Positions of the overflow menu items, in menu order.
     */
    private static final int DELETE = 0, SHOW = 1, SHARE = 2;
    private MainActivity main;
    /**
     * The most recently built HistoryActivity; the checks read the intents it started.
     */
    private Activity history;

    @Before
    public void start() {
        Context context = RuntimeEnvironment.getApplication();
        main = Robolectric.buildActivity(MainActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView open(int button) {
        main.findViewById(button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the button's intent, so HistoryActivity is built from it by
        // hand.
        history = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
        // HistoryActivity sets the RecyclerView as its whole content, so it is the first child of
        // the content frame.
        return (RecyclerView) ((ViewGroup) history.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Rows of {title, text, day} go into the table, each with its image at <folder>/<time>.jpg. */
    private long[] put(String database, String table, String[][] rows) throws Exception {
        // Stored as image_path; each image is named after its row's time.
        File folder = new File(main.getFilesDir(), "codes");
        folder.mkdirs();
        SQLiteDatabase db = main.openOrCreateDatabase(database, Context.MODE_PRIVATE, null);
        long[] times = new long[rows.length];
        for (int i = 0; i < rows.length; i++) {
            // The time is noon on the given day in the system zone, in epoch milliseconds; this
            // string is also the image's file name.
            times[i] = LocalDate.parse(rows[i][2]).atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            // The table must already exist, which is why checkList opens the list once before
            // calling put.
            db.execSQL("INSERT INTO " + table + " (title, barcode_text, time, image_path) VALUES (?, ?, ?, ?)",
                    new Object[]{rows[i][0], rows[i][1], String.valueOf(times[i]), folder.getPath()});
            // Even rows get the 48-pixel image and odd rows the 64-pixel one, so rows 0 and 1 can
            // be told apart by bitmap width.
            Files.copy(new File("src/test/resources/code" + (i % 2 == 0 ? 48 : 64) + ".png").toPath(),
                    new File(folder, times[i] + ".jpg").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        db.close();
        return times;
    }

    private int rowsWithTime(String database, String table, long time) {
        SQLiteDatabase db = main.openOrCreateDatabase(database, Context.MODE_PRIVATE, null);
        // time is stored as text, so it is bound as a string.
        Cursor cursor = db.rawQuery("SELECT * FROM " + table + " WHERE time=?", new String[]{String.valueOf(time)});
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not attached, so the
        // list is scrolled there and laid out first.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void chooseFromMenu(View row, int item) {
        row.findViewById(R.id.overflow).performClick();
        idle();
        // The popup menu's list stands in the newest window.
        String[] windows = WindowManagerGlobal.getInstance().getViewRootNames();
        ListView menu = findListView(WindowManagerGlobal.getInstance().getRootView(windows[windows.length - 1]));
        // Clicks the menu row at that position, as a tap would.
        menu.performItemClick(menu.getChildAt(item), item, item);
        idle();
    }

    /**
     * Depth-first search that returns the first ListView found, or null if there is none.
     */
    private static ListView findListView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findListView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The code image that ShowBarcodeActivity shows when started with this intent. */
    private static Bitmap shownBy(Intent intent) {
        assertEquals(ShowBarcodeActivity.class.getName(), intent.getComponent().getClassName());
        Activity show = Robolectric.buildActivity(ShowBarcodeActivity.class, intent).setup().get();
        // ShowBarcodeActivity's content is a single ImageView.
        ImageView image = (ImageView) ((ViewGroup) show.findViewById(android.R.id.content)).getChildAt(0);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    private void checkList(int button, String database, String table, String[][] rows, String[] titles, int[] icons)
            throws Exception {
        // The first open shows no rows and also creates the table that put inserts into.
        assertEquals(0, open(button).getAdapter().getItemCount());
        long[] times = put(database, table, rows);
        RecyclerView list = open(button);
        idle();
        assertEquals(rows.length, list.getAdapter().getItemCount());
        for (int i = 0; i < rows.length; i++) {
            View row = row(list, i);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.title)).getText().toString());
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.iv_qctype)).getDrawable()).getCreatedFromResId());
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.count)).getText().toString());
            // The date is shown as d.M.yyyy, so "2024-02-29" becomes "29.2.2024".
            assertEquals(LocalDate.parse(rows[i][2]).format(DateTimeFormatter.ofPattern("d.M.yyyy")),
                    ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
            ImageView thumbnail = row.findViewById(R.id.thumbnail);
            // Thumbnails arrive asynchronously, so this waits up to 200 tries of 10 ms, idling the
            // looper between tries to deliver posted results.
            for (int wait = 0; wait < 200 && thumbnail.getDrawable() == null; wait++) {
                Thread.sleep(10);
                idle();
            }
            assertNotNull("thumbnail of row " + i, thumbnail.getDrawable());
        }

        row(list, 1).findViewById(R.id.thumbnail).performClick();
        // Row 1's thumbnail opens its own 64-pixel image, not row 0's.
        assertEquals(64, shownBy(shadowOf(history).getNextStartedActivity()).getWidth());

        chooseFromMenu(row(list, 0), SHOW);
        assertEquals(48, shownBy(shadowOf(history).getNextStartedActivity()).getWidth());

        chooseFromMenu(row(list, 0), SHARE);
        Intent chooser = shadowOf(history).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a MediaStore image URI; the trailing numeric id is stripped first, so
        // ".../media/17" compares as ".../media".
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath(), shared.getPath().replaceAll("/\\d+$", ""));

        chooseFromMenu(row(list, 0), DELETE);
        // Delete removes only row 0's database row, and the list shrinks with the former row 1
        // moved to position 0.
        assertEquals(0, rowsWithTime(database, table, times[0]));
        assertEquals(1, rowsWithTime(database, table, times[1]));
        assertEquals(rows.length - 1, list.getAdapter().getItemCount());
        assertEquals(rows[1][1], ((TextView) row(list, 0).findViewById(R.id.count)).getText().toString());

        // A code whose image file is gone is still listed, with an empty thumbnail that opens nothing.
        new File(new File(main.getFilesDir(), "codes"), times[1] + ".jpg").delete();
        // Reopening reads the database again, without the deleted row.
        list = open(button);
        assertEquals(rows[1][1], ((TextView) row(list, 0).findViewById(R.id.count)).getText().toString());
        assertNull(((ImageView) row(list, 0).findViewById(R.id.thumbnail)).getDrawable());
        row(list, 0).findViewById(R.id.thumbnail).performClick();
        chooseFromMenu(row(list, 0), SHOW);
        chooseFromMenu(row(list, 0), SHARE);
        // getNextStartedActivity returns null when nothing was started, so the thumbnail click,
        // Show and Share must all start nothing.
        assertNull(shadowOf(history).getNextStartedActivity());
    }

    @Test
    public void savedCodesShowOpenShareAndDelete() throws Exception {
        checkList(R.id.btn_saved, "QRCodeDB", "qrcode", new String[][]{
                {"Phone Number", "http://example.com", "2023-11-07"},
                {"Phone Number", "+15550100", "2024-01-23"},
                {"SMS", "SMSTO:+15550100:hi", "2024-02-29"},
                {"Email", "mailto:a@example.com", "2024-10-10"},
                {"WiFi", "WIFI:S:home;;", "2025-03-01"},
        }, new String[]{"Url", "Phone Number", "SMS", "Email", "Text"}, new int[]{R.drawable.ic_www,
                R.drawable.ic_phone, R.drawable.ic_sms_chat, R.drawable.ic_message, R.drawable.ic_text});
    }

    @Test
    public void scannedCodesShowOpenShareAndDelete() throws Exception {
        // Icons differ between lists: here SMS uses ic_message where the saved list uses
        // ic_sms_chat, and an "http" text stored as "Email" shows "Url".
        checkList(R.id.btn_scanned, "QRCodeDBReader", "qrcodeReader", new String[][]{
                {"Text", "hello", "2023-11-07"},
                {"Phone Number", "+15550100", "2024-01-23"},
                {"SMS", "SMSTO:+15550100:hi", "2024-02-29"},
                {"Email", "http://example.com", "2024-10-10"},
        }, new String[]{"Text", "Phone Number", "SMS", "Url"}, new int[]{R.drawable.ic_text,
                R.drawable.ic_phone, R.drawable.ic_message, R.drawable.ic_www});
    }
}
