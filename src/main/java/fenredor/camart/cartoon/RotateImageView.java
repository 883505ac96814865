package fenredor.camart.cartoon;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

/**
 * An image button that turns its image to follow the device orientation, animating the turn
 * the shortest way round.
 */
public class RotateImageView extends ImageView {
    @SuppressWarnings("unused")
    private static final String TAG = "RotateImageView";
    private static final int ANIMATION_SPEED = 540; // 1.5 rounds per second
    /**
     * The angle drawn now. It is always kept in [0, 360), like the start and target.
     */
    private int mCurrentDegree = 0;
    private int mStartDegree = 0;
    private int mTargetDegree = 0;
    /**
     * True turns towards larger angles, which onDraw then subtracts from the canvas rotation.
     */
    private boolean mClockwise = false;
    private long mAnimationStartTime = 0;
    private long mAnimationEndTime = 0;

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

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

        // For example, turning from 350 to 10 gives -340, then 20, so the turn is 20 degrees
        // clockwise rather than 340 back.
        int diff = mTargetDegree - mCurrentDegree;
        diff = diff >= 0 ? diff : 360 + diff; // make it in range [0, 359]

        // Make it in range [-179, 180]. That's the shorted distance between the
        // two angles
        diff = diff > 180 ? diff - 360 : diff;

        // A half turn (180) goes clockwise. A diff of 0 also counts as clockwise and has zero
        // duration.
        mClockwise = diff >= 0;
        mAnimationEndTime = mAnimationStartTime + computeDuration(diff);
        // onDraw moves mCurrentDegree towards the target until the end time.
        invalidate();
    }

    /**
     * Turns to the angle on the next draw without animating.
     */
    public void setDegreeInstant(int degrees) {

        degrees = degrees >= 0 ? (degrees % 360) : (degrees % 360 + 360);

        // Returns early when the angle has not changed. The end time is set equal to the start
        // time, so the next onDraw jumps straight to the target.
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
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCurrentDegree != mTargetDegree) {
            long time = AnimationUtils.currentAnimationTimeMillis();
            if (time < mAnimationEndTime) {
                // Angle turned so far at 540 degrees per second, in the chosen direction. For
                // example, 100 ms clockwise from 0 gives 54.
                int deltaTime = (int) (time - mAnimationStartTime);
                // Multiplies before dividing so short frames still move. For example, 10 ms gives
                // 540*10/1000 = 5 degrees.
                int degree = mStartDegree + ANIMATION_SPEED * (mClockwise ? deltaTime : -deltaTime) / 1000;
                // Start plus turn can leave [0, 360). For example, 350 + 54 = 404 becomes 44.
                mCurrentDegree = degree >= 0 ? (degree % 360) : (degree % 360 + 360);
                // Asks for another frame until the end time has passed.
                invalidate();
            } else {
                // Snaps to the exact target, since the last integer step can fall short of it.
                mCurrentDegree = mTargetDegree;
            }
        }

        // The image is turned back by the degree around the view's centre, so it stays upright
        // when the device is turned by that degree.
        int saveCount = canvas.save();
        canvas.rotate(-mCurrentDegree, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        // Restores the canvas, so the rotation does not reach drawing done after this view.
        canvas.restoreToCount(saveCount);
    }

    /**
     * Milliseconds for the turn at 540 degrees per second. For example, 180 degrees takes
     * 180*1000/540 = 333 ms.
     */
    private int computeDuration(int degrees) {
        return Math.abs(degrees) * 1000 / ANIMATION_SPEED;
    }

}
