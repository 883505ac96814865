/*
 * Renders the input as a tiled pattern chosen by brightness. The luminance of each input pixel
 * picks one of four quadrants of a 2×2 atlas texture, and that quadrant repeats across the image.
 * The atlas follows the same cycle as the other two-input filters here: it is fetched from
 * TextureCache, uploaded on the first newTextureReady and deleted in destroy.
 */
package filters.basic;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import fenredor.camart.cartoon.utils.TextureCache;

import project.android.imageprocessing.filter.MultiInputFilter;
import project.android.imageprocessing.helper.ImageHelper;
import project.android.imageprocessing.input.GLTextureOutputRenderer;

public class FourTextureFilterNoBlack extends MultiInputFilter {

    String shader;
    private Bitmap textureBitmap;
    private int textureid;
    /**
     * Number of tile repeats across the texture coordinates. It is written into the shader source
     * as a constant, so it is read only when getFragmentShader builds the string.
     */
    protected float plakes;


    public FourTextureFilterNoBlack(Context context, int w, int num){
        super(2);
        textureBitmap = TextureCache.getCache().getBitmapFromMemCache(context, w, Bitmap.Config.RGB_565);
        plakes = num;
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
        // Example with scaling 4: x 0.3 gives mod(0.3, 0.25) = 0.05, and 0.05 × 4 / 2 = 0.1, so
        // coordinates stay in [0, 0.5) and the tile repeats four times. Luminance above 0.75 reads
        // the quadrant at (0,0), above 0.5 the one at (0.5,0), above 0.25 the one at (0,0.5), and
        // anything lower the one at (0.5,0.5).
        return "precision highp float;\n" +
                "uniform sampler2D u_Texture0;\n" +
                "uniform sampler2D u_Texture1;\n" +
                "uniform sampler2D u_Texture2;\n" +
                "varying vec2 v_TexCoord;\n" +
                "const float scaling =" + plakes + ";\n" +

                "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
                "void main()\n" +
                "{\n" +
                "vec3 color;\n" +
                "vec3 sample4 = texture2D(u_Texture0, vec2(v_TexCoord.x, v_TexCoord.y)).rgb;\n" +
                "float gray = dot(sample4, W);\n" +

                "vec2 modi = mod(vec2(v_TexCoord.x, v_TexCoord.y), vec2(1.0/scaling))*scaling/2.0;\n" +

                "if(gray > 0.75)\n" +
                "color= texture2D(u_Texture1, modi).rgb;\n" +
                "else if (gray > 0.50)\n" +
                "color= texture2D(u_Texture1, modi + vec2(0.5, 0.0)).rgb;\n" +
                "else if (gray > 0.25)\n" +
                "color= texture2D(u_Texture1, modi + vec2(0.0, 0.5)).rgb;\n" +
                "else\n" +
                "color= texture2D(u_Texture1, modi + vec2(0.5, 0.5)).rgb;\n" +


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

        if(textureid == 0) {
            textureid = ImageHelper.bitmapToTexture(textureBitmap);
        }
        super.newTextureReady(textureid, this, isNew);
        super.newTextureReady(textureId, source, isNew);
    }
}
