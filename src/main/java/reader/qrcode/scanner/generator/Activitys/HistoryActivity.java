/*
 * Reads every row of one of two SQLite tables into QRCode objects and shows them in a RecyclerView
 * that is the whole screen. The boolean extra chooses the database, the table and the adapter
 * class together, so saved and scanned codes never mix. The table is created if absent before the
 * query, so a first visit shows an empty list rather than failing.
 */
package reader.qrcode.scanner.generator.Activitys;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import reader.qrcode.scanner.generator.Adapter.QRCodesAdapter;
import reader.qrcode.scanner.generator.Adapter.ReaderQRCodesAdapter;
import reader.qrcode.scanner.generator.Models.QRCode;

/**
 * Lists every saved code (database QRCodeDB, table qrcode) or, with EXTRA_READER, every scanned
 * code (QRCodeDBReader, qrcodeReader).
 */
public class HistoryActivity extends AppCompatActivity {

    public static final String EXTRA_READER = "reader";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra means false and gives the saved list; MainActivity's scanned button is
        // what sets it to true.
        boolean reader = getIntent().getBooleanExtra(EXTRA_READER, false);
        String table = reader ? "qrcodeReader" : "qrcode";
        SQLiteDatabase db = openOrCreateDatabase(reader ? "QRCodeDBReader" : "QRCodeDB", MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + "(title TEXT, barcode_text TEXT, time TEXT, image_path TEXT)");
        List<QRCode> codes = new ArrayList<>();
        // Columns are read by position below, so this SELECT order must match the QRCode
        // constructor: title, text, time, image path.
        Cursor cursor = db.rawQuery("SELECT title, barcode_text, time, image_path FROM " + table, null);
        while (cursor.moveToNext()) {
            codes.add(new QRCode(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
        }
        // Cursor and database are closed before any view exists; the adapters get only the list
        // built above.
        cursor.close();
        db.close();

        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(reader ? new ReaderQRCodesAdapter(this, codes) : new QRCodesAdapter(this, codes));
        setContentView(recyclerView);
    }
}
