package filters.special.darky;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import fenredor.camart.cartoon.utils.TextureCache;

import project.android.imageprocessing.filter.MultiInputFilter;
import project.android.imageprocessing.helper.ImageHelper;
import project.android.imageprocessing.input.GLTextureOutputRenderer;

/**
 * Bleak grey texture: FourTextureFilterNoBlack with its bands moved up, so the darker quadrants
 * cover more of the picture, and the darkest band also darkened by the grey level; the colour is
 * dropped.
 */
public class DarkyTextureFilter extends MultiInputFilter {

    private Bitmap textureBitmap;
    private int textureid;
    float plakes;

    /**
     * plakes is the tiling count, written into the shader source as a constant.
     */
    public DarkyTextureFilter(Context context, int resource, int plakes) {
        super(2);
        // The bitmap is fetched now; the GL texture is made on the first frame, on the GL thread.
        textureBitmap = TextureCache.getCache().getBitmapFromMemCache(context, resource, Bitmap.Config.RGB_565);
        this.plakes = plakes;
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
                "const float scaling =" + plakes + ";\n" +
                "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
                "void main()\n" +
                "{\n" +
                "vec3 sample4 = texture2D(u_Texture0, v_TexCoord).rgb;\n" +
                "float gray = dot(sample4, W);\n" +
                "vec2 modi = mod(v_TexCoord, vec2(1.0/scaling))*scaling/2.0;\n" +
                "vec3 color;\n" +
                "if (gray > 0.80)\n" +
                "color = texture2D(u_Texture1, modi).rgb;\n" +
                "else if (gray > 0.55)\n" +
                "color = texture2D(u_Texture1, modi + vec2(0.5, 0.0)).rgb;\n" +
                "else if (gray > 0.30)\n" +
                "color = texture2D(u_Texture1, modi + vec2(0.0, 0.5)).rgb;\n" +
                "else\n" +
                "color = texture2D(u_Texture1, modi + vec2(0.5, 0.5)).rgb * (0.5 + gray);\n" +
                "gl_FragColor = vec4(color, 1.0);\n" +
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
