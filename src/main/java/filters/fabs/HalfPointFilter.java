/*
 * Allocates each filter's output texture as RGBA16F half floats when the device supports float
 * framebuffers, and as 8-bit RGBA otherwise, so subclasses can store values below 0 or above 1
 * when supported. Passing null reserves the storage without filling it.
 */
package filters.fabs;

import android.opengl.GLES20;
import android.opengl.GLES30;

import fenredor.camart.cartoon.utils.GPUtil;

import project.android.imageprocessing.filter.BasicFilter;

public class HalfPointFilter extends BasicFilter {

    @Override
    protected void texImage() {
        if(GPUtil.HAS_FLOAT_FRAMEBUFFER_SUPPORT)
        {
            GLES30.glTexImage2D(GLES30.GL_TEXTURE_2D, 0, GLES30.GL_RGBA16F, this.getWidth(),
                    this.getHeight(), 0, GLES30.GL_RGBA, GLES30.GL_HALF_FLOAT, null);
        }
        else
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, this.getWidth(),
                    this.getHeight(), 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);

    }
}
