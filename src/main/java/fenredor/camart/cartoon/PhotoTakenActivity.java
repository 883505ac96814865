/*
 * Opens the Uri from the "photo" extra through the content resolver and decodes the whole stream
 * into the photo view while the screen is created.
 */
package fenredor.camart.cartoon;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the last photo taken, whose Uri (MediaStore or FileProvider) comes in the "photo" extra.
 */
public class PhotoTakenActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_layout);

        Uri photo = getIntent().getParcelableExtra("photo");
        ImageView imageView = findViewById(R.id.photo);
        // Try-with-resources closes the stream either way; an IOException is only printed, which
        // leaves the view empty.
        try (InputStream in = getContentResolver().openInputStream(photo)) {
            imageView.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
