package fenredor.camart.cartoon;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {

    private static final String PREFIX = "camart";
    private static final String FOLDER_NAME = "camart";
    public static File GALLERY_FOLDER;

    public static void createFolders(Context context) {
        File baseDir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        // From Android Q on, the folder sits in the app's own external files area under DCIM
        // instead of the shared Pictures directory, so nothing here needs storage permission.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            baseDir = context.getExternalFilesDir(Environment.DIRECTORY_DCIM);
        }
        GALLERY_FOLDER = new File(baseDir, FOLDER_NAME);
        if (!GALLERY_FOLDER.exists()) GALLERY_FOLDER.mkdirs();
    }

    /**
     * Names are unique only to the millisecond; two calls in the same millisecond return the same
     * path. Creates the folder first if it is missing.
     */
    public static String getNextFileName(Context con) {
        if (GALLERY_FOLDER == null || !GALLERY_FOLDER.exists()) createFolders(con);
        return new File(GALLERY_FOLDER, PREFIX + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    public static String getNextVideoFile(Context con) {
        if (GALLERY_FOLDER == null || !GALLERY_FOLDER.exists()) createFolders(con);
        return new File(GALLERY_FOLDER, PREFIX + System.currentTimeMillis() + ".mp4").getAbsolutePath();
    }

    public static File genTempFile(Context context) throws IOException {
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timestamp + "_";
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    /**
     * Requires GALLERY_FOLDER to be set, so createFolders must have run first or this throws.
     * Always returns the same fixed name, so each edit overwrites the last one.
     */
    public static File genEditFile() {
        if (!GALLERY_FOLDER.exists()) GALLERY_FOLDER.mkdirs();
        return new File(GALLERY_FOLDER, PREFIX + ".jpg");
    }

    /**
     * Writes the given value straight into the orientation tag, so callers must pass an EXIF
     * orientation code, not an angle in degrees. The file is opened for reading and writing, since
     * EXIF reads the image before it writes the tag back. Failures are only logged.
     */
    public static void saveExif(Context context, Uri uri, int degree) {
        try (ParcelFileDescriptor parcelFileDescriptor =
                     context.getContentResolver().openFileDescriptor(uri, "rw")) {
            ExifInterface exif = new ExifInterface(parcelFileDescriptor.getFileDescriptor());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, Integer.toString(degree));
            exif.saveAttributes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the Uri overload but for a file path; only IOException is caught here.
     */
    public static void saveExif(Context context, String path, int degree) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(path);

            exif.setAttribute(ExifInterface.TAG_ORIENTATION, Integer.toString(degree));
            exif.saveAttributes();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * On Q and later the bitmap goes into a new MediaStore row under DCIM/camart and the file name
     * of path is used as the display name, so nothing is written to path itself. Before Q it is
     * written to path and a FileProvider uri is returned.
     */
    public static Uri saveImageToGallery(String path, Bitmap bitmap, Context context) throws IOException {

        File dest = new File(path);
        Uri uri;
        OutputStream stream;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, dest.getName());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            values.put(android.provider.MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/" + FOLDER_NAME);
            uri = resolver.insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // If insert returned null, opening the stream fails here and the IOException or other
            // error reaches the caller.
            stream = resolver.openOutputStream(uri);
        } else {
            File parent = dest.getParentFile();
            if (!parent.exists()) parent.mkdirs();
            stream = new FileOutputStream(dest);
            uri = FileProvider.getUriForFile(context, "fenredor.camart.cartoon.provider", dest);
        }
        // Quality 100 means JPEG at maximum quality. The stream is closed even if compress or flush
        // throws.
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
        } finally {
            stream.close();
        }
        // Before Q this runs the media scan on the written file. On Q and later it only scans if a
        // file already happens to exist at path.
        if (dest.exists())
            MediaScannerConnection.scanFile(context, new String[]{dest.getAbsolutePath()}, null, null);
        return uri;
    }

    /**
     * On Q and later the finished file is copied into a new MediaStore row and then deleted; if the
     * copy fails, the row is removed and the file is kept and returned as a file uri.
     * Before Q only a row that points at the existing file is inserted, and the file stays where
     * it is.
     */
    public static Uri saveVideoToGallery(String fileName, Context context) {
        String file_path = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q ? fileName : new File(fileName).getAbsolutePath();

        ContentResolver contentResolver = context.getContentResolver();
        ContentValues videos = new ContentValues();

        Uri contentUri;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            videos.put(android.provider.MediaStore.Video.Media.TITLE, file_path);
            videos.put(android.provider.MediaStore.Video.Media.DISPLAY_NAME, new File(file_path).getName());
            videos.put(android.provider.MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/" + FOLDER_NAME);
            videos.put(android.provider.MediaStore.Images.Media.MIME_TYPE, "video/mp4");
            // DATE_ADDED is in seconds, hence the division by 1000.
            videos.put(android.provider.MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
            contentUri = contentResolver.insert(android.provider.MediaStore.Video.Media.getContentUri(android.provider.MediaStore.VOLUME_EXTERNAL_PRIMARY), videos);
        } else {
            File file = new File(file_path);
            videos.put(android.provider.MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
            contentUri = contentResolver.insert(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videos);
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            // These two values go into a ContentValues that is cleared below and never sent, so
            // they do not reach the row.
            videos.put(android.provider.MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
            videos.put(android.provider.MediaStore.MediaColumns.IS_PENDING, 1);
            try (ParcelFileDescriptor pfd = contentResolver.openFileDescriptor(contentUri, "w");
                 FileOutputStream fos = new FileOutputStream(pfd.getFileDescriptor());
                 FileInputStream inputStream = new FileInputStream(new File(file_path))) {
                byte[] buf = new byte[8192];
                while (true) {
                    int sz = inputStream.read(buf);
                    // read returns -1 at end of stream. Checking for 0 or less ends the copy
                    // there.
                    if (sz <= 0) break;
                    fos.write(buf, 0, sz);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (contentUri != null) contentResolver.delete(contentUri, null, null);
                return Uri.fromFile(new File(file_path));
            }
            // Setting IS_PENDING to 0 makes the item visible to other apps. This runs only once the
            // copy has succeeded, and only then is the source file deleted.
            videos.clear();
            videos.put(android.provider.MediaStore.MediaColumns.IS_PENDING, 0);
            contentResolver.update(contentUri, videos, null, null);
            (new File(file_path)).delete();
        }
        return contentUri;
    }

    public static void saveImageTemp(Bitmap bitmap, String path) throws IOException {
        File dest = new File(path);
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        FileOutputStream stream = new FileOutputStream(dest);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        stream.flush();
        stream.close();
    }

}
