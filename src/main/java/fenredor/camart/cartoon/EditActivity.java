/*
 * The MIME type of an incoming edit intent decides the route; images first go through a MediaStore
 * lookup for their file path and orientation. Both routes start the child with request code 100,
 * and any result from it closes this activity.
 */
package fenredor.camart.cartoon;

import android.app.Activity;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * Entry point for ACTION_EDIT intents. It forwards a picked image to ImageviewActivity in edit
 * mode, a picked video to VideoActivity, and closes as soon as that activity returns.
 */
public class EditActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // Marks the app as being in image state.
        CamartApplication.STATE = CamartApplication.APPSTATE.IMAGE;

        // Other actions, or a missing type, leave this activity open with nothing started.
        if (Intent.ACTION_EDIT.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                handleEditImage(intent); // Handle single image being sent
            } else if (type.startsWith("video/")) {
                Intent video = new Intent(getApplicationContext(), VideoActivity.class);
                video.putExtra("uri", intent.getData());
                startActivityForResult(video, 100);
            }
        }
    }


    void handleEditImage(Intent i) {

        Uri selectedImageUri = i.getData();

        if (selectedImageUri != null) {

            String[] filePathColumn = {MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.ORIENTATION};
            Cursor cursor = getContentResolver().query(selectedImageUri,
                    filePathColumn, null, null, null);
            // Only the first row is read; without a path the image is opened from its uri. A null
            // cursor ends the flow silently and leaves this activity open.
            if (cursor != null) {
                String picturePath = null;
                int or = 0;
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    // getColumnIndex returns -1 for a missing column, so each read is guarded and
                    // falls back to a null path or orientation 0.
                    if (columnIndex >= 0) picturePath = cursor.getString(columnIndex);
                    int orIndex = cursor.getColumnIndex(filePathColumn[1]);
                    if (orIndex >= 0) or = cursor.getInt(orIndex);
                }
                cursor.close();

                Intent imageview = new Intent(getApplicationContext(), ImageviewActivity.class);
                imageview.putExtra("path", picturePath);
                imageview.putExtra("orientation", or);
                if (picturePath == null) imageview.putExtra("uri", selectedImageUri);
                // Opens the viewer in edit mode.
                imageview.putExtra("edit", true);

                startActivityForResult(imageview, 100);
            }
        }
    }

    /**
     * Closes on any result, whatever its request or result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        finish();
    }

    void handleSendMultipleImages(Intent intent) {
        intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    }

    /**
     * Loads synchronously on the calling thread and returns the DATA column of the first row. It
     * throws if that column is absent.
     */
    private String getRealPathFromURI(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(this, uri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }
}
