package fenredor.camart.cartoon;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;

import project.android.imageprocessing.output.BitmapOutput;

/**
 * Shows processed bitmaps with touch zoom and rotates them to match the current device
 * orientation.
 */
public class ImageViewTarget extends ImageViewTouch implements BitmapOutput.BitmapOutputCallback {
    @SuppressWarnings("unused")
    private static final String TAG = "RotateImageView";
    private static final int ANIMATION_SPEED = 540; // 1.5 rounds per second
    private int mCurrentDegree = 0;
    private int mStartDegree = 0;
    private int mTargetDegree = 0;
    private boolean mClockwise = false;
    private long mAnimationStartTime = 0;
    private long mAnimationEndTime = 0;

    public ImageViewTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be an Activity, because results are posted through runOnUiThread; any
        // other context throws ClassCastException.
        activity = (Activity) context;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap, true);
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        float screenRatio = ((float) size.y) / ((float) size.x);

        float originalRatio = ((float) bitmap.getHeight()) / ((float) bitmap.getWidth());
        // A portrait image that is less tall relative to its width than the screen is pinned to
        // the top. For example, 3:4 on a 9:16 screen gives 1.33 < 1.78. Every other image is
        // centered.
        if (originalRatio > 1 && originalRatio < screenRatio) {
            setScaleType(ScaleType.FIT_START);
        } else {
            setScaleType(ScaleType.FIT_CENTER);
        }
    }

    @Override
    public void bitmapCreated(Bitmap bitmap) {
        // Frames from the pipeline arrive in sensor orientation. They are rotated back by the
        // target degree before being shown on the UI thread.
        if (mTargetDegree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(-mTargetDegree);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        Bitmap rotated = bitmap;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setFitToScreen(true);
                setAdjustViewBounds(true);
                setImageBitmap(rotated);
            }
        });
    }

    Activity activity;

    /**
     * Set the degrees of the animated rotation.
     *
     * @param degrees in [0:360) to rotate the image to
     */
    public void setDegree(int degrees) {
        // Brings any angle into [0, 360). For example, -90 gives -90 % 360 + 360 = 270, and 450
        // gives 90.
        degrees = degrees >= 0 ? (degrees % 360) : (degrees % 360 + 360);
        mTargetDegree = degrees;
        mStartDegree = mCurrentDegree;
        mAnimationStartTime = AnimationUtils.currentAnimationTimeMillis();

        int diff = mTargetDegree - mCurrentDegree;
        diff = diff >= 0 ? diff : 360 + diff; // make it in range [0, 359]

        // Make it in range [-179, 180]. That's the shorted distance between the
        // two angles
        diff = diff > 180 ? diff - 360 : diff;

        mClockwise = diff >= 0;
        mAnimationEndTime = mAnimationStartTime + computeDuration(diff);
        // Requires that a FastBitmapDrawable is already set, or the cast fails. The shown bitmap
        // is rotated by the shortest difference. For example, going from 270 to 0 gives diff 90,
        // so the bitmap is rotated by -90.
        Bitmap bitmap = ((FastBitmapDrawable) this.getDrawable()).getBitmap();
        Matrix matrix = new Matrix();
        diff = -diff;
        matrix.postRotate(diff);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
        mCurrentDegree = degrees;
    }

    public void setDegreeInstant(int degrees) {

        degrees = degrees >= 0 ? (degrees % 360) : (degrees % 360 + 360);

        // Returns early when the angle has not changed. No bitmap is rotated here; only the state
        // is updated and the end time is set equal to the start time. The next frames arrive
        // already turned to the new angle, so it becomes the current one at once.
        if (degrees == mTargetDegree) {
            return;
        }
        mTargetDegree = degrees;
        mStartDegree = mCurrentDegree;
        mAnimationStartTime = AnimationUtils.currentAnimationTimeMillis();
        int diff = mTargetDegree - mCurrentDegree;
        diff = diff >= 0 ? diff : 360 + diff; // make it in range [0, 359]
        // Make it in range [-179, 180]. That's the shorted distance between the
        // two angles
        diff = diff > 180 ? diff - 360 : diff;
        mClockwise = diff >= 0;
        mAnimationEndTime = mAnimationStartTime;
        mCurrentDegree = degrees;
        invalidate();
    }

    /**
     * Milliseconds for the turn at 540 degrees per second. For example, 180 degrees takes
     * 180*1000/540 = 333 ms.
     */
    private int computeDuration(int degrees) {
        return Math.abs(degrees) * 1000 / ANIMATION_SPEED;
    }

}
