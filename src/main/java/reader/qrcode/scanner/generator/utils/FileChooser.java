/*
 * Opens the system content picker for an image as soon as it starts. When the result comes back,
 * it decodes the stream, keeps the bitmap in a static field and sets the logo preference to its
 * marker value. The activity finishes after handling the result, whether the pick succeeded, was
 * cancelled or could not be decoded.
 */
package reader.qrcode.scanner.generator.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;

/**
 * Asks the phone's picker for an image and keeps it as the custom logo: myBitmap holds it and
 * PREF_MAIN_LOGO / MAIN_LOGO becomes 123456789. A cancelled pick changes nothing.
 */
public class FileChooser extends Activity {

    /**
     * Other classes read this after the activity has finished; being static, it outlives the
     * activity but not the process.
     */
    public static Bitmap myBitmap;
    /**
     * Checked in onActivityResult so that results of any other request are ignored.
     */
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a cancel the data intent or its URI can be null, so both are checked before anything
        // is opened.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // decodeStream returns null for content that is not an image; then neither the
                // field nor the preference changes.
                if (bitmap != null) {
                    myBitmap = bitmap;
                    // The marker is written only after myBitmap has been set, inside the same
                    // check.
                    getSharedPreferences("PREF_MAIN_LOGO", MODE_PRIVATE).edit().putInt("MAIN_LOGO", 123456789).commit();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        finish();
    }
}
