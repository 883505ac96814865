package filters.basic;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import fenredor.camart.cartoon.utils.TextureCache;

import project.android.imageprocessing.helper.ImageHelper;
import project.android.imageprocessing.input.GLTextureOutputRenderer;

/**
 * Looks the input colour up in a 512x512 LUT (8x8 tiles of 64x64, blue picks the tile, red and
 * green the place in it), then applies saturation, brightness and contrast as AdjustmentsFilter
 * does. The LUT is a texture of its own, bound to u_Texture1.
 */
public class LLutFilter extends AdjustableFilter {

    private static final String UNIFORM_LUT = "u_Texture1";
    private int lutHandle;

    /**
     * Kept after upload, so destroy can be followed by a fresh upload. It is shared through
     * TextureCache, so it is not recycled here.
     */
    private Bitmap lutBitmap;
    /**
     * The GL texture name of the LUT: 0 until the first frame, and again after destroy.
     */
    private int lutid;

    /**
     * Only the bitmap is fetched here; it becomes a GL texture on the first frame.
     */
    public LLutFilter(Context context, int lut){
        super();
        // Decoded once per LUT id and config, and shared by every filter using the same LUT.
        lutBitmap = TextureCache.getCache().getBitmapFromMemCache(context, lut, Bitmap.Config.ARGB_8888);
    }

    public void destroy(){
        super.destroy();

        // Zero marks "not uploaded", so the next frame uploads the LUT again.
        if(lutid != 0){
            // Runs on the GL thread, since the texture belongs to that context.
            GLES20.glDeleteTextures(1, new int[]{lutid}, 0);
            lutid = 0;
        }
    }

    @Override
    protected String getFragmentShader() {
        // blue * 63 picks among 64 tiles. For example, blue 0.5 gives 31.5, so tile 31 (row 3,
        // column 7) and tile 32 (row 4, column 0) are mixed half and half. The 0.5 moves to texel
        // centres, and brightness is added before contrast scales around 0.5.
        return "precision highp float;\n" +
                "uniform sampler2D u_Texture0;\n" +
                "uniform sampler2D u_Texture1;\n" +
                "uniform float u_Saturation;\n" +
                "uniform float u_Contrast;\n" +
                "uniform float u_Brightness;\n" +
                "const vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n" +
                "varying vec2 v_TexCoord;\n" +
                "void main(){\n" +
                "  vec4 textureColor = texture2D(u_Texture0, v_TexCoord);\n" +
                "  float blue = textureColor.b * 63.0;\n" +
                // The two tiles on either side of the blue level, blended by its fraction.
                "  vec2 quad1;\n" +
                "  quad1.y = floor(floor(blue) / 8.0);\n" +
                "  quad1.x = floor(blue) - quad1.y * 8.0;\n" +
                "  vec2 quad2;\n" +
                "  quad2.y = floor(ceil(blue) / 8.0);\n" +
                "  quad2.x = ceil(blue) - quad2.y * 8.0;\n" +
                "  vec2 pos1 = (quad1 * 64.0 + 0.5 + 63.0 * textureColor.rg) / 512.0;\n" +
                "  vec2 pos2 = (quad2 * 64.0 + 0.5 + 63.0 * textureColor.rg) / 512.0;\n" +
                "  vec4 lutColor = mix(texture2D(u_Texture1, pos1), texture2D(u_Texture1, pos2), fract(blue));\n" +
                "  lutColor.a = textureColor.a;\n" +
                "  if (u_Saturation != 1.0)\n" +
                "  {\n" +
                "   float luminance = dot(lutColor.rgb, luminanceWeighting);\n" +
                "   vec3 greyScaleColor = vec3(luminance);\n" +
                "   lutColor = vec4(mix(greyScaleColor, lutColor.rgb, u_Saturation), lutColor.a);\n" +
                "  }\n" +
                "  vec4 br = vec4(u_Brightness, u_Brightness, u_Brightness, 0);\n" +
                "  lutColor = lutColor + br;\n" +
                "  gl_FragColor = vec4(((lutColor.rgb - vec3(0.5)) * u_Contrast + vec3(0.5)), lutColor.a);\n" +
                "}\n";
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        // Gives -1 if the shader has no such uniform, and glUniform1i then does nothing.
        lutHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_LUT);
    }

    @Override
    protected void passShaderValues() {
        super.passShaderValues();
        // Unit 1 leaves the input image bound on unit 0. The sampler is pointed at unit 1 just
        // below.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lutid);
        GLES20.glUniform1i(lutHandle, 1);
    }

    @Override
    public void newTextureReady(int texture, GLTextureOutputRenderer source, boolean newData) {
        if(lutid == 0) {
            // Uploaded on the GL thread, before the draw that needs it; linear filtering
            // smooths red and green between the 64 levels of a tile.
            lutid = ImageHelper.bitmapToTexture(lutBitmap);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        }
        // Runs after the upload, so the draw it leads to samples a bound LUT.
        super.newTextureReady(texture, source, newData);
    }

    /**
     * Slider values 0..20, mapped as AdjustmentsFilter maps them; other names are ignored.
     */
    @Override
    public void setParameter(String name, float value){
        if(name.equals(FilterAttributes.BRIGHTNESS)){
            // Sliders map as follows: brightness 0..20 to -0.3..0.3, saturation to 0..2, contrast
            // to 0.5..2. For example, 10 gives brightness 0, saturation 1.0 and contrast 1.25.
            brightness = (value * 0.03f) - 0.3f;
        }
        if(name.equals(FilterAttributes.SATURATION)){
            saturation = value * 0.1f;
        }
        if(name.equals(FilterAttributes.CONTRAST)){
            contrast = (value * 0.075f) + 0.5f;
        }
    }

    /**
     * Inverse of setParameter; unknown names return 0.
     */
    @Override
    public float getParameter(String name){
        // Gives back the slider value, up to float rounding.
        if(name.equals(FilterAttributes.BRIGHTNESS))
            return (brightness + 0.3f) / 0.03f;
        if(name.equals(FilterAttributes.SATURATION))
            return saturation / 0.1f;
        if(name.equals(FilterAttributes.CONTRAST))
            return (contrast - 0.5f) / 0.075f;
        return 0.0f;
    }
}
