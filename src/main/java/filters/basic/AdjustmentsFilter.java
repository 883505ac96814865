/*
 * Adjusts saturation, brightness and contrast of a single input texture in a fragment shader, and
 * maps a slider-style parameter scale onto the shader's ranges. The three floats live in fields.
 * Their uniform locations are fetched in initShaderHandles and the values are uploaded in
 * passShaderValues, so setters and setParameter take effect at the next upload.
 */
package filters.basic;

import android.opengl.GLES20;

import project.android.imageprocessing.filter.BasicFilter;

public class AdjustmentsFilter extends BasicFilter {

    private static final String UNIFORM_SATURATION = "u_Saturation";
    private int saturationHandle;

    private static final String UNIFORM_CONTRAST = "u_Contrast";
    private int contrastHandle;

    private static final String UNIFORM_BRIGHTNESS = "u_Brightness";
    private int brightnessHandle;

    private float brightness = 0.0f;
    private float contrast = 1.0f;
    private float saturation = 1.0f;

    public void destroy(){
        super.destroy();
    }

    @Override protected String getFragmentShader() {
        // Step order matters. Saturation first mixes each pixel toward its luminance, and is
        // skipped at exactly 1.0. Brightness is then added to RGB only. Contrast last scales
        // around 0.5, so rgb 0.7 with contrast 1.25 becomes 0.2 × 1.25 + 0.5 = 0.75.
        return "precision mediump float;\n" +
                "uniform sampler2D u_Texture0;\n" +
                "uniform float u_Saturation;\n" +
                "uniform float u_Contrast;\n" +
                "uniform float u_Brightness;\n" +
                "const vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n" +
                "varying vec2 v_TexCoord;\n" +
                "void main(){\n" +
                "  vec4 lutColor = texture2D(u_Texture0,v_TexCoord);\n" +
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
     * Each key is tested independently, so an unknown name changes nothing, and a null name throws
     * from equals. Brightness value 10 gives 0.0 and value 0 gives -0.3. Saturation value 10 gives
     * 1.0. Contrast value 10 gives 1.25, while neutral contrast 1.0 needs about 6.67.
     */
    @Override
    public void setParameter(String name, float value){
        if(name.equals(FilterAttributes.BRIGHTNESS)){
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
     * Inverts the linear maps in setParameter, so a value set there reads back unchanged apart
     * from float rounding. Unknown names return 0.
     */
    public float getParameter(String name){
        if(name.equals(FilterAttributes.BRIGHTNESS))
            return (brightness + 0.3f) / 0.03f;
        if(name.equals(FilterAttributes.SATURATION))
            return (saturation) / 0.1f;
        if(name.equals(FilterAttributes.CONTRAST))
            return (contrast - 0.5f) / 0.075f;
        return 0.0f;
    }
}
