/*
 * Maps input luminance through a gradient texture, then adjusts saturation and contrast. Luminance
 * plus brightness is the vertical coordinate into the texture's middle column, so the gradient's
 * vertical layout sets the colour for each grey level. The gradient bitmap follows the same cache,
 * lazy upload and delete cycle as the other two-input filters. The three adjustment floats are
 * uploaded in passShaderValues after initShaderHandles fetches their locations.
 */
package filters.basic;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import fenredor.camart.cartoon.utils.TextureCache;

import project.android.imageprocessing.filter.MultiInputFilter;
import project.android.imageprocessing.helper.ImageHelper;
import project.android.imageprocessing.input.GLTextureOutputRenderer;

public class GradientFilter extends MultiInputFilter {

    String shader;
    private Bitmap textureBitmap;
    /**
     * GL texture name of the gradient, where 0 means not uploaded. destroy resets it to 0, so a
     * later frame uploads the bitmap again.
     */
    private int textureid;


    private static final String UNIFORM_SATURATION = "u_Saturation";
    private int saturationHandle;

    private static final String UNIFORM_CONTRAST = "u_Contrast";
    private int contrastHandle;

    private static final String UNIFORM_BRIGHTNESS = "u_Brightness";
    private int brightnessHandle;

    /**
     * Neutral defaults, which correspond to value 5 for all three keys on the setParameter scale.
     */
    private float brightness = 0.0f;
    private float contrast = 1.0f;
    private float saturation = 1.0f;

    float bwater;

    public GradientFilter(Context context, int w){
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
        // Example: luminance 0.4 with brightness 0.1 samples the gradient at (0.5, 0.5). A sum
        // outside 0 to 1 falls off the texture and is resolved by its wrap mode. Saturation mixes
        // the looked-up colour toward its own luminance only when it is not exactly 1.0. Contrast
        // then scales around 0.5.
        return "precision highp float;\n" +
                "uniform sampler2D u_Texture0;\n" +
                "uniform sampler2D u_Texture1;\n" +
                "varying vec2 v_TexCoord;\n" +
                "uniform float u_Saturation;\n" +
                "uniform float u_Contrast;\n" +
                "uniform float u_Brightness;\n" +
                "const float watermark =" + bwater + ";\n" +
                "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
                "void main()\n" +
                "{\n" +
                "vec4 lutColor;\n" +
                "vec3 sample4 = texture2D(u_Texture0, vec2(v_TexCoord.x, v_TexCoord.y)).rgb;\n" +
                "float gray = dot(sample4, W) + u_Brightness;\n" +

                "lutColor= texture2D(u_Texture1, vec2(0.5, gray));\n" +

                "  if (u_Saturation != 1.0)\n" +
                "  {\n" +
                "   float luminance = dot(lutColor.rgb, W);\n" +
                "   vec3 greyScaleColor = vec3(luminance);\n" +
                "   lutColor = vec4(mix(greyScaleColor, lutColor.rgb, u_Saturation), lutColor.a);\n" +
                "  }\n" +

                "  gl_FragColor = vec4(((lutColor.rgb - vec3(0.5)) * u_Contrast + vec3(0.5)), lutColor.a);\n" +
                "}\n";
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();

        saturationHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_SATURATION);
        contrastHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_CONTRAST);
        brightnessHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_BRIGHTNESS);
    }

    @Override
    protected void passShaderValues() {
        super.passShaderValues();
        GLES20.glUniform1f(saturationHandle, saturation);
        GLES20.glUniform1f(contrastHandle, contrast);
        GLES20.glUniform1f(brightnessHandle, brightness);
    }

    public void setSaturation(float s){
        saturation = s;
    }

    public void setContrast(float c){
        contrast = c;
    }

    public void setBrightness(float c){
        brightness = c;
    }

    /**
     * The scales here differ from AdjustmentsFilter. Value 5 gives brightness 0, saturation 1 and
     * contrast 1. Value 0 gives -0.3, 0 and 0.5, and value 10 gives 0.3, 2 and 1.5. Each key is
     * tested independently, and unknown names change nothing.
     */
    @Override
    public void setParameter(String name, float value){
        if(name.equals(FilterAttributes.BRIGHTNESS)){
            brightness = (value * 0.06f) - 0.3f;
        }
        if(name.equals(FilterAttributes.SATURATION)){
            saturation = value * 0.2f;
        }
        if(name.equals(FilterAttributes.CONTRAST)){
            contrast = (value * 0.1f) + 0.5f;
        }
    }

    /**
     * Inverse of setParameter: brightness 0.12, for example, reads back as (0.12 + 0.3) / 0.06 =
     * 7. Unknown names return 0.
     */
    public float getParameter(String name){
        if(name.equals(FilterAttributes.BRIGHTNESS))
            return (brightness + 0.3f) / 0.06f;
        if(name.equals(FilterAttributes.SATURATION))
            return (saturation) / 0.2f;
        if(name.equals(FilterAttributes.CONTRAST))
            return (contrast - 0.5f) / 0.1f;
        return 0.0f;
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
