/*
 * Turns each pixel into a flat gray tone by computing its luminance and snapping it to the middle
 * of one of a set number of equal bands. The band count is passed to the shader as a uniform on
 * every draw.
 */
package filters.special.mellon;

import android.opengl.GLES20;

import project.android.imageprocessing.filter.BasicFilter;

public class FourGrayFilter extends BasicFilter {

	private static final String UNIFORM_LEVELS = "u_LEVELS";
	private int levelsHandle;
	private float levels;

    /**
     * Values below 3 are raised to 3 only here; setLevel stores its argument as given.
     */
    public FourGrayFilter(float value){
        super();
        if(value < 3)
            levels = 3;
        else
            levels = value;
    }

    @Override
    protected String getFragmentShader(){
    	// With levels 4, gray 0.6 falls in band floor(2.4)=2 and becomes (2+0.5)/4 = 0.625.
    	// Near-white (at least 0.98) is pinned to 0.95 and near-black (below 0.10) to 0.05, which
    	// also keeps gray 1.0 from landing past the top band.
    	return "precision mediump float;\n" +
				               "uniform sampler2D u_Texture0;\n" +
				                "varying vec2 v_TexCoord;\n" +
				                "uniform float u_LEVELS;\n" +
				                "vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
				                "void main()\n" +
				                "{\n" +
				                "   vec4 color = texture2D(u_Texture0,v_TexCoord);\n" +
				                "   float gray =  dot(color.rgb, W);\n" +
				                "float gr = gray;\n" +
				                "float levels = u_LEVELS;\n" +
				                "float space = 1.0/levels;\n" +
				                "float i = floor(gray*levels);\n" +
				                "gr = (i+0.5)*space;\n" +
				                 "if(gray >= 0.98)\n" +
				                 "gr = 0.95;\n" +
				                         "else if (gray < 0.10)\n" +
				                         "gr= 0.05;\n" +
				                "   gl_FragColor = vec4(gr, gr, gr, 1.0);" +
				                "}\n";
    }
    
    @Override
    protected void initShaderHandles()
    {
    	super.initShaderHandles();
    	// The handle is looked up once here and reused by passShaderValues on every draw.
    	levelsHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_LEVELS);
    }

    @Override
    protected void passShaderValues()
    {
    	super.passShaderValues();
    	// Sent on every draw, so a setLevel call takes effect on the next one.
    	GLES20.glUniform1f(levelsHandle, levels);
    }
    
    public void setLevel(float value){
    	levels = value;
    }

}
