/*
 * Shows a photo inside a GPU image pipeline and lets the user apply, save and share effects on it.
 * onCreate loads the picture from a file path with its stored orientation, or from a content uri,
 * and shows it. It wires a render chain in which the image input feeds one current filter, and
 * that filter feeds two bitmap outputs: one draws into the on-screen image view and one calls back
 * into this activity. Picking an effect in EffectHolder calls filterChanged, which swaps the
 * filter and hands it up to three face boxes found once at load time. Each finished render is kept
 * in filteredBitmap, which save and share read. An orientation listener, active between onResume
 * and onPause, rotates the buttons and the image view to match the device.
 */
package fenredor.camart.cartoon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseArray;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.appodeal.ads.Appodeal;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;

import effects.EffectHolder;
import effects.MyEffect;
import effects.NoEffect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import output.ImageProcessingPipeline;

import fenredor.camart.cartoon.billing.ProductManager;
import fenredor.camart.cartoon.billing.ShopActivity;

import project.android.imageprocessing.FastImageProcessingView;
import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.helper.ImageHelper;
import project.android.imageprocessing.input.GLTextureOutputRenderer;
import project.android.imageprocessing.input.ImageResourceInput;
import project.android.imageprocessing.output.BitmapOutput;

/**
 * EffectHolder calls back into filterChanged and shopping, and the second BitmapOutput calls
 * bitmapCreated with each rendered result.
 */
public class ImageviewActivity extends Activity implements EffectHolder.ChangeFilterCallback, BitmapOutput.BitmapOutputCallback {
    private FastImageProcessingView view;
    /**
     * The only filter between the input and both outputs; filterChanged detaches it and replaces
     * it with the newly chosen effect's filter.
     */
    private BasicFilter currentFilter = null;
    String filter_name = null;
    EffectHolder effectHolder;
    private ImageProcessingPipeline pipeline;
    private GLTextureOutputRenderer input;
    Bitmap bmImg;
    String original;
    String filePath;
    ImageViewTarget imageView;
    private BitmapOutput imageViewOutput;
    BitmapOutput bitmapOutput;
    /**
     * Latest rendered result from bitmapCreated; it stays null until the first render arrives, so
     * save does nothing and share falls back to the source image.
     */
    Bitmap filteredBitmap;
    RotateImageView shareBtn,
            saveBtn;
    ProgressBar spinner;
    long renderStartMillis;
    LinearLayout effect_layout, effect_settings;
    HorizontalScrollView effect_scroll;
    //default orientation and orientation listener
    private int mOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;
    /**
     * Last sum of the rounded device orientation and the display rotation; it is compared so the
     * buttons are only re-rotated when this value changes.
     */
    private int mOrientationCompensation = 0;
    MyEffect currentEffect = new NoEffect();
    /**
     * After setOrientationIndicator runs, this holds the code 1, 3, 6 or 8, not the angle.
     */
    int currentDegree = 0;
    Uri origuri;
    /**
     * True while the effect settings panel replaces the effect scroller; the back key and the
     * adjustments button both close it.
     */
    boolean settings_visible = false;
    /**
     * Set from the "edit" extra; when true, leaving with back shows no ad.
     */
    boolean edit = false;


    static long counter = 1;
    boolean applied;

    /**
     * Up to three face boxes, each {left, bottom, right, top} as fractions of the image size, with
     * y flipped so 0 is the bottom edge; null slots mean fewer faces were found.
     */
    float[][] faces = new float[3][];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same state is set again in onResume, so it names this screen after returning from
        // another activity too.
        CamartApplication.STATE = CamartApplication.APPSTATE.IMAGE;
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.imageview_layout);
        if (ProductManager.getInstance().showAds()) {
            Appodeal.show(this, 16);
        }
        spinner = ((ProgressBar) findViewById(R.id.loading));
        effect_layout = (LinearLayout) findViewById(R.id.effects_menu);
        effect_settings = (LinearLayout) findViewById(R.id.effect_settings);
        effect_scroll = (HorizontalScrollView) findViewById(R.id.effects_scroll);
        int imageOrientation = 0;

        // A "path" extra takes precedence over the "uri" extra; the orientation defaults to 0 and
        // is only used with a path.
        Bundle bundle = getIntent().getExtras();
        original = bundle.getString("path");
        imageOrientation = bundle.getInt("orientation", 0);
        origuri = getIntent().getParcelableExtra("uri");
        boolean pro_preview = bundle.getBoolean("pro_preview", false);
        edit = bundle.getBoolean("edit", false);

        effectHolder = new EffectHolder(this, pro_preview);
        effectHolder.populateEffectView(effect_layout);

        view = (FastImageProcessingView) findViewById(R.id.preview);
        shareBtn = (RotateImageView) findViewById(R.id.share);
        saveBtn = (RotateImageView) findViewById(R.id.save);

        pipeline = new ImageProcessingPipeline();
        view.setPipeline(pipeline);
        applied = false;
        // The GL view is kept fully transparent; results are seen through imageView, which
        // imageViewOutput draws into.
        view.setAlpha(0);
        imageView = (ImageViewTarget) findViewById(R.id.image);
        bmImg = null;
        // Any exception while loading, detecting faces or wiring the chain shows a toast and
        // finishes the activity.
        try {
            if (original != null) {
                bmImg = ImageHelper.getSizedBitmap(original, imageOrientation, 1080);
            } else {
                bmImg = ImageHelper.getSizedBitmap(this, origuri, 1080);
            }
            imageView.setImageBitmap(bmImg);
            input = new ImageResourceInput(view, bmImg, 1080);
            // Without Play Services, detection is skipped, faces stays all null and filters
            // receive zero boxes.
            if (checkGooglePlayAvailability()) {
                getFacesVision(bmImg);
            }
            if (input == null) {
                Toast.makeText(this, "Problem loading image", Toast.LENGTH_SHORT).show();
                finish();
            }
            // The save button asks for its own fresh file name on every press rather than using
            // this field.
            filePath = FileUtils.getNextFileName(this);
            imageViewOutput = new BitmapOutput(imageView);
            bitmapOutput = new BitmapOutput(this);

            // The chain built here is input, then currentFilter, then both imageViewOutput and
            // bitmapOutput; filterChanged later keeps the same shape.
            pipeline.addRootRenderer(input);
            pipeline.startRendering();


            // The starting effect is NoEffect, so the first render shows the picture unchanged.
            currentFilter = currentEffect.getNewFilter(this);
            currentFilter.addTarget(imageViewOutput);
            currentFilter.addTarget(bitmapOutput);
            input.addTarget(currentFilter);
        } catch (Exception e) {
            Toast.makeText(this, "Problem loading image", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Only ConnectionResult.SUCCESS counts; any other status, such as missing or out of date,
     * returns false.
     */
    private boolean checkGooglePlayAvailability() {

        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode == ConnectionResult.SUCCESS) {
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open settings panel and restores the effect list; only when no
        // panel is open does it leave the screen.
        if (settings_visible) {
            effect_settings.setVisibility(View.GONE);
            effect_scroll.setVisibility(View.VISIBLE);
            settings_visible = false;
        } else {
            if (ProductManager.getInstance().showAds()) {
                if (!edit)
                    Appodeal.show(this, 3);
            }
            super.onBackPressed();

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Deregistering here and registering in onResume means rotation updates reach this screen
        // only while it is in the foreground.
        Appodeal.hide(this, 4);
        ((CamartApplication) getApplication())
                .deregisterOrientationChangeListener(mOrientationChangeListener);

    }

    @Override
    public void onResume() {
        super.onResume();
        CamartApplication.STATE = CamartApplication.APPSTATE.IMAGE;
        ((CamartApplication) getApplication())
                .registerOrientationChangeListener(mOrientationChangeListener);
    }

    /**
     * Request code 1 is the one onActivityResult treats as a gallery pick.
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, 1);
    }

    /**
     * Dispatches on the clicked view's id; any exception is printed and swallowed so a click never
     * closes the screen.
     */
    public void buttonClicked(View view) {
        try {
            if (view.getId() == R.id.share) {
                share();
            } else if (view.getId() == R.id.gallery) {
                openGallery();

            } else if (view.getId() == R.id.save) {

                if (filteredBitmap != null) {
                    String filePath = FileUtils.getNextFileName(this);
                    try {
                        FileUtils.saveImageToGallery(filePath, filteredBitmap, this);
                        Toast.makeText(this, "Saved to media Gallery, file:" + filePath, Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "ERROR saving to Gallery: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (view.getId() == R.id.adjustments) {
                // The adjustments button is ignored for the effect named "none"; otherwise it
                // toggles the panel, which is emptied and rebuilt by the current effect each time
                // it opens.
                if (!currentEffect.getName().equals("none")) {
                    if (settings_visible) {
                        effect_settings.setVisibility(View.GONE);
                        effect_scroll.setVisibility(View.VISIBLE);
                        settings_visible = false;
                    } else {
                        if (effect_settings.getChildCount() > 0) {

                            effect_settings.removeAllViews();
                        }
                        currentEffect.setupSettings(effect_settings, this);
                        effect_scroll.setVisibility(View.GONE);
                        effect_settings.setVisibility(View.VISIBLE);
                        settings_visible = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result of MORE_FILTERS from the shop recreates the activity, which runs onCreate again
        // and rebuilds the effect list and the pipeline.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.ORIENTATION};
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                if (cursor != null) {
                    // Only the first row is read, for the file path and the stored orientation.
                    // The picture is then reopened in a new instance with those extras instead of
                    // this one being reloaded; without a path it is opened from its uri.
                    String picturePath = null;
                    int rotate = 0;
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        if (columnIndex >= 0) picturePath = cursor.getString(columnIndex);
                        int rotateIndex = cursor.getColumnIndex(filePathColumn[1]);
                        if (rotateIndex >= 0) rotate = cursor.getInt(rotateIndex);
                    }
                    cursor.close();
                    Intent i = new Intent(getApplicationContext(), ImageviewActivity.class);
                    // These flags start the new instance as a new task and clear any activities
                    // above an existing one.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("path", picturePath);
                    i.putExtra("orientation", rotate);
                    if (picturePath == null) i.putExtra("uri", selectedImage);

                    startActivity(i);
                } else {
                    Toast.makeText(getApplicationContext(), "Could not load image", Toast.LENGTH_SHORT).show();
                }


            }
        } else if (resultCode == ShopActivity.MORE_FILTERS) {
            recreate();
        }

    }


    private void share() {
        try {
            // With no rendered result yet, the original file (or the uri it was opened from) is
            // shared as it is. Otherwise the result is written to a temporary JPEG at quality 100,
            // and that file is shared.
            String sharePath = original;
            if (filteredBitmap != null) {
                File file = FileUtils.genTempFile(this);
                OutputStream fOut = new FileOutputStream(file);
                filteredBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
                fOut.close();
                sharePath = file.getAbsolutePath();
            }
            // The uri the picture was opened from is used only when there is neither a rendered
            // file nor an original path.
            Uri uriToImage = sharePath == null ? origuri : FileProvider.getUriForFile(this, "fenredor.camart.cartoon.provider", new File(sharePath));
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("image/jpeg");
            sendIntent.putExtra(android.content.Intent.EXTRA_STREAM, uriToImage);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "A photo");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Send from my phone :)" + "\n https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(sendIntent, "share"));
        } catch (Exception e) {
            Toast.makeText(this, "An Unexpected error occured", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Only readings within 25 degrees of a multiple of 90 are used. For example, 70 rounds to 90
     * at distance 20 and is taken, while 60 is 30 away and is ignored, so the buttons don't flip
     * back and forth near 45-degree angles.
     */
    private CamartApplication.OrientationChangeListener mOrientationChangeListener = new CamartApplication.OrientationChangeListener() {
        @Override
        public void onOrientationChanged(int orientation) {

			/*
             * Round the orientation to the nearest 90 degree value
			 */
            // The distance is taken around the circle, so 350 is 10 from 0.
            int distance = Math.abs(roundOrientation(orientation) - orientation);
            if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN
                    && Math.min(distance, 360 - distance) < 25) {
                int roundOrientation = roundOrientation(orientation);

                mOrientation = roundOrientation;

                int orientationCompensation = mOrientation
                        + Util.getDisplayRotation(ImageviewActivity.this);
                if (mOrientationCompensation != orientationCompensation) {
                    mOrientationCompensation = orientationCompensation;
                    setOrientationIndicator(mOrientationCompensation);
                }
            }
        }
    };

    /**
     * Expects 0 to 359. Integer division does the rounding: 44 gives 89/90 = 0, so 0; 46 gives
     * 91/90 = 1, so 90; 350 gives 395/90 = 4, so 360, and the modulo turns that into 0.
     */
    public static int roundOrientation(int orientation) {
        return ((orientation + 45) / 90 * 90) % 360;
    }

    /**
     * Rotates share, save and the menuImage inside every effect button. The degree can exceed 270:
     * 270 plus a display rotation of 90 gives 360, which becomes code 1 with no image rotation.
     */
    private void setOrientationIndicator(int degree) {
        currentDegree = degree;
        shareBtn.setDegree(degree);
        saveBtn.setDegree(degree);
        for (int i = 0; i < effect_layout.getChildCount(); i++) {
            RotateImageView effectbtn = (RotateImageView) effect_layout.getChildAt(i).findViewById(R.id.menuImage);
            effectbtn.setDegree(degree);
        }


        // Besides rotating the controls, this maps the angle to a code in currentDegree: 90 gives
        // 6, 270 gives 8, 180 gives 3, and any other angle, 0 included, gives 1. imageDegree is
        // the matching rotation for the image view, 0 for anything that isn't 90, 180 or 270.
        int imageDegree = 0;
        if (degree == 90) {
            currentDegree = 6;
            imageDegree = 90;
        } else if (degree == 270) {
            currentDegree = 8;
            imageDegree = 270;
        } else if (degree != 180) {
            currentDegree = 1;
        } else {
            currentDegree = 3;
            imageDegree = 180;
        }
        try {
            imageView.setDegree(imageDegree);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The filter graph is rewired only between pauseRendering and startRendering. The old filter
     * is detached from the input and both outputs and then handed to the pipeline for destruction.
     * The new filter gets each face slot under its FaceUtil.FACEATRIB name, with an all-zero box
     * for empty slots, before it is attached and a render is requested.
     */
    @Override
    public void filterChanged(MyEffect thisEffect) {
        applied = true;
        currentEffect = thisEffect;
        pipeline.pauseRendering();
        input.removeTarget(currentFilter);
        currentFilter.removeTarget(bitmapOutput);
        currentFilter.removeTarget(imageViewOutput);
        pipeline.addFilterToDestroy(currentFilter);

        currentFilter = thisEffect.getFilter(this);
        float[] faceArray = new float[]{0, 0, 0, 0};
        for (int i = 0; i < 3; i++) {
            if (faces[i] == null) {
                currentFilter.setParameter(FaceUtil.FACEATRIB[i], faceArray);
            } else {
                currentFilter.setParameter(FaceUtil.FACEATRIB[i], faces[i]);
            }
        }
        filter_name = thisEffect.getName();
        currentFilter.addTarget(bitmapOutput);
        currentFilter.addTarget(imageViewOutput);
        input.addTarget(currentFilter);
        pipeline.startRendering();
        requestRender();

    }


    /**
     * Shows the spinner and records the start time; bitmapCreated hides the spinner and logs how
     * long the render took.
     */
    public void requestRender() {
        spinner.setVisibility(View.VISIBLE);
        renderStartMillis = System.currentTimeMillis();
        view.requestRender();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * The spinner is hidden through runOnUiThread, so the view is only touched on the UI thread
     * whichever thread delivers this callback.
     */
    @Override
    public void bitmapCreated(Bitmap bitmap) {
        filteredBitmap = bitmap;
        Log.e("delay", "" + (System.currentTimeMillis() - renderStartMillis));

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                spinner.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Opens the shop for a result; onActivityResult recreates this screen if the shop returns
     * MORE_FILTERS.
     */
    @Override
    public void shopping() {
        Intent shop = new Intent(getApplicationContext(), ShopActivity.class);
        startActivityForResult(shop, CameraActivity.SHOP_ACTION);
    }

    /**
     * Runs one detection on the loaded bitmap with landmarks, classification and tracking turned
     * off and every face allowed, then releases the detector right away. All three slots are
     * cleared first so results from an earlier image don't linger, and the first three faces in
     * the array's index order fill them. For example, in a 1000 by 800 image, a 300 by 400 face at
     * (200, 100) gives left 0.2, bottom 1 - 500/800 = 0.375, right 0.5 and top 1 - 100/800 =
     * 0.875.
     */
    private void getFacesVision(Bitmap bitmap) {
        Context context = view.getContext();
        FaceDetector detector = new FaceDetector.Builder(context)
                .setClassificationType(FaceDetector.NO_CLASSIFICATIONS)
                .setLandmarkType(FaceDetector.NO_LANDMARKS)
                .setProminentFaceOnly(false)
                .setTrackingEnabled(false)
                .build();

        Frame frame = new Frame.Builder().setBitmap(bitmap).build();
        SparseArray<Face> faces = detector.detect(frame);
        detector.release();
        for (int i = 0; i < 3; i++) {
            this.faces[i] = null;
        }
        if (faces == null || faces.size() == 0) {
            return;
        }
        int maxFaces = Math.min(faces.size(), 3);
        for (int i = 0; i < maxFaces; i++) {
            this.faces[i] = new float[4];
            Face face = faces.valueAt(i);
            float fHeight = face.getHeight();
            float fWidth = face.getWidth();
            float left = face.getPosition().x;
            float top = face.getPosition().y;
            float right = left + fWidth;
            float bottom = top + fHeight;

            this.faces[i][0] = left / bitmap.getWidth();
            this.faces[i][1] = 1 - (bottom / bitmap.getHeight());
            this.faces[i][2] = right / bitmap.getWidth();
            this.faces[i][3] = 1 - (top / bitmap.getHeight());
        }


    }


    /**
     * Builds a box from a face found by android.media.FaceDetector: it starts one eye distance
     * left of and above the eye midpoint and is two eye distances wide and three tall, clamped to
     * the image. For example, a midpoint of (100, 120) with a distance of 40 gives Rect(60, 80,
     * 140, 200). If the midpoint were (20, 120), x would clamp to 0 and the width would stay 80.
     */
    private Rect face2Rect(android.media.FaceDetector.Face face, int imgWidth, int imgHeight) {

        PointF eyesMP = new PointF();
        face.getMidPoint(eyesMP);
        double eyesDist = face.eyesDistance();

        int rectX = (int) Math.floor(eyesMP.x - 1.0 * eyesDist);
        int rectY = (int) Math.floor(eyesMP.y - 1.0 * eyesDist);
        int rectW = (int) Math.ceil(2.0 * eyesDist);
        int rectH = (int) Math.ceil(3.0 * eyesDist);
        if (rectX < 0) {
            rectX = 0;
        }
        if (rectY < 0) {
            rectY = 0;
        }
        if (rectY + rectH > imgHeight) {
            rectH = imgHeight - rectY;
        }
        if (rectX + rectW > imgWidth) {
            rectW = imgWidth - rectX;
        }
        Rect rect = new Rect();
        rect.set(rectX, rectY, rectX + rectW, rectY + rectH);
        return rect;
    }


}
