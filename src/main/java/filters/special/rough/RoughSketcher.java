package filters.special.rough;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import fenredor.camart.cartoon.utils.TextureCache;

import project.android.imageprocessing.filter.MultiInputFilter;
import project.android.imageprocessing.helper.ImageHelper;
import project.android.imageprocessing.input.GLTextureOutputRenderer;

/**
 * Coarse hatching in colour: the hatch texture is tiled only twice, grey level picks one of its four
 * quadrants and it is burnt into the input (colour plus texture minus one), so the strokes cut
 * deeper than a plain multiply.
 */
public class RoughSketcher extends MultiInputFilter {

    private Bitmap textureBitmap;
    private int textureid;

    public RoughSketcher(Context context, int resource) {
        super(2);
        // The bitmap is fetched now; the GL texture is made on the first frame, on the GL thread.
        textureBitmap = TextureCache.getCache().getBitmapFromMemCache(context, resource, Bitmap.Config.RGB_565);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Zero marks "not uploaded", so a later frame uploads the texture again.
        if (textureid != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureid}, 0);
            textureid = 0;
        }
    }

    @Override
    protected String getFragmentShader() {
        return "precision highp float;\n" +
                "uniform sampler2D u_Texture0;\n" +
                "uniform sampler2D u_Texture1;\n" +
                "varying vec2 v_TexCoord;\n" +
                "const float scaling = 2.0;\n" +
                "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
                "void main()\n" +
                "{\n" +
                "vec3 sample4 = texture2D(u_Texture0, v_TexCoord).rgb;\n" +
                "float gray = dot(sample4, W);\n" +
                "vec2 modi = mod(v_TexCoord, vec2(1.0/scaling))*scaling/2.0;\n" +
                "vec3 tex;\n" +
                "if (gray > 0.60)\n" +
                "tex = texture2D(u_Texture1, modi).rgb;\n" +
                "else if (gray > 0.40)\n" +
                "tex = texture2D(u_Texture1, modi + vec2(0.5, 0.0)).rgb;\n" +
                "else if (gray > 0.20)\n" +
                "tex = texture2D(u_Texture1, modi + vec2(0.0, 0.5)).rgb;\n" +
                "else\n" +
                "tex = texture2D(u_Texture1, modi + vec2(0.5, 0.5)).rgb;\n" +
                "gl_FragColor = vec4(clamp(sample4 + tex - 1.0, 0.0, 1.0), 1.0);\n" +
                "}\n";
    }

    @Override
    public void newTextureReady(int texture, GLTextureOutputRenderer source, boolean newData) {
        // Slot 0 is the incoming image, slot 1 this filter's own texture.
        if (filterLocations.size() < 2 || !source.equals(filterLocations.get(0))) {
            clearRegisteredFilterLocations();
            registerFilterLocation(source, 0);
            registerFilterLocation(this, 1);
        }
        if (textureid == 0) {
            textureid = ImageHelper.bitmapToTexture(textureBitmap);
        }
        // The texture goes first, so the incoming frame finds both slots filled and draws.
        super.newTextureReady(textureid, this, newData);
        super.newTextureReady(texture, source, newData);
    }
}
