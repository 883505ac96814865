package fenredor.camart.cartoon;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

/**
 * Plays a recorded video. The "path" extra is a Uri from CameraActivity or a file path String
 * from VideoActivity; the optional "thumb" extra is its thumbnail.
 */
public class ResultActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result_layout);

        ImageView thumbView = findViewById(R.id.result_thumb);
        // Optional. Without it the thumbnail view is set to GONE, so it takes no layout space.
        Bitmap thumb = getIntent().getParcelableExtra("thumb");
        if (thumb != null) {
            thumbView.setImageBitmap(thumb);
        } else {
            thumbView.setVisibility(View.GONE);
        }

        VideoView videoView = findViewById(R.id.result_video);
        Bundle extras = getIntent().getExtras();
        // Read as Object because the type depends on the sender: a Uri or a String path.
        Object path = extras == null ? null : extras.get("path");
        // Any other type, or no extras at all, leaves the video view idle.
        if (path instanceof Uri) {
            videoView.setVideoURI((Uri) path);
            videoView.start();
        } else if (path instanceof String) {
            videoView.setVideoPath((String) path);
            videoView.start();
        }
    }
}
