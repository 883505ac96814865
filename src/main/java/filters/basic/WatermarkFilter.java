/*
 * Draws a bitmap over a box in one corner of each frame. Input slot 0 is the incoming frame, and
 * slot 1 is a texture built from a bitmap loaded at construction. On each frame, newTextureReady
 * makes sure both slots are registered and uploads the bitmap to a GL texture the first time. It
 * then feeds the bitmap texture and the frame texture into the base class. destroy releases that
 * texture.
 */
package filters.basic;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import fenredor.camart.cartoon.utils.TextureCache;

import project.android.imageprocessing.filter.MultiInputFilter;
import project.android.imageprocessing.helper.ImageHelper;
import project.android.imageprocessing.input.GLTextureOutputRenderer;

public class WatermarkFilter extends MultiInputFilter {

    private Bitmap textureBitmap;
    private int textureid;
    String shader;
    float plakes;

    public WatermarkFilter(Context ctx, int watemarkres, int lakes)
    {
        super(2);

        // The bitmap is loaded as RGB_565, which has no alpha channel; the shader replaces the
        // pixels inside its box rather than blending with them.
        this.textureBitmap = TextureCache.getCache().getBitmapFromMemCache(
                ctx, watemarkres, Bitmap.Config.RGB_565);

        plakes = lakes;
    }

    @Override
    public void destroy() {
        super.destroy();
        if(this.textureid != 0)
        {
            GLES20.glDeleteTextures(1, new int[]{this.textureid}, 0);
            this.textureid = 0;
        }
    }

    @Override
    protected String getFragmentShader() {
        // The box covers x above 0.85 and, after flipping y, y above 1 - 0.15*width/height, so it
        // is square in pixels. On a 1080x1920 frame it is 162 pixels wide and 0.15*1080/1920*1920
        // = 162 pixels tall. Inside the box, coordinates are stretched to 0..1 to sample the whole
        // watermark.
        return "" +
                "precision highp float;\n" +
                "uniform sampler2D u_Texture0;\n" +
                "uniform sampler2D u_Texture1;\n" +
                "varying vec2 v_TexCoord;\n" +
                "uniform vec2 u_Size;\n" +
                "const float scaling =" + plakes + ";\n" +
                "const float percentx = 0.15;\n" +
                "const float opacity = 1.0;\n" +
                "void main() {\n" +
                "    vec2 tsize = u_Size;\n" +
                "\t  float percenty = 0.15*tsize.x/tsize.y;\n" +
                "    vec2 base = vec2(1. - percentx, 1. - percenty);\n" +
                "    vec2 uv = vec2(v_TexCoord.x, 1.0 - v_TexCoord.y);\n" +
                "    if ((uv.x>base.x)&&(uv.y > base.y))\n" +
                "\t  {\n" +
                "\t  vec2 transv = (uv-base)/(vec2(1.0) - base);\n" +
                "    gl_FragColor = texture2D(u_Texture1, transv);\n" +
                "\t  }\n" +
                "    else\n" +
                "    gl_FragColor = texture2D(u_Texture0, v_TexCoord);\n" +
                "}\n";
    }

    @Override
    public void newTextureReady(int texture_in, GLTextureOutputRenderer source, boolean newData) {


        // ensure we only register once
        if(this.filterLocations.size() < 2 || !source.equals(this.filterLocations.get(0)))
        {
            // Registration is redone only when fewer than two slots exist or the frame source has
            // changed. The list is cleared first so an old source is not left in a slot.
            this.clearRegisteredFilterLocations();
            this.registerFilterLocation(source, 0);
            this.registerFilterLocation(this, 1);
        }

        // The texture is created lazily on the rendering call, where a GL context is current.
        // destroy resets textureid to 0, so a later frame uploads the bitmap again.
        if(textureid == 0)
            textureid = ImageHelper.bitmapToTexture(textureBitmap);

        super.newTextureReady(textureid, this, newData);

        super.newTextureReady(texture_in, source, newData);
    }
}
