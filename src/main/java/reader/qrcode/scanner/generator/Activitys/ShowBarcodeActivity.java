/*
 * Decodes the byte array passed as "BitmapImage" and shows the result in an ImageView that is the
 * whole screen.
 */
package reader.qrcode.scanner.generator.Activitys;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the code image passed as PNG bytes under "BitmapImage".
 */
public class ShowBarcodeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        byte[] bytes = getIntent().getByteArrayExtra("BitmapImage");
        ImageView imageView = new ImageView(this);
        // decodeByteArray returns null for bytes it cannot decode, and setting a null bitmap
        // leaves the view empty.
        imageView.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        setContentView(imageView);
    }
}
