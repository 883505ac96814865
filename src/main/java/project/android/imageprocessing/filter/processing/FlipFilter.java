/*
 * Replaces the base filter's texture-coordinate buffers with four mirrored sets, so the image is
 * flipped when drawn through this filter. flipType chooses which axis is reversed by swapping the
 * min and max of s or t. Each of the four buffers lists the same corners in a different rotated
 * order. All work happens in the constructor, and nothing is recomputed later.
 */
package project.android.imageprocessing.filter.processing;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import project.android.imageprocessing.filter.BasicFilter;

public class FlipFilter extends BasicFilter {
    public static final int FLIP_VERTICAL = 0;
    public static final int FLIP_HORIZONTAL = 1;
    public static final int FLIP_BOTH = 2;

    public FlipFilter(int flipType){
        textureVertices = new FloatBuffer[4];

        float minX = 0.0f, maxX = 1.0f, minY = 0.0f, maxY = 1.0f;
        // FLIP_VERTICAL reverses s (the first coordinate), FLIP_HORIZONTAL reverses t, and
        // FLIP_BOTH reverses both. Any other value keeps the defaults, which give unflipped
        // coordinates.
        switch (flipType) {
            case FLIP_VERTICAL:
                minX = 1.0f;
                maxX = 0.0f;
                minY = 0.0f;
                maxY = 1.0f;
                break;
            case FLIP_HORIZONTAL:
                minX = 0.0f;
                maxX = 1.0f;
                minY = 1.0f;
                maxY = 0.0f;
                break;
            case FLIP_BOTH:
                minX = 1.0f;
                maxX = 0.0f;
                minY = 1.0f;
                maxY = 0.0f;
                break;
        }

        // Four (s,t) pairs, one per quad corner. For FLIP_VERTICAL this is {1,0, 0,0, 1,1, 0,1}.
        float TEXTURE_NO_0[] = {
                minX, minY,
                maxX, minY,
                minX, maxY,
                maxX, maxY
        };
        // Allocates four bytes per float in native byte order, so GL reads the floats as written.
        textureVertices[0] = ByteBuffer.allocateDirect(TEXTURE_NO_0.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        // put leaves the position at the end, so it is reset to 0 for reading to start at the
        // first value.
        textureVertices[0].put(TEXTURE_NO_0).position(0);

        // Swaps s and t and reorders the corners. With no flip it reads {0,1, 0,0, 1,1, 1,0}, a
        // quarter turn of buffer 0.
        float TEXTURE_NO_90[] = {
                minY, maxX,
                minY, minX,
                maxY, maxX,
                maxY, minX
        };
        textureVertices[1] = ByteBuffer.allocateDirect(TEXTURE_NO_90.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        textureVertices[1].put(TEXTURE_NO_90).position(0);

        // Reverses both coordinates of buffer 0, giving a half turn.
        float TEXTURE_NO_180[] = {
                maxX, maxY,
                minX, maxY,
                maxX, minY,
                minX, minY
        };
        textureVertices[2] = ByteBuffer.allocateDirect(TEXTURE_NO_180.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        textureVertices[2].put(TEXTURE_NO_180).position(0);

        // Reverses both coordinates of buffer 1, giving the remaining quarter turn.
        float TEXTURE_NO_270[] = {
                maxY, minX,
                maxY, maxX,
                minY, minX,
                minY, maxX
        };
        textureVertices[3] = ByteBuffer.allocateDirect(TEXTURE_NO_270.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        textureVertices[3].put(TEXTURE_NO_270).position(0);
    }
}
