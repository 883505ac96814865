/*
 * Overlays a cached texture on the input frame and shifts the texture's colour by the input's
 * luminance. The bitmap is fetched at construction, uploaded to a GL texture on the first
 * newTextureReady and deleted in destroy. Each frame the filter hands the cached texture to its
 * parent as coming from itself, and then passes on the source frame.
 */
package filters.basic;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import fenredor.camart.cartoon.utils.TextureCache;

import project.android.imageprocessing.filter.MultiInputFilter;
import project.android.imageprocessing.helper.ImageHelper;
import project.android.imageprocessing.input.GLTextureOutputRenderer;

public class FabricFilter extends MultiInputFilter {

    String shader;
    private Bitmap textureBitmap;
    /**
     * GL texture name for textureBitmap. A value of 0 means it has not been uploaded yet, which
     * both newTextureReady and destroy rely on.
     */
    private int textureid;


    public FabricFilter(Context context, int w){
        super(2);
        textureBitmap = TextureCache.getCache().getBitmapFromMemCache(context, w, Bitmap.Config.RGB_565);
    }

    public void destroy(){
        super.destroy();

        if(textureid != 0){
            GLES20.glDeleteTextures(1,new int[]{textureid},0);
            textureid = 0;
        }
    }

    @Override
    protected String getFragmentShader() {
        // Input luminance 0.8 adds 0.3 to each channel of the texture colour, and luminance 0.2
        // subtracts 0.3. Mid grey leaves the texture unchanged, and the output is always opaque.
        return "precision highp float;\n" +
                "uniform sampler2D u_Texture0;\n" +
                "uniform sampler2D u_Texture1;\n" +
                "varying vec2 v_TexCoord;\n" +
                "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
                "void main()\n" +
                "{\n" +
                "vec3 color;\n" +
                "vec3 sample4 = texture2D(u_Texture0, vec2(v_TexCoord.x, v_TexCoord.y)).rgb;\n" +
                "float gray = dot(sample4, W);\n" +
                "color= texture2D(u_Texture1, vec2(v_TexCoord.x, v_TexCoord.y)).rgb;\n" +

                "  vec3 br = vec3(gray-0.5);\n" +
                "  color = color + br;\n" +

                "gl_FragColor = vec4(color, 1.0);\n" +
                "}\n";
    }

    @Override
    public void newTextureReady(int textureId, GLTextureOutputRenderer source, boolean isNew) {
        // Make sure the targets that can handle multiple inputs are registered for both input textures
        if (filterLocations.size() < 2 || !source.equals(filterLocations.get(0))) {
            clearRegisteredFilterLocations();
            registerFilterLocation(source, 0);
            registerFilterLocation(this, 1);
        }

        // Because destroy resets textureid to 0, the next frame after destroy uploads the bitmap
        // again.
        if(textureid == 0) {
            textureid = ImageHelper.bitmapToTexture(textureBitmap);
        }
        super.newTextureReady(textureid, this, isNew);
        super.newTextureReady(textureId, source, isNew);
    }
}
