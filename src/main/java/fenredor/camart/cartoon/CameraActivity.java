/*
 * Drives a live camera preview through a filter graph in which the camera input feeds one current
 * filter, and that filter feeds both the on-screen endpoint and an on-demand JPEG endpoint.
 * Changing the effect or the resolution pauses the pipeline, unlinks the old filter and queues it
 * for destruction, builds a new filter from the current effect, and relinks the same three edges
 * before rendering restarts. Recording builds a muxer with video and audio encoders, which report
 * back through onPrepared; the muxer and the screen feed start only once both encoders have
 * reported. Sensor orientation is snapped to quarter turns and used to rotate the buttons, saved
 * photos and recorded video, while face detections are written into the current filter as
 * parameters.
 */
package fenredor.camart.cartoon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.appodeal.ads.Appodeal;
import com.serenegiant.encoder.MediaAudioEncoder;
import com.serenegiant.encoder.MediaEncoder;
import com.serenegiant.encoder.MediaMuxerWrapper;
import com.serenegiant.encoder.MediaVideoEncoder;

import effects.EffectHolder;
import effects.MatteEffect;
import effects.MyEffect;
import effects.NoEffect;

import filters.basic.FilterAttributes;

import input.CameraVisionInput;

import java.io.IOException;

import output.ImageProcessingPipeline;
import output.ImageProcessingView;
import output.OnDemandJPGFileEndpoint;
import output.ScreenEndpoint;

import fenredor.camart.cartoon.billing.ProductManager;
import fenredor.camart.cartoon.billing.ShopActivity;

import project.android.imageprocessing.filter.BasicFilter;

public class CameraActivity extends Activity implements MediaEncoder.MediaEncoderListener, EffectHolder.ChangeFilterCallback, ResolutionChangedListener {

    /**
     * Request code used when starting the preferences screen.
     */
    private static int SETTINGS_ACTION = 2;
    /**
     * Request code used when starting the shop; a MORE_FILTERS result recreates this activity.
     */
    public static int SHOP_ACTION = 3;

    /**
     * The only filter between the camera and both endpoints. It is replaced as a whole on each
     * effect or resolution change, never edited in place.
     */
    private BasicFilter currentFilter = null;

    EffectHolder effectHolder;

    LinearLayout effect_layout;
    LinearLayout effect_settings;
    HorizontalScrollView effect_scroll;

    RotateImageView recordBtn, saveBtn, thumbBtn, turnBtn;

    private ImageProcessingPipeline pipeline;

    private ImageProcessingView view;
    private CameraVisionInput cameraInput;
    OnDemandJPGFileEndpoint output;
    private ScreenEndpoint screen;


    Uri lastMedia;
    String filePath;
    String videoFile;
    MyEffect currentEffect;
    MediaPlayer mp;
    String filter_name = null;
    int currentDegree;

    /**
     * Last known device orientation, snapped to 0, 90, 180 or 270 by roundOrientation. An unknown
     * reading leaves it unchanged.
     */
    private int mOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;
    /**
     * mOrientation plus the display rotation. It is passed to the photo save call and drives the
     * button indicators.
     */
    private int mOrientationCompensation = 0;
    boolean recording = false;
    boolean play_sound = true;
    boolean settings_visible = false;
    int counter = 0;
    /**
     * Makes the first setViewSize call, and only that call, switch from NoEffect to MatteEffect.
     */
    boolean juststarted = true;
    /**
     * Non-null only between startRecording and stopRecording. The video length timer compares
     * against it to tell recordings apart.
     */
    private MediaMuxerWrapper mMuxer;
    MediaVideoEncoder videoEncoder;
    MediaAudioEncoder audioEncoder;
    private CamartApplication.OrientationChangeListener mOrientationChangeListener = new CamartApplication.OrientationChangeListener() {

        @Override
        public void onOrientationChanged(int orientation) {
            // We keep the last known orientation. So if the user first orient
            // the camera then point the camera to floor or sky, we still have
            // the correct orientation.
            if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) return;
            // Example: a sensor reading of 87 snaps to 90, and with a display rotation of 0 the
            // compensation becomes 90. Indicators are updated only when this sum changes.
            mOrientation = CameraActivity.roundOrientation(orientation);
            int orientationCompensation = mOrientation
                    + Util.getDisplayRotation(CameraActivity.this);

            if (mOrientationCompensation != orientationCompensation) {
                mOrientationCompensation = orientationCompensation;
                setOrientationIndicator(mOrientationCompensation);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CamartApplication.STATE = CamartApplication.APPSTATE.CAMERA;
        // Window features must be requested before setContentView below, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ((CamartApplication) getApplication()).registerOrientationChangeListener(mOrientationChangeListener);


        // Specify that the layout view is to be used.
        setContentView(R.layout.camera_layout);

        effect_layout = (LinearLayout) findViewById(R.id.effects_menu);
        effect_settings = (LinearLayout) findViewById(R.id.effect_settings);
        effect_scroll = (HorizontalScrollView) findViewById(R.id.effects_scroll);


        Bundle extras = getIntent().getExtras();
        if (extras != null)
            extras.getBoolean("pro_preview", false);

        effectHolder = new EffectHolder(this, false);

        effectHolder.populateEffectView(effect_layout);
        view = (ImageProcessingView) findViewById(R.id.preview);

        // Example: a 1080 px wide screen gives an HD default of true. Writing the value back below
        // makes the preference exist from the first run on.
        boolean hdDefault = (int) getScreenWidth() > 1000;//screen more than 1000 means hd
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean hdVal = sharedPrefs.getBoolean("hd_video", hdDefault);

        sharedPrefs.edit().putBoolean("hd_video", hdVal).commit();

        turnBtn = (RotateImageView) findViewById(R.id.turn);
        saveBtn = (RotateImageView) findViewById(R.id.snap);
        thumbBtn = (RotateImageView) findViewById(R.id.gallery);
        recordBtn = (RotateImageView) findViewById(R.id.video);

        pipeline = new ImageProcessingPipeline();
        view.setPipeline(pipeline);

        // If the camera cannot be opened, a dialog finishes the activity and onCreate returns
        // early, leaving cameraInput null; onPause and onResume check for that.
        try {
            cameraInput = new CameraVisionInput(view, this);
        } catch (Throwable e) {
            new AlertDialog.Builder(this).setTitle("Could not connect to the camera").setMessage("It seems that some other application is using the camera, please kill all other camera applications before using our app")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            CameraActivity.this.finish();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
            return;
        }

        // In portrait the camera frames are turned a quarter turn counterclockwise once.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            cameraInput.rotateCounterClockwise90Degrees(1);
        }

        filePath = FileUtils.getNextFileName(this);
        output = new OnDemandJPGFileEndpoint(this);
        screen = new ScreenEndpoint(this, pipeline);

        // The initial graph uses NoEffect. The filter's targets are linked before the camera links
        // to the filter, and the camera is added as the pipeline root only after that, right
        // before rendering starts.
        currentEffect = new NoEffect();
        currentFilter = currentEffect.getNewFilter(this);
        currentFilter.addTarget(screen);
        currentFilter.addTarget(output);

        cameraInput.addTarget(currentFilter);
        pipeline.addRootRenderer(cameraInput);
        pipeline.startRendering();

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Every touch goes to the camera input, and errors are only logged. Returning true
                // consumes all touches on the preview.
                try {
                    cameraInput.onTouchEvent(motionEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }
        });

    }

    @Override
    public void onBackPressed() {

        // Back first closes the settings panel, then stops an active recording, and only otherwise
        // may show an ad and leave.
        if (settings_visible) {
            effect_settings.setVisibility(View.GONE);
            effect_scroll.setVisibility(View.VISIBLE);
            settings_visible = false;

        } else if (recording) {
            stopRecording();
        } else {
            if (ProductManager.getInstance().showAds())
                Appodeal.show(this, 3);
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both volume keys take a photo and back is routed to onBackPressed. Any other key is
        // reported as handled (true) without doing anything.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            snap();
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            snap();
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return false;
        }
        return true;
    }


    @Override
    public void onPause() {
        super.onPause();
        Appodeal.hide(this, 4);
        // Pausing also stops an active recording, which saves it and opens the result screen.
        if (cameraInput != null) {
            cameraInput.onPause();
        }
        if (recording) {
            stopRecording();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CamartApplication.STATE = CamartApplication.APPSTATE.CAMERA;
        // If resuming the camera or rendering throws, the activity closes.
        try {
            if (cameraInput != null) {
                cameraInput.onResume();
            }
            view.requestRender();
        } catch (Throwable e) {
            finish();
        }

        // Reread on each resume so a change made in the preferences screen applies right away.
        play_sound = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("play_sounds", true);


    }

    public void snap() {
        // The current orientation compensation goes to the JPG endpoint's save call. Each shutter
        // player releases itself when it completes.
        output.save2media(mOrientationCompensation);

        if (play_sound) {
            mp = MediaPlayer.create(this, R.raw.shutter);
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();
        }
    }


    public void buttonClicked(View view) {
        if (view.getId() == R.id.snap) {
            snap();
        } else if (view.getId() == R.id.settings) {
            // Settings, like the shop, cannot be opened while recording.
            if (!recording) {
                Intent prefs = new Intent(getApplicationContext(), PrefsActivity.class);
                startActivityForResult(prefs, SETTINGS_ACTION);
            }
        } else if (view.getId() == R.id.adjustments) {

            if (settings_visible) {
                effect_settings.setVisibility(View.GONE);
                effect_scroll.setVisibility(View.VISIBLE);
                settings_visible = false;

            } else {

                // The panel is rebuilt from the current effect each time it opens, so controls
                // from an earlier effect are cleared first.
                if (effect_settings.getChildCount() > 0) {
                    effect_settings.removeAllViews();
                }

                currentEffect.setupSettings(effect_settings, this);

                effect_scroll.setVisibility(View.GONE);
                effect_settings.setVisibility(View.VISIBLE);
                settings_visible = true;
            }


        } else if (view.getId() == R.id.turn) {
            cameraInput.switchCamera();
        } else if (view.getId() == R.id.gallery) {
            // The gallery button opens the last saved photo, but only when not recording and once
            // a photo exists.
            if (!recording && lastMedia != null) {

                if (lastMedia != null) {
                    Intent i = new Intent(getApplicationContext(), PhotoTakenActivity.class);
                    i.putExtra("photo", lastMedia);
                    startActivity(i);
                }

            }
        } else if (view.getId() == R.id.video) {
            // The flag is flipped here and set again in startRecording, which clears it on
            // IOException, so the check before the toast sees a failed start.
            recording = !recording;
            if (recording) {
                if (play_sound) {
                    mp = MediaPlayer.create(this, R.raw.open);
                    mp.setOnCompletionListener(MediaPlayer::release);
                    mp.start();
                }

                RotateImageView rl = (RotateImageView) view;

                rl.setImageResource(R.drawable.rec);
                // Each recording gets a new file name.
                videoFile = FileUtils.getNextVideoFile(this);
                startRecording();

                if (recording)
                    Toast.makeText(this, "Recording ... press again to stop", Toast.LENGTH_SHORT).show();
            } else {
                stopRecording();
            }
        }
    }

    public void startRecording() {
        recording = true;
        // Cleared so that onPrepared waits for both encoders of this recording and ignores those
        // of the previous one.
        videoEncoder = null;
        audioEncoder = null;
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // This reads hd_resolution, a preference separate from the hd_video value written in
        // onCreate.
        boolean hdResolution = sharedPrefs.getBoolean("hd_resolution", false);
        try {
            mMuxer = new MediaMuxerWrapper(videoFile);
            // encoders register themselves with the muxer and are picked up in onPrepared
            if(mOrientation==0 || mOrientation==180){
                new MediaVideoEncoder(mMuxer, this, cameraInput.getWidth(), cameraInput.getHeight(), hdResolution);
            }else{
                new MediaVideoEncoder(mMuxer, this, cameraInput.getHeight(), cameraInput.getWidth(), hdResolution);
            }
            new MediaAudioEncoder(mMuxer, this);

            // After prepare the encoders report through onPrepared, which starts the muxer.
            mMuxer.prepare();
        } catch (IOException e) {
            // On failure the flag and the button icon are restored and the error is shown at the
            // top of the screen.
            recording = false;
            recordBtn.setImageResource(R.drawable.video);
            toast("ERROR recording: " + e.getMessage(), Toast.LENGTH_SHORT);
        }

    }

    /**
     * Stops the screen feed and the muxer, waits until the file is closed, then makes a thumbnail,
     * adds the video to the gallery and opens ResultActivity. Errors in that last step are only
     * logged.
     */
    public void stopRecording() {
        recording = false;
        screen.stopRecording();
        if (mMuxer != null) {
            mMuxer.stopRecording();
        }

        // Polls every 100 ms on the calling thread until the muxer reports it has stopped, so the
        // file is complete before a thumbnail is taken from it.
        while (mMuxer != null && mMuxer.isStarted()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Clearing the muxer also makes any pending length timer for this recording do nothing.
        mMuxer = null;
        recordBtn.setImageResource(R.drawable.video);

        if (play_sound) {
            mp = MediaPlayer.create(this, R.raw.success);
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();
        }

        try {
            // A micro-size thumbnail of the finished video is passed to the result screen together
            // with the gallery Uri.
            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(videoFile,
                    MediaStore.Images.Thumbnails.MICRO_KIND);

            Uri path = FileUtils.saveVideoToGallery(videoFile, this);

            Intent i = new Intent(getApplicationContext(), ResultActivity.class);
            i.putExtra("path", path);
            i.putExtra("thumb", thumb);

            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Request code 1 carries a picked image: its path and orientation are read from the first
        // row and opened in ImageviewActivity.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                Uri selectedImageUri = data.getData();


                String[] filePathColumn = {MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.ORIENTATION};

                Cursor cursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);

                if (cursor != null) {
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    int or = cursor.getInt(cursor.getColumnIndex(filePathColumn[1]));
                    cursor.close();

                    Intent i = new Intent(getApplicationContext(), ImageviewActivity.class);
                    i.putExtra("path", picturePath);
                    i.putExtra("orientation", or);

                    startActivity(i);

                } else {
                    Toast.makeText(getApplicationContext(), "Could not load image", Toast.LENGTH_SHORT).show();
                }

            }
        } else if (resultCode == ShopActivity.MORE_FILTERS) {
            // New filters were bought, so the activity is rebuilt to list them.
            recreate();

        }
    }


    /**
     * Rounds to the nearest quarter turn. Examples: 44 gives 89/90*90 = 0, 46 gives 91/90*90 = 90,
     * and 330 gives 375/90*90 = 360, which % 360 turns into 0.
     */
    public static int roundOrientation(int orientation) {
        return ((orientation + 45) / 90 * 90) % 360;
    }

    /**
     * Save and gallery buttons get the given degree through setDegree, while turn and record get
     * the stored compensation through setDegreeInstant. The degree is then mapped as 90 to 90, 270
     * to -90, 180 to 180 and anything else to 0. For example, a compensation of 270 + 90 = 360
     * maps to 0. The mapped value rotates every effect icon and goes to the camera input.
     */
    private void setOrientationIndicator(int degree) {

        saveBtn.setDegree(degree);
        thumbBtn.setDegree(degree);
        turnBtn.setDegreeInstant(mOrientationCompensation);
        recordBtn.setDegreeInstant(mOrientationCompensation);

        // currentDegree ends up 6 for 90, 8 for 270, 3 for 180 and 1 otherwise.
        currentDegree = 1;
        if (degree == 90) {
            currentDegree = 3;
            currentDegree *= 2;
        } else if (degree == 270) {
            currentDegree = 4;
            currentDegree *= 2;
            degree = -90;
        } else if (degree == 180) {
            currentDegree = 3;
            degree = 180;
        } else {
            degree = 0;


        }

        for (int i = 0; i < effect_layout.getChildCount(); i++) {
            // Each child of the effects menu must contain a RotateImageView with id menuImage.
            RotateImageView rl = (RotateImageView) effect_layout.getChildAt(i).findViewById(R.id.menuImage);
            rl.setDegree(degree);
        }


        if (cameraInput != null)
            cameraInput.displayTurned(degree);

    }

    /**
     * Callback from EffectHolder when the user picks an effect. The old filter is handed to the
     * pipeline for destruction instead of being destroyed here, and all relinking happens while
     * rendering is paused.
     */
    @Override
    public void filterChanged(MyEffect effect) {
        currentEffect = effect;

        pipeline.pauseRendering();

        cameraInput.removeTarget(currentFilter);
        currentFilter.removeTarget(screen);
        currentFilter.removeTarget(output);
        pipeline.addFilterToDestroy(currentFilter);

        currentFilter = currentEffect.getNewFilter(this);
        // The effect name is recorded only on a user change, not on a resolution rebuild.
        filter_name = effect.getName();

        currentFilter.addTarget(screen);
        currentFilter.addTarget(output);


        cameraInput.addTarget(currentFilter);

        pipeline.startRendering();
        view.requestRender();
    }

    /**
     * Rebuilds the filter from the same effect, in the same order as filterChanged, so the new
     * filter picks up the changed resolution.
     */
    @Override
    public void onResolutionChanged() {

        pipeline.pauseRendering();
        cameraInput.removeTarget(currentFilter);
        currentFilter.removeTarget(screen);
        currentFilter.removeTarget(output);
        pipeline.addFilterToDestroy(currentFilter);
        currentFilter = currentEffect.getNewFilter(this);
        currentFilter.addTarget(screen);
        currentFilter.addTarget(output);
        cameraInput.addTarget(currentFilter);
        pipeline.startRendering();
        view.requestRender();

    }


    /**
     * Width in pixels of the default display, used only for the HD default.
     */
    private float getScreenWidth() {
        final WindowManager wm = (WindowManager) view.getContext().getSystemService(
                Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }


    @Override
    public void setViewSize(final double cw, final double ch) {


        // The resize is posted to the UI thread so the preview becomes square and as wide as the
        // screen, e.g. 1080x1920 gives 1080x1080. The filter switch below runs on the calling
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                final WindowManager wm = (WindowManager) view.getContext().getSystemService(
                        Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                float width = size.x;
                int height = size.y;

                ViewGroup.LayoutParams params = view.getLayoutParams();

                // the preview is always square, as wide as the screen
                params.width = (int) width;
                params.height = params.width;

                view.setLayoutParams(params);

            }
        });

        if (juststarted) {
            MatteEffect se = new MatteEffect(CameraActivity.this);
            filterChanged(se);
        }
        juststarted = false;

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called once for each encoder. The video encoder gets the current orientation as its rotation
     * and is handed to the preview view.
     */
    @Override
    public void onPrepared(MediaEncoder encoder) {

        if (encoder instanceof MediaVideoEncoder) {
            videoEncoder = (MediaVideoEncoder) encoder;
            videoEncoder.setRotation(mOrientation);
            view.setVideoEncoder(videoEncoder, -1);
        } else {
            audioEncoder = (MediaAudioEncoder) encoder;
        }

        // Both encoders of the current recording must have reported before the muxer starts and
        // frames flow to the video encoder.
        if (videoEncoder != null && audioEncoder != null) {
            mMuxer.startRecording();
            screen.startRecording(videoEncoder);
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            boolean limitVideo = sharedPrefs.getBoolean("limit_video", false);

            // The limit_video setting stops this recording after 15.5 seconds, unless the user
            // stops it first; a later recording has another muxer and is left running.
            if (limitVideo) {
                // Captured so the timer stops only the recording that armed it.
                final MediaMuxerWrapper limited = mMuxer;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (recording && mMuxer == limited)
                            stopRecording();
                    }
                }, 15500);
            }

        }

    }


    @Override
    public void onStopped(MediaEncoder encoder) {
        // Encoder stops are only logged; cleanup happens in stopRecording.
        Log.e("Stopped", encoder.getClass().getName());

    }

    /**
     * Shows a toast at the top of the screen.
     */
    private void toast(String message, int length) {
        Toast toast = Toast.makeText(getApplicationContext(), message, length);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.show();
    }


    /**
     * Callback from EffectHolder. It is ignored while recording.
     */
    @Override
    public void shopping() {
        if (!recording) {
            Intent shop = new Intent(getApplicationContext(), ShopActivity.class);
            startActivityForResult(shop, SHOP_ACTION);
        }
    }

    public void reduceResolution() {
        CameraVisionInput.reduceResolution();
    }

    /**
     * A single detection rectangle is converted by FaceUtil and written to the first face slot.
     */
    public void facesDetected(Rect detection) {
        float[] coords = FaceUtil.getCoords(detection);
        currentFilter.setParameter(FilterAttributes.FACE0, coords);
    }

    /**
     * Expects at least three entries. A null entry writes zeros so that a face no longer present
     * is cleared from its slot.
     */
    public void facesDetected(float[][] fdpoints) {
        float[] zeros = new float[]{0, 0, 0, 0};
        for (int i = 0; i < 3; i++) {
            if (fdpoints[i] == null) {
                currentFilter.setParameter(FaceUtil.FACEATRIB[i], zeros);
            } else {
                currentFilter.setParameter(FaceUtil.FACEATRIB[i], fdpoints[i]);
            }

        }
    }


    public void onPhotoTaken(final Bitmap map) {
        // A null bitmap is ignored. The saved Uri becomes lastMedia for the gallery button, and a
        // 64x64 thumbnail is shown on that button through the UI thread.
        if (map != null) {
            String imageFile = FileUtils.getNextFileName(this);
            try {
                lastMedia = FileUtils.saveImageToGallery(imageFile, map, this);
                final Bitmap thumb = ThumbnailUtils.extractThumbnail(map, 64, 64);
                if (thumb != null)
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            thumbBtn.setImageBitmap(thumb);
                            thumbBtn.setVisibility(View.VISIBLE);
                        }
                    });
                Toast.makeText(this, "Saved to media Gallery, file:" + imageFile, Toast.LENGTH_SHORT).show();

            } catch (Exception e) {
                // A failed gallery save shows the exception message instead of updating the
                // thumbnail.
                Toast.makeText(this, "ERROR saving to Gallery: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

}
