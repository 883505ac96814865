/*
 * Smooths an image while keeping edges. A fragment shader averages a 5×5 neighbourhood of samples
 * spaced 0.001 apart in texture coordinates, weighting each sample by a spatial Gaussian and by
 * how close its colour is to the centre pixel, then divides by the sum of the weights. The sample
 * spacing is fixed in texture units, so the blur covers more pixels on larger textures. The class
 * also keeps threshold and quantization floats, resolves their uniform locations by name in
 * initShaderHandles, and uploads them in passShaderValues.
 */
package project.android.imageprocessing.filter.processing;

import android.opengl.GLES20;

import project.android.imageprocessing.filter.BasicFilter;

public class BilateralFilter extends BasicFilter {

    private static final String UNIFORM_THRESHOLD = "u_Threshold";
    private static final String UNIFORM_QUANTIZATION = "u_Quantization";

    private float threshold;
    private float quantizationLevels;
    private int thresholdHandle;
    private int quantizationLevelsHandle;
	
    /**
     * Stores the values only; they are sent to GL in passShaderValues.
     */
    public BilateralFilter(float threshold, float quantizationLevels) {
    	this.threshold = threshold;
    	this.quantizationLevels = quantizationLevels;
	}

    @Override
    protected String getFragmentShader() {
        // MSIZE 6 gives kSize = (6-1)/2 = 2 by integer division, so the loops run from -2 to 2 and
        // only kernel[0..4] are filled. SIGMA 10 keeps the spatial weights nearly flat:
        // normpdf(2,10)/normpdf(0,10) is exp(-0.02), about 0.98. bZ rescales the colour weight to
        // 1 for an identical colour, so the centre sample always adds a positive weight and Z
        // cannot be zero.
        return "precision highp float;\n"
        		+ "uniform sampler2D u_Texture0;\n"
    	        + "varying vec2 v_TexCoord;\n"
    	        
        		+"#define SIGMA 10.0\n"
				+ "#define BSIGMA 0.6\n"
				+ "#define MSIZE 6\n"
				
				+ "float normpdf(in float x, in float sigma)\n"
				+ "{\n"
				+ "\treturn 0.39894*exp(-0.5*x*x/(sigma*sigma))/sigma;\n"
				+ "}\n"
				+ "\n"
				+ "float normpdf3(in vec3 v, in float sigma)\n"
				+ "{\n"
				+ "\treturn 0.39894*exp(-0.5*dot(v,v)/(sigma*sigma))/sigma;\n"
				+ "}\n"
				+ "void main()\n"
				+ "{\n"
				+ "\tvec3 c = texture2D(u_Texture0, v_TexCoord).rgb;\n"
				+ "\t\t//declare stuff\n"
				+ "\t\tconst int kSize = (MSIZE-1)/2;\n"
				+ "\t\tfloat kernel[MSIZE];\n"
				+ "\t\tvec3 final_colour = vec3(0.0);\n"
				+ "\t\t//create the 1-D kernel\n"
				+ "\t\tfloat Z = 0.0;\n"
				+ "\t\tfor (int j = 0; j <= kSize; ++j)\n"
				+ "\t\t{\n"
				+ "\t\t\tkernel[kSize+j] = kernel[kSize-j] = normpdf(float(j), SIGMA);\n"
				+ "\t\t}\n"
				+ "\t\tvec3 cc;\n"
				+ "\t\tfloat factor;\n"
				+ "\t\tfloat bZ = 1.0/normpdf(0.0, BSIGMA);\n"
				+ "\t\t//read out the texels\n"
				+ "\t\tfor (int i=-kSize; i <= kSize; ++i)\n"
				+ "\t\t{\n"
				+ "\t\t\tfor (int j=-kSize; j <= kSize; ++j)\n"
				+ "\t\t\t{\n"
				+ "\t\t\t\tcc = texture2D(u_Texture0, (v_TexCoord+vec2(0.001)*vec2(float(i),float(j)))).rgb;\n"
				+ "\t\t\t\tfactor = normpdf3(cc-c, BSIGMA)*bZ*kernel[kSize+j]*kernel[kSize+i];\n"
				+ "\t\t\t\tZ += factor;\n"
				+ "\t\t\t\tfinal_colour += factor*cc;\n"
				+ "\n"
				+ "\t\t\t}\n"
				+ "\t\t}\n"
				+ "\t\tgl_FragColor = vec4(final_colour/Z, 1.0);\n"
				+ "}\n"
				;
    }

    /**
     * Looks up uniform locations by name after the base setup, so a linked program must exist in
     * programHandle.
     */
    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        
    	thresholdHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_THRESHOLD);
        quantizationLevelsHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_QUANTIZATION);
    }

    /**
     * Sends the stored floats on every call, so values set through the setters apply on the next
     * pass.
     */
    @Override
    protected void passShaderValues() {
        super.passShaderValues();
    	GLES20.glUniform1f(thresholdHandle, threshold);
        GLES20.glUniform1f(quantizationLevelsHandle, quantizationLevels);
    }

    /**
     * Stores the value; it is uploaded on the next passShaderValues.
     */
    public void setLevels( float pLevel ) {
    	quantizationLevels = pLevel;
    }
    /**
     * Stores the value; it is uploaded on the next passShaderValues.
     */
    public void setThreshold( float level ) {
    	threshold = level;
    }
}
