/*
 * Converts face detection rectangles into normalised coordinate arrays for the filter face slots.
 */
package fenredor.camart.cartoon;

import android.graphics.Rect;
import android.util.Log;

import filters.basic.FilterAttributes;

public class FaceUtil {

    public static String[] FACEATRIB = {FilterAttributes.FACE0, FilterAttributes.FACE1, FilterAttributes.FACE2};


    /**
     * Maps -1000..1000 to 0..1, with top and bottom inverted, in the order inverted bottom, left,
     * inverted top, right. Example: left -1000 gives 0.
     */
    public static float[] getCoords(Rect detection) {

        float coords[] = new float[4];
        coords[1] = (detection.left + 1000) / (float) 2000;
        coords[2] = 1 - (detection.top + 1000) / (float) 2000;
        coords[3] = (detection.right + 1000) / (float) 2000;
        coords[0] = 1 - (detection.bottom + 1000) / (float) 2000;
        Log.e("face", detection.centerX() + " " + detection.centerY());
        return coords;
    }


    /**
     * Turns a corner and a size into two corners.
     */
    public static float[] getCoords(float x, float y, float rx, float ry) {

        return new float[]{x, y, x + rx, y + ry};
    }
}
