package input;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.Surface;
import android.view.WindowManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.images.Size;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.Map;

import fenredor.camart.cartoon.CamartApplication;
import fenredor.camart.cartoon.CameraActivity;
import fenredor.camart.cartoon.ResolutionChangedListener;

import project.android.imageprocessing.input.CameraPreviewInput;

public class CameraVisionInput extends CameraPreviewInput {


    public static final String TAG = null;
    static int bestWidth = 480;

    public static float factor = 3;

    private Thread mProcessingThread;
    private Size mPreviewSize;
    private int mRotation;
    private FrameProcessingRunnable mFrameProcessor;
    private Map<byte[], ByteBuffer> mBytesToByteBuffer = new HashMap<byte[], ByteBuffer>();
    private int mAngle = 0;
    private int mRotationFixed;
    Context ctx;

    float minX = 0.1875f;
    float maxX = 0.75f;
    float minY =0f;
    float maxY = 1f;

    Camera.Parameters params;

    ResolutionChangedListener listener;

    public CameraVisionInput(GLSurfaceView view, ResolutionChangedListener listener)
    {
        super(view);

        this.listener = listener;
        ctx = view.getContext();

        // tex coords
        textureVertices = new FloatBuffer[4];

        // Horizontal texture range is limited to minX..maxX (0.1875..0.75, a width of 0.5625),
        // cropping the sides of the preview; the four arrays give the same crop for each 90 degree
        // rotation.
        float[] TEXTURE_NO_ROTATION = {minX, minY,
                maxX, minY,
                minX, maxY,
                maxX, maxY};
        textureVertices[0] = ByteBuffer.allocateDirect(TEXTURE_NO_ROTATION.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        textureVertices[0].put(TEXTURE_NO_ROTATION).position(0);

        float[] TEXTURE_90 = {
                minX, maxY,
                minX, minY,
                maxX, maxY,
                maxX, minY
        };
        textureVertices[1] = ByteBuffer.allocateDirect(TEXTURE_90.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        textureVertices[1].put(TEXTURE_90).position(0);

        float[] TEXTURE_180 = {
                maxX, maxY,
                minX, maxY,
                maxX, minY,
                minX, minY
        };
        textureVertices[2] = ByteBuffer.allocateDirect(TEXTURE_180.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        textureVertices[2].put(TEXTURE_180).position(0);

        float[] TEXTURE_270 = {
                maxX, minY,
                maxX, maxY,
                minX, minY,
                minX, maxY
        };
        textureVertices[3] = ByteBuffer.allocateDirect(TEXTURE_270.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        textureVertices[3].put(TEXTURE_270).position(0);
    }

    public CameraVisionInput(GLSurfaceView view)
    {
        super(view);
        ctx = view.getContext();
    }




    public void switchCamera(){
        front =! front;
        reInitialize();
    }

    @Override
    protected Camera createCamera() {
        camidx = 0;
        // Camera.open() gives null on a device without a back camera; camera 0 is opened instead.
        Camera c = Camera.open();
        return c != null ? c : Camera.open(camidx);
    }

    @Override
    protected Camera createFrontCamera() {
        Camera c = null;
        Camera.CameraInfo info = new Camera.CameraInfo();
        int numCameras = Camera.getNumberOfCameras();
        // The loop stops at the first front camera that opens, so only one is held; a failed open
        // is ignored and falls back to the default camera below.
        for (int i = 0; i < numCameras; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                try {
                    c = Camera.open(i);
                    camidx = i;
                    break;
                } catch (RuntimeException e) {
                }
            }
        }
        if (c == null) {
            c = createCamera();
        }
        return c;
    }

    @Override
    protected void startPreview() {
        camera.startPreview();
    }

    @Override
    protected void stopPreview() {
        try{
            camera.stopPreview();
            // Clearing the callback stops further frames from reaching the processing thread after
            // the preview ends.
            camera.setPreviewCallbackWithBuffer(null);
        }catch(Exception e){
            e.printStackTrace();
        }
        // The processing thread ends and its detector is released with the preview, once the
        // frame in hand is done; setResolutionForVideo starts a new one with new buffers.
        if (mFrameProcessor != null) {
            mFrameProcessor.setActive(false);
            try {
                mProcessingThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mFrameProcessor.release();
            mFrameProcessor = null;
        }
        mBytesToByteBuffer.clear();
    }

    public void displayTurned(int angle){
        mAngle = angle;
        // Only a starting rotation of 90 or 270 is handled; angle -90 maps to ROTATION_0, 90 to
        // ROTATION_180, and 0 restores the starting rotation. Other angles leave mRotation
        // unchanged.
        if(mRotationFixed == Surface.ROTATION_270){
            if(mAngle == -90) {
                mRotation = Surface.ROTATION_0;
            }
            else if(mAngle == 90) {
                mRotation = Surface.ROTATION_180;
            }
            else if(mAngle == 0){
                mRotation = mRotationFixed;
            }
        }
        else if(mRotationFixed == Surface.ROTATION_90){
            if(mAngle == -90) {
                mRotation = Surface.ROTATION_0;
            }
            else if(mAngle == 90) {
                mRotation = Surface.ROTATION_180;
            }
            else if(mAngle == 0){
                mRotation = mRotationFixed;
            }
        }
    }

    public int getTexture(){
        return texture_in;
    }

    @Override
    protected void setRenderSizeToCameraSize(){

    }

    @Override
    public void setResolutionForVideo() {
        if(camera!=null){
            params = camera.getParameters();
            params.getPreviewSize();
            // The preview is fixed at 1280x720; the face coordinate math in the processing thread
            // assumes this size.
            params.setPreviewSize(1280, 720);
            params.getZoom();
            mPreviewSize = new Size(1280, 720);
            setRotation(camera, params, camidx);
            params.setPreviewFormat(ImageFormat.NV21);
            camera.setParameters(params);
            if(listener!=null)
                listener.setViewSize(1280, 720);
            camera.setPreviewCallbackWithBuffer(new CameraPreviewCallback());
            // Four buffers are queued so the camera can keep filling frames while one is pending
            // and one is being detected.
            camera.addCallbackBuffer(createPreviewBuffer(mPreviewSize));
            camera.addCallbackBuffer(createPreviewBuffer(mPreviewSize));
            camera.addCallbackBuffer(createPreviewBuffer(mPreviewSize));
            camera.addCallbackBuffer(createPreviewBuffer(mPreviewSize));

            // The face detector needs Google Play services; without them frames are still
            // delivered but no processing thread starts and callbacks are ignored.
            if(checkGooglePlayAvailability()){
                // The processing thread is created once per preview (stopPreview ends it), so
                // calling this again before then reuses the existing detector and thread.
                if(mFrameProcessor == null) {
                    mFrameProcessor = new FrameProcessingRunnable();
                    mProcessingThread = new Thread(mFrameProcessor);
                    mFrameProcessor.setActive(true);
                    mProcessingThread.start();
                }
            }
        }
    }

    private boolean checkGooglePlayAvailability() {
        return GoogleApiAvailability.getInstance().
                isGooglePlayServicesAvailable(ctx) == ConnectionResult.SUCCESS;
    }

    public void restart(){
        startPreview();
    }

    public void saveFactor(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("factor", (int) factor).commit();
    }

    public Camera.Size getResolution(){
        return camera.getParameters().getPreviewSize();
    }

    @Override
    public void onFrameAvailable(SurfaceTexture cameraTexture) {
        // factor picks a square render size from 360 up to 720; values outside 0..3 leave the size
        // unchanged.
        markAsDirty();
        if(factor == 0){
            setRenderSize(360, 360);
        }else if(factor == 1){
            setRenderSize(480, 480);
        }else if(factor == 2){
            setRenderSize(640, 640);
        }else if(factor == 3){
            setRenderSize(720, 720);
        }
        view.requestRender();
    }

    /**
     * Only lowers resolution while the app is in the camera state, and never below level 0.
     */
    public static void reduceResolution(){
        if(CamartApplication.STATE == CamartApplication.APPSTATE.CAMERA){
            if(factor >0)
                factor--;
        }
    }

    private void setRotation(Camera camera, Camera.Parameters parameters,
                             int cameraId) {
        WindowManager windowManager =
                (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);

        int degrees = 0;
        int rotation = windowManager.getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                Log.e(TAG, "Bad rotation value");
        }

        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);

        int angle;
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera images are mirrored, so the display rotation is added rather than
            // subtracted. Example: orientation 270 with display at 90 gives (270+90)%360 = 0.
            angle = (cameraInfo.orientation + degrees) % 360;
            int displayAngle = (360 - angle) % 360; // compensate for it being mirrored
        } else { // back-facing
            // Adding 360 keeps the value non-negative before the modulo. Example: orientation 90
            // with display at 270 gives (90-270+360)%360 = 180.
            angle = (cameraInfo.orientation - degrees + 360) % 360;
        }
        // This corresponds to the rotation constants.
        mRotation = angle / 90;
        // The rotation from camera setup is kept so displayTurned can map later device turns
        // relative to it.
        mRotationFixed = mRotation;

        parameters.setRotation(angle);
    }

    private byte[] createPreviewBuffer(Size previewSize) {
        int bitsPerPixel = ImageFormat.getBitsPerPixel(ImageFormat.NV21);
        long sizeInBits = previewSize.getHeight() * previewSize.getWidth() * bitsPerPixel;
        // NV21 uses 12 bits per pixel. Example: 1280*720*12/8 = 1382400 bytes, plus one spare
        // byte.
        int bufferSize = (int) Math.ceil(sizeInBits / 8.0) + 1;

        // Creating the byte array this way and wrapping it, as opposed to using .allocate(),
        // should guarantee that there will be an array to work with.
        byte[] byteArray = new byte[bufferSize];
        ByteBuffer buffer = ByteBuffer.wrap(byteArray);
        if (!buffer.hasArray() || (buffer.array() != byteArray)) {
            // Without a backing array the preview content could not be passed to the
            // onPreviewFrame callback.
            throw new IllegalStateException("Failed to create valid buffer for camera source.");
        }

        // The map lets the callback find the ByteBuffer wrapping a byte array handed back by the
        // camera; lookup is by array identity.
        mBytesToByteBuffer.put(byteArray, buffer);
        return byteArray;
    }
    private class CameraPreviewCallback implements Camera.PreviewCallback {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (mFrameProcessor != null) {
                mFrameProcessor.setNextFrame(data, camera);
            }
        }
    }
    private class FrameProcessingRunnable implements Runnable {
        private final Object mLock = new Object();
        private boolean mActive = true;
        private int mPendingFrameId = 0;
        private long mStartTimeMillis = SystemClock.elapsedRealtime();
        private ByteBuffer mPendingFrameData;
        private FaceDetector mDetector;
        private SparseArray<Face> mFaces;
        private long mPendingTimeMillis;


        FrameProcessingRunnable() {
            mDetector = new FaceDetector.Builder(view.getContext())
                    .setClassificationType(FaceDetector.NO_CLASSIFICATIONS)
                    .setLandmarkType(FaceDetector.NO_LANDMARKS)
                    .setMode(FaceDetector.FAST_MODE)
                    .setProminentFaceOnly(false)
                    .setTrackingEnabled(false)
                    .build();
        }

        /**
         * Releases the underlying detector.
         */
        void release() {
            mDetector.release();
            mDetector = null;
        }

        /**
         * Marks the runnable as active/not active.  Signals any blocked threads to continue.
         */
        void setActive(boolean active) {
            synchronized (mLock) {
                mActive = active;
                mLock.notifyAll();
            }
        }

        /**
         * Sets the frame data received from the camera.  This adds the previous unused frame buffer
         * (if present) back to the camera, and keeps a pending reference to the frame data for
         * future use.
         */
        void setNextFrame(byte[] data, Camera camera) {
            synchronized (mLock) {
                // Only the newest frame is kept; an unprocessed older buffer goes straight back to
                // the camera so frames are dropped instead of queued.
                if (mPendingFrameData != null) {
                    camera.addCallbackBuffer(mPendingFrameData.array());
                    mPendingFrameData = null;
                }

                // Only buffers made by createPreviewBuffer are in the map; any other array from
                // the camera is dropped rather than processed.
                if (!mBytesToByteBuffer.containsKey(data)) {
                    Log.e(TAG,
                            "Skipping frame.  Could not find ByteBuffer associated with the image " +
                                    "data from the camera.");
                    return;
                }

                mPendingTimeMillis = SystemClock.elapsedRealtime() - mStartTimeMillis;
                mPendingFrameId++;
                mPendingFrameData = mBytesToByteBuffer.get(data);

                // Notify the processor thread if it is waiting on the next frame (see below).
                mLock.notifyAll();
            }
        }

        /**
         * As long as the processing thread is active, this executes detection on frames
         * continuously.  The next pending frame is either immediately available or hasn't been
         * received yet.  Once it is available, we transfer the frame info to local variables and
         * run detection on that frame.  It immediately loops back for the next frame without
         * pausing.
         * <p/>
         * If detection takes longer than the time in between new frames from the camera, this will
         * mean that this loop will run without ever waiting on a frame.
         */
        @Override
        public void run() {
            Frame outputFrame;
            float[][] face = new float[3][];

            ByteBuffer data;

            {
                // mPreviewSize must be set before the thread starts; setResolutionForVideo sets it
                // first.
                int width = mPreviewSize.getWidth();
                int height = mPreviewSize.getHeight();

                while (true) {
                    synchronized (mLock) {
                        // Loops to guard against spurious wakeups; leaves when a frame arrives or
                        // the runnable is deactivated.
                        while (mActive && (mPendingFrameData == null)) {
                            try {
                                // Wait for the next frame to be received from the camera, since we
                                // don't have it yet.
                                mLock.wait();
                            } catch (InterruptedException e) {
                                Log.d(TAG, "Frame processing loop terminated.", e);
                                return;
                            }
                        }

                        if (!mActive) {
                            // Exit the loop once this camera source is stopped or released.  We check
                            // this here, immediately after the wait() above, to handle the case where
                            // setActive(false) had been called, triggering the termination of the
                            // loop.
                            return;
                        }

                        // The Frame is built while holding the lock so mPendingFrameData cannot be
                        // replaced by setNextFrame during the downsample; the frame is width/4 by
                        // height/4, matching quarterNV21.
                        outputFrame = new Frame.Builder()
                                .setImageData(quarterNV21(mPendingFrameData, width, height), width / 4, height / 4, ImageFormat.NV21)
                                .setId(mPendingFrameId)
                                .setTimestampMillis(mPendingTimeMillis)
                                .setRotation(mRotation)
                                .build();

                        // Hold onto the frame data locally, so that we can use this for detection
                        // below.  We need to clear mPendingFrameData to ensure that this buffer isn't
                        // recycled back to the camera before we are done using that data.
                        data = mPendingFrameData;
                        // Clearing the pending slot here stops setNextFrame from returning this
                        // buffer to the camera while detection still reads from it.
                        mPendingFrameData = null;
                    }

                    // The code below needs to run outside of synchronization, because this will allow
                    // the camera to add pending frame(s) while we are running detection on the current
                    // frame.

                    try {
                        mFaces = mDetector.detect(outputFrame);

                        // All slots are cleared first, so slots beyond the current face count
                        // reach the listener as nulls.
                        for(int i=0; i<3; i++)
                            face[i] = null;

                        if(mFaces != null) {
                            if(mFaces.size() != 0){
                                // face detected!
                                // At most three faces are reported because the face array has
                                // three slots.
                                for (int i = 0; i < Math.min(mFaces.size(), 3); i++) {
                                    face[i] = new float[4];
                                    Face thisFace = mFaces.valueAt(i);
                                    int frameWidth = width / 4;
                                    int frameHeight = height / 4;
                                    // frameWidth and frameHeight are swapped for sideways
                                    // rotations but are not used in the normalization below, which
                                    // uses 180 directly.
                                    if (mRotation == Surface.ROTATION_270 || mRotation == Surface.ROTATION_90) {
                                        frameWidth = height / 4;
                                        frameHeight = width / 4;
                                    }
                                    // positions are normalized against the quarter-size frame
                                    float x1 = thisFace.getPosition().x / 180f;
                                    // The divisor 180 and the 320 offset match the quarter-size
                                    // frame of a 1280x720 preview (320x180); the y offset shifts
                                    // by minX of the 320 dimension so the normalized box lines up
                                    // with the cropped texture range minX..maxX. Example: minX*320
                                    // = 60.
                                    float y1 = (thisFace.getPosition().y - minX * 320f) / 180f;
                                    float x2 = x1 + thisFace.getWidth() / 180f;
                                    float y2 = y1 + thisFace.getHeight() / 180f;

                                    // The mapping from detector coordinates to screen coordinates
                                    // depends on both the rotation the camera was configured with
                                    // (mRotationFixed) and the current device turn (mRotation);
                                    // only ROTATION_90 and ROTATION_270 base orientations are
                                    // handled, other combinations leave face[i] filled with zeros.
                                    if (mRotationFixed == Surface.ROTATION_270) {
                                        if (mRotation == mRotationFixed) {
                                            face[i][0] = 1 - x2;
                                            face[i][1] = 1- y2;
                                            face[i][2] = 1- x1;
                                            face[i][3] = 1 -y1;
                                        } else if (mRotation == Surface.ROTATION_180) {
                                            face[i][0] = y1;
                                            face[i][1] = 1 - x2;
                                            face[i][2] = y2;
                                            face[i][3] = 1- x1;
                                        } else if (mRotation == Surface.ROTATION_0) {
                                            face[i][0] = 1 - y2;
                                            face[i][1] = x1;
                                            face[i][2] = 1- y1;
                                            face[i][3] =  x2;
                                        }
                                    } else if (mRotationFixed == Surface.ROTATION_90) {
                                        if (mRotation == mRotationFixed) {
                                            face[i][0] = x1;
                                            face[i][1] = 1 - y2;
                                            face[i][2] = x2;
                                            face[i][3] = 1 - y1;
                                        } else if (mRotation == Surface.ROTATION_180) {
                                            face[i][0] = y1;
                                            face[i][1] = x1;
                                            face[i][2] = y2;
                                            face[i][3] = x2;
                                        } else if (mRotation == Surface.ROTATION_0) {
                                            face[i][0] = 1 - y2;
                                            face[i][1] = 1- x2;
                                            face[i][2] = 1 - y1;
                                            face[i][3] = 1 - x1;
                                        }
                                    }
                                }
                            }
                        }

                        ((CameraActivity)listener).facesDetected(face);
                    } catch (Throwable t) {
                        Log.e(TAG, "Exception thrown from receiver.", t);
                    } finally {
                        // The buffer is returned to the camera in finally so a failing detector or
                        // listener does not leak one of the four callback buffers; if all four
                        // leak, preview callbacks stop.
                        if (camera != null) {
                            if (data != null) {
                                // Return the byte buffer to the camera.  It is important to return the
                                // ByteBuffer to the camera now that we are done reading from it, so
                                // that it can be reused for future frames.
                                camera.addCallbackBuffer(data.array());
                                data = null;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Downsamples an NV21 frame to a quarter of its width and height.
     */
    private static ByteBuffer quarterNV21(ByteBuffer input, int width, int height) {
        // Takes every 4th luma sample of every 4th row, then for the interleaved VU plane
        // (starting at width*height) every 4th chroma row and every 4th chroma pair, so output is
        // (width/4)*(height/4)*3/2 bytes. Example: 1280x720 gives 320*180 = 57600 luma bytes plus
        // 28800 VU bytes = 86400. Width and height should be multiples of 8 so the index
        // arithmetic stays aligned.
        byte[] nv21 = input.array();
        byte[] out = new byte[width / 4 * height / 4 * 3 / 2];
        int pos=0;

        for(int i=0; i<height; i+=4){
            for(int j=0; j<width; j+=4){
                out[pos] = nv21[i*width+j];
                pos++;
            }
        }

        // Chroma rows are half the luma height; stepping i by 4 here skips rows of the VU plane,
        // and stepping j by 8 moves across 4 VU pairs (8 bytes), keeping V before U in NV21 order.
        for(int i=0; i<height/2; i+=4){
            for(int j=0; j<width; j+=8){
                out[pos] = nv21[height*width + i*width + j];
                pos++;
                out[pos] = nv21[height*width + i*width + j+1];
                pos++;
            }
        }

        return ByteBuffer.wrap(out);
    }

    /**
     * Normalizes a point by w and h, then applies the same rotation mapping used for face boxes in
     * the processing thread.
     */
    private void translate(PointF point, float w, float h, int rotation, int fixedRotation) {
        point.x = point.x / w;
        point.y = point.y / h;
        if(fixedRotation == Surface.ROTATION_270) {
            if (rotation == fixedRotation) {
                point.x = 1 - point.x;
                point.y = 1 -point.y;
            } else if (rotation == Surface.ROTATION_180) {
                float nx = point.x;
                point.x = point.y;
                point.y = 1 - nx;
            } else if (rotation == Surface.ROTATION_0) {
                float nx = point.x;
                point.x = 1 - point.y;
                point.y = nx;
            }
        }else if(fixedRotation == Surface.ROTATION_90){
            if(rotation == fixedRotation){
                point.x = point.x;
                point.y = 1 - point.y;
            }
            else if(rotation == Surface.ROTATION_180){
                float nx = point.x;
                point.x = point.y;
                point.y = nx;
            }else if(rotation == Surface.ROTATION_0){
                float nx = point.x;
                point.x = 1-point.y;
                point.y = 1-nx;
            }
        }
    }
}
