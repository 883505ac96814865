/*
 * Turns the incoming image into a sketch by mapping each pixel's gray level onto tones from a
 * fixed texture. The bitmap comes from a shared cache at construction, is uploaded as a GL texture
 * on the first frame, and is reused until destroy deletes it. Each frame, the upstream source is
 * bound to slot 0 and this filter to slot 1. The stored texture and the frame then both go to the
 * two-input base filter.
 */
package filters.special.fluffy;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import fenredor.camart.cartoon.utils.TextureCache;

import project.android.imageprocessing.filter.MultiInputFilter;
import project.android.imageprocessing.helper.ImageHelper;
import project.android.imageprocessing.input.GLTextureOutputRenderer;

public class FluffySketcher extends MultiInputFilter {
    private Bitmap textureBitmap;
    /**
     * GL name of the uploaded overlay texture; 0 means it has not been uploaded yet, which both
     * newTextureReady and destroy test.
     */
    private int textureid;

    String shader;



    public FluffySketcher(Context context, int texture) {
        super(2);
        textureBitmap = TextureCache.getCache().getBitmapFromMemCache(context, texture, Bitmap.Config.RGB_565);
    }

    @Override
    public void destroy() {
        super.destroy();

        if (textureid != 0) {
            GLES20.glDeleteTextures(1, new int[] {textureid}, 0);
            textureid = 0;
        }
    }

    @Override
    protected String getFragmentShader() {
        // Gray is taken from u_Texture0. Above 0.50 the pixel is white. In (0.30, 0.50] it samples
        // u_Texture1 at halved coordinates shifted by 0.5 in x, so coordinate (0.2, 0.6) reads
        // (0.6, 0.3). In (0.05, 0.30] it samples the quadrant shifted in both axes and mixes that
        // colour with the gray value at alpha 0.8. At 0.05 or below the pixel is black.
        return "precision highp float;\n" +
                "uniform sampler2D u_Texture0;\n" +
                "uniform sampler2D u_Texture1;\n" +
                "uniform sampler2D u_Texture2;\n" +
                "varying vec2 v_TexCoord;\n" +
                "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +


                "void main()\n" +
                "{\n" +
                "vec3 color;\n" +
                "vec4 texColour = texture2D(u_Texture1,v_TexCoord);\n" +
                "vec3 sample4 = texture2D(u_Texture0, vec2(v_TexCoord.x, v_TexCoord.y)).rgb;\n" +
                "float gray = dot(sample4, W);\n" +


                "if (gray > 0.50)\n" +
                "color= vec3(1.0);\n" +
                "else if (gray > 0.30)\n" +
                "color= texture2D(u_Texture1, vec2(v_TexCoord.x/2.0 + 0.5, v_TexCoord.y/2.0)).rgb;\n" +
                "else if (gray > 0.30)\n" +
                "color= texture2D(u_Texture1, vec2(v_TexCoord.x/2.0, v_TexCoord.y/2.0 + 0.5)).rgb;\n" +
                "else if (gray > 0.05){\n" +
                "color= texture2D(u_Texture1, vec2(v_TexCoord.x/2.0 + 0.5, v_TexCoord.y/2.0  + 0.5)).rgb;\n" +
                "vec4 color2;\n" +
                "vec4 color1;\n" +

                        "color2= vec4(color, 1.0);\n" +
                        "color1 = vec4(1.0*gray, 1.0*gray, 1.0*gray, 0.8);\n" +
                        "color = (color1 * (color2.a * (color1 / color1.a) + (2.0 * color2 * (1.0 - (color1 / color1.a)))) + color2 * (1.0 - color1.a) + color1 * (1.0 - color2.a)).rgb;}\n" +
                        "else\n" +
                        "color = vec3(0.0);\n" +
                        "gl_FragColor = vec4(color, 1.0);\n" +
                        "}\n";
    }

    @Override
    public void newTextureReady(int texture, GLTextureOutputRenderer source, boolean isNew) {
        // Slot 0 is the incoming image, slot 1 is this filter's own texture
        if (filterLocations.size() < 2 || !source.equals(filterLocations.get(0))) {
            // Rebinds the slots when none are set yet or the upstream source has changed.
            clearRegisteredFilterLocations();
            registerFilterLocation(source, 0);
            registerFilterLocation(this, 1);
        }
        if (textureid == 0) {
            textureid = ImageHelper.bitmapToTexture(textureBitmap);
        }

        super.newTextureReady(textureid, this, isNew);
        super.newTextureReady(texture, source, isNew);
    }

}
