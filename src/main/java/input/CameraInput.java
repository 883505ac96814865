/*
 * Supplies camera preview frames to the processing pipeline and starts on the front camera. When a
 * camera opens, face detection is attached, and the first detected face is passed to the listener.
 * Preview sizes are matched to the parent view's aspect ratio. The static factor (0 to 3) picks
 * the render size, which onFrameAvailable applies again on every frame. Because of that,
 * reduceResolution, which lowers factor while the app is in the camera state, takes effect at the
 * next frame.
 */
package input;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.preference.PreferenceManager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import fenredor.camart.cartoon.CamartApplication;
import fenredor.camart.cartoon.CameraActivity;
import fenredor.camart.cartoon.ResolutionChangedListener;

import project.android.imageprocessing.input.CameraPreviewInput;

public class CameraInput extends CameraPreviewInput{


    ResolutionChangedListener listener;
    static int bestWidth = 480;
    Context ctx;

    /**
     * Shared by all instances. onFrameAvailable maps it to a render size: 0 gives 320x240, 1 gives
     * 360x270, 2 gives 480x360 and 3 gives 640x480. Other values leave the size unchanged.
     */
    public static float factor = 3;  // 0,1,2,3

    /**
     * Without a listener, face reports and the view-size callback in setResolutionForVideo are
     * skipped.
     */
    public CameraInput(GLSurfaceView view) {
        super(view);
        front= true;
        ctx = view.getContext();
    }

    public CameraInput(GLSurfaceView view, ResolutionChangedListener listener) {
        super(view);
        this.listener = listener;
        front= true;
        ctx = view.getContext();
    }

    public void switchCamera(){
        front = !front;
        reInitialize();
    }

    @Override
    protected Camera createCamera() {
        // camidx is set to 0 so it matches the fallback open below, and the fallback used by
        // createFrontCamera.
        camidx =0;
        Camera cam =  Camera.open();
        // Camera.open() gives null on a device without a back camera; camera 0 is opened instead.
        if (cam == null) cam = Camera.open(camidx);
        cam.setFaceDetectionListener(faceDetectionListener);
        return cam;
    }

    /**
     * If several front cameras exist, the first one that opens is used. A failed open is skipped.
     * With none open, this falls back to the default camera.
     */
    @Override
    protected Camera createFrontCamera() {
        Camera cam = null;

        Camera.CameraInfo info = new Camera.CameraInfo();
        int numCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numCameras; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                try {
                    cam = Camera.open(i);
                    // camidx records the hardware index actually opened. If no front camera opens,
                    // createCamera resets it to 0.
                    camidx = i;
                    break;
                }catch (RuntimeException e){

                }
            }
        }
        if(cam==null){
            cam = createCamera();
        }

        cam.setFaceDetectionListener(faceDetectionListener);
        return  cam;
    }

    /**
     * Face detection is started after preview and stopped before it, because the camera API only
     * runs detection while preview is active. A camera that detects no faces gets no detection.
     */
    @Override
    protected void startPreview() {
        camera.startPreview();
        if (camera.getParameters().getMaxNumDetectedFaces() > 0)
            camera.startFaceDetection();
    }

    @Override
    protected void stopPreview() {
        camera.stopFaceDetection();
        camera.stopPreview();
    }

    /**
     * Holds the size chosen by the last setResolutionForVideo. It may be null, and it can differ
     * from the preview size actually applied.
     */
    Camera.Size resolution = null;
    /**
     * Only the first face is reported, and only to a listener, which must be a CameraActivity or
     * the cast throws.
     */
    Camera.FaceDetectionListener faceDetectionListener = new Camera.FaceDetectionListener(){

        @Override
        public void onFaceDetection(Camera.Face[] faces, Camera camera) {
            System.out.println();
            if(faces!=null && faces.length>0 && listener!=null){
                // Report the first detected face's rectangle (camera coordinates, -1000..1000)
                ((CameraActivity)listener).facesDetected(faces[0].rect);
            }
        }
    };


    /**
     * The ratio is parent height over width, which compares a portrait parent with landscape
     * camera sizes. For a 1080x1920 parent the ratio is 1.78, so 1280x720 (1.78) is kept and
     * 640x480 (1.33) is dropped. The camera must be open and the view's parent must be a View.
     */
    public ArrayList<Camera.Size> getPreviewSizes() {
        ArrayList<Camera.Size> sizes = new ArrayList<>();
        int target_width = ((View) view.getParent()).getWidth();
        double ratio = (double) ((View) view.getParent()).getHeight() / target_width;
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        for (Camera.Size size : supportedPreviewSizes) {
            if (Math.abs((double) size.width / size.height - ratio) < 0.1)
                sizes.add(size);
        }
        return sizes;
    }

    public int getTexture() {
        return texture_in;
    }

    /**
     * The caller passes parent width as target_height, so targetRatio is parent height over width.
     * The first pass returns an exact match under 1080 tall at once; otherwise it keeps the
     * 720-tall size with the closest ratio within 0.15. If nothing qualifies, a second pass looks
     * only at heights from 720 to 1080 and drops the tolerance, returning an exact match or the
     * closest ratio. The result is null if sizes is null or no size is 720 to 1080 tall.
     */
    private Camera.Size getBestPreviewSize(List<Camera.Size> sizes, int target_height, int target_width) {
        final double ASPECT_TOLERANCE = 0.15;
        double targetRatio = (double) target_width / target_height;
        if (sizes == null) return null;
        Camera.Size optimalSize = null;
        double minDiff = ASPECT_TOLERANCE;
        // Find supported preview size with corresponding ratio (16/9, 4/3 etc)
        for (Camera.Size size : sizes) {
            if (size.width == target_width && size.height == target_height && size.height < 1080) {
                optimalSize = size;
                return optimalSize;
            } else {
                if (size.height == 720) {
                    double ratio = (double) size.width / size.height;
                    if (Math.abs(ratio - targetRatio) < minDiff) {
                        optimalSize = size;
                        minDiff = Math.abs(ratio - targetRatio);
                    }
                }
            }
        }
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (size.height < 720 || size.height > 1080) continue;
                if (size.width == target_width && size.height == target_height) {
                    return size;
                } else {
                    double ratio = (double) size.width / size.height;
                    if (Math.abs(ratio - targetRatio) < minDiff) {
                        optimalSize = size;
                        minDiff = Math.abs(ratio - targetRatio);
                    }
                }
            }
        }
        return optimalSize;
    }

    /**
     * The first pass keeps sizes 400 to 719 tall whose ratio is within 0.15 of the target, and
     * picks the closest. For a target of 1.78, 960x540 (1.78) is picked and 640x480 (diff 0.44) is
     * skipped. If none fits, the closest ratio among sizes exactly 480 tall is picked with no
     * tolerance. The result is null when no size is 480 tall.
     */
    private Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int target_height, int target_width) {
        final double ASPECT_TOLERANCE = 0.15;
        double targetRatio = (double) target_width / target_height;
        if (sizes == null) return null;
        Camera.Size optimalSize = null;
        double minDiff = ASPECT_TOLERANCE;
        // Find supported preview size with corresponding ratio (16/9, 4/3 etc)
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width/size.height;
            if (Math.abs(ratio - targetRatio) > minDiff) continue;
            if (size.height < 720 && size.height >= 400) {
                if (Math.abs(ratio - targetRatio) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(ratio - targetRatio);
                }
            }
        }

        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                double ratio = (double)size.width / size.height;
                if (size.height == 480)
                {
                    if ( minDiff > Math.abs(ratio - targetRatio)) {
                        minDiff = Math.abs(ratio - targetRatio);
                        optimalSize = size;
                    }
                }
            }
        }

        return optimalSize;
    }

    @Override
    public void setResolutionForVideo() {
        // Does nothing until a camera is open.
        if (camera != null) {

            int target_width = ((View) view.getParent()).getWidth();
            int target_height = ((View) view.getParent()).getHeight();
            Camera.Parameters parameters = camera.getParameters();
            List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
            Camera.Size size;
            // The hd_video preference chooses between the 720-to-1080 search and the sub-720
            // search.
            boolean hqChecked = PreferenceManager.
                    getDefaultSharedPreferences(view.getContext()).
                    getBoolean("hd_video", false);

            if (hqChecked) {
                size = getBestPreviewSize(supportedPreviewSizes, target_width, target_height);
            } else {
                size = getOptimalPreviewSize(supportedPreviewSizes, target_width,
                        target_height);
            }

            // The chosen size only decides whether settings are applied at all. The preview is
            // then set to 640x480, and the listener is told the same size.
            if (size != null) {
                parameters.setPreviewSize(640,480);
                camera.setParameters(parameters);
                if (this.listener != null)  listener.setViewSize(640, 480);
            }
            resolution = size;
        }
    }

    /**
     * Calls startPreview without stopping first, so face detection is restarted along with the
     * preview.
     */
    public void restart() {
        startPreview();
    }

    /**
     * Acts only in the camera app state. It sets the portrait counterparts of the sizes used per
     * frame, for factors 1 to 3. Factor 0 leaves the render size as it is.
     */
    @Override
    protected void setRenderSizeToCameraSize() {
        if (CamartApplication.STATE == CamartApplication.APPSTATE.CAMERA) {

            if (factor==1f)
                setRenderSize(270,360);

            else if (factor==2) {
                setRenderSize(360,480);
            }


            else if (factor==3) {
                setRenderSize(480,640);
            }



        }

    }

    /**
     * Reads the preview size currently set on the camera rather than the resolution field, so the
     * camera must be open.
     */
    public android.hardware.Camera.Size getResolution(){
        return camera.getParameters().getPreviewSize();
    }

    /**
     * Runs for every new preview frame. It marks the input dirty, applies the render size for the
     * current factor, then asks the view to render. The factor comparisons are exact float
     * equality, so only 0, 1, 2 and 3 match.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        markAsDirty();
        if(factor == 0)
            setRenderSize(320,240 );
        else if (factor==1f)
            setRenderSize(360,270);
        else if (factor==2)
            setRenderSize(480,360);
        else if (factor==3)
            setRenderSize(640,480);

        view.requestRender();

    }

    /**
     * Each call lowers factor by one, but never below 0, and only in the camera app state. For
     * example, going from 3 to 2 makes later frames render at 480x360 instead of 640x480.
     */
    public static void reduceResolution() {
        if (CamartApplication.STATE == CamartApplication.APPSTATE.CAMERA) {
            if (factor> 0)
                factor--;
        }
    }
}
