/*
 * Turns a frame into a four-level shading pattern: the frame's luminance picks one quarter of a
 * pattern bitmap, and the brightest pixels become plain white instead. The filter takes two inputs
 * but has only one upstream source, so it supplies its own second input by uploading the bitmap as
 * a texture and announcing it under its own slot. The texture is created on the first frame and
 * deleted in destroy.
 */
package filters.special.shadows;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import fenredor.camart.cartoon.utils.TextureCache;

import project.android.imageprocessing.filter.MultiInputFilter;
import project.android.imageprocessing.helper.ImageHelper;
import project.android.imageprocessing.input.GLTextureOutputRenderer;

public class ShadowSketcher extends MultiInputFilter
{
    private Bitmap  textureBitmap;
    /**
     * GL name of the uploaded pattern. A value of 0 means not yet uploaded, and destroy resets it
     * so a later frame uploads it again.
     */
    private int     textureid;
    String shader;

    public ShadowSketcher(Context context, int resource)
    {
        super(2);
        textureBitmap=TextureCache.getCache().getBitmapFromMemCache(context,resource, Bitmap.Config.RGB_565);
    }

    @Override
    public void destroy()
    {
        super.destroy();
        // A zero id means no texture was created, so there is nothing to delete.
        if (this.textureid != 0)
        {
            GLES20.glDeleteTextures(1, new int[]{this.textureid}, 0);
            this.textureid=0;
        }
    }

    @Override
    protected String getFragmentShader()
    {
        // Coordinates are tiled 3×3, and each tile is scaled into [0, 0.5), one quarter of the
        // pattern. For example, x = 0.5 gives mod(0.5, 1/3) = 0.1667, and 0.1667 × 1.5 = 0.25.
        // Gray above 0.70 gives white, above 0.45 the quarter at offset (0,0), above 0.35 offset
        // (0.5,0), above 0.15 offset (0,0.5), and anything lower offset (0.5,0.5).
        return "" +
                "precision highp float;\n" +
                "uniform sampler2D u_Texture0;\n" +
                "uniform sampler2D u_Texture1;\n" +
                "varying vec2 v_TexCoord;\n" +
                "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
                "void main()\n" +
                "{\n" +
                "vec4 color;\n" +
                "vec4 texColour = texture2D(u_Texture0,v_TexCoord);\n" +
                "float gray = dot(texColour.rgb, W);\n" +
                "float scaling = 3.0;\n" +
                "vec2 modi = mod(vec2(v_TexCoord.x, v_TexCoord.y), vec2(1.0/scaling))*scaling/2.0;\n" +
                "if (gray > 0.70)\n" +
                "color= vec4(1.0);\n" +
                "else if (gray > 0.45)\n" +
                "color= texture2D(u_Texture1, modi);\n" +
                "else if (gray > 0.35)\n" +
                "color= texture2D(u_Texture1, modi + vec2(0.5, 0.0));\n" +
                "else if (gray > 0.15)\n" +
                "color= texture2D(u_Texture1, modi + vec2(0.0, 0.5));\n" +
                "else\n" +
                "color= texture2D(u_Texture1, modi + vec2(0.5, 0.5));\n" +
                "gl_FragColor = color;\n" +
                "}\n";
    }

    @Override
    public void newTextureReady(int texture, GLTextureOutputRenderer source, boolean newData)
    {
        // Registrations are rebuilt whenever the slots are incomplete or a different source
        // arrives. Slot 0 is the incoming frame and slot 1 is this filter standing in for the
        // bitmap, matching the shader's use of u_Texture0 for luminance and u_Texture1 for the
        // pattern.
        if(filterLocations.size()<2 || !source.equals(filterLocations.get(0)))
        {
            clearRegisteredFilterLocations();
            registerFilterLocation(source, 0);
            registerFilterLocation(this, 1);
        }
        // The bitmap is uploaded lazily on the first frame and the texture is reused afterwards.
        if(this.textureid==0)
            this.textureid=ImageHelper.bitmapToTexture(this.textureBitmap);
        // The pattern texture is delivered first, labelled as coming from this filter, and then
        // the frame from its real source. This way both registered slots are filled from a single
        // upstream call.
        super.newTextureReady(this.textureid, this, newData);
        super.newTextureReady(texture, source, newData);
    }
}
