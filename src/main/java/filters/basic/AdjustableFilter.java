/*
 * Passes saturation, contrast and brightness floats to whatever fragment shader it inherits, and
 * defines no shader itself. initShaderHandles looks up the uniform locations after the parent's
 * setup. passShaderValues uploads the fields after the parent's own values. The setters only store
 * values, so changes reach the GPU at the next upload.
 */
package filters.basic;

import android.opengl.GLES20;

import project.android.imageprocessing.filter.BasicFilter;

public class AdjustableFilter extends BasicFilter {

    protected static final String UNIFORM_SATURATION = "u_Saturation";
    private int saturationHandle;

    protected static final String UNIFORM_CONTRAST = "u_Contrast";
    private int contrastHandle;

    protected static final String UNIFORM_BRIGHTNESS = "u_Brightness";
    private int brightnessHandle;

    /**
     * Neutral defaults: no brightness offset, and unit contrast and saturation.
     */
    protected float brightness = 0.0f;
    protected float contrast = 1.0f;
    protected float saturation = 1.0f;

    public void destroy(){
        super.destroy();
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();

        // If the inherited program has no such uniform, its location is -1, and OpenGL ES ignores
        // glUniform1f calls on location -1.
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
}
