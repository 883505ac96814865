/*
 * Small replacement for the ImageViewZoom library's ImageViewTouch (the served versions lack
 * setImageBitmap(Bitmap, boolean) and setFitToScreen). An ImageView that shows a bitmap as a
 * FastBitmapDrawable, fitted to the view; it has no zoom gestures.
 */
package it.sephiroth.android.library.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;

public class ImageViewTouch extends ImageView {
    private boolean mFitToScreen = false;

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the bitmap. With reset the view returns to the unzoomed fit; otherwise the current
     * scale type is kept.
     */
    public void setImageBitmap(Bitmap bm, boolean reset) {
        setImageDrawable(bm == null ? null : new FastBitmapDrawable(bm));
        if (reset) {
            setScaleType(fitScaleType());
        }
    }

    /**
     * true scales the image to fill the view; false never scales it above its own size.
     */
    public void setFitToScreen(boolean value) {
        if (mFitToScreen != value) {
            mFitToScreen = value;
            setScaleType(fitScaleType());
        }
    }

    private ScaleType fitScaleType() {
        return mFitToScreen ? ScaleType.FIT_CENTER : ScaleType.CENTER_INSIDE;
    }
}
