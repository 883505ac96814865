/*
 * A two-input filter whose shader smooths a colour image inside an oriented ellipse while keeping
 * edges. Input 0 supplies colour, and input 1 supplies a per-pixel value whose z is read as an
 * angle and whose w sets how stretched the ellipse is. The ellipse is split into eight weighted
 * sectors, and a mean and variance are gathered for each sector. The means are then blended with
 * weights that fall sharply as variance grows. Sigma is kept on the Java side and uploaded as
 * u_Sigma on each pass.
 */
package filters.Kuwu;

import android.opengl.GLES20;

import project.android.imageprocessing.filter.MultiInputFilter;

public class AnisotropicLicFilter extends MultiInputFilter {
	
		
	private float sigma;
	/**
	 * Uniform location looked up in initShaderHandles; that lookup has to happen before
	 * passShaderValues uploads through it.
	 */
	private int sigmaHandle;
	private static final String UNIFORM_SIGMA = "u_Sigma"; 
	int slowcount = 0;
	
  public AnisotropicLicFilter() {
    // Asks the base class for two inputs, matching the two samplers the shader reads.
    super(2);
  }
 
  
  /**
   * In the final blend, q = 8 makes each sector weight 1/(1 + (255·σ²)⁴). A sector with summed
   * variance 0 gets weight 1, and one with 0.01 gets about 1/43, so flat sectors dominate the
   * output colour. Every sector is seeded with the centre colour at weight 1/8, so no m[k].w is
   * zero when dividing.
   */
  @Override
  protected String getFragmentShader() {
	  	    
    // Worked axes: t.w = 0 gives a = b = 2, a circle, while t.w = 1 gives a = 4 and b = 1, and at
    // angle 0 the bounding box is max_x = 4, max_y = 1. Only offsets with j > 0, or j = 0 and i >
    // 0, are visited. Each offset also samples its mirror, which goes to the opposite sector
    // and(k+4, 7) (0↔4, 1↔5, …); and() rebuilds bitwise AND by repeated halving. Steps are
    // 4/u_Size per unit, and the Gaussian factor falls to exp(-3.125) ≈ 0.044 at the ellipse rim.
    return 
		"#extension GL_EXT_gpu_shader4 : enable\n" +		
		"precision highp float;\n" +
		
		"uniform sampler2D u_Texture0;\n" +
		"uniform sampler2D u_Texture1;\n" +		
		"varying vec2 v_TexCoord;\n" +
		"uniform vec2 u_Size;\n" +
		
		"uniform float u_Sigma;\n" +
		"const int N = 8;\n" +
		    
		"const float HALF_SQRT2 = 0.7071067811865475244;\n" +
		"const float radius = 2.0;\n" +
		"const float alpha = 1.0;\n" +
		"const float q = 8.0;\n" +
				
		"    vec2 img_size;\n" +
		"int modi(int x, int y) {\n" +
		"    return x - y * (x / y);\n" +
		"}\n" +
		"int and(int a, int b) {\n" +
		"    int result = 0;\n" +
		"    int n = 1;\n" + 
		"    for(int i = 0; i < 8; i++) {\n" +	
		"        if ((modi(a, 2) == 1) && (modi(b, 2) == 1)) {\n" +
		"            result += n;\n" +
		"        }\n" +
		"        a = a / 2;\n" +
		"        b = b / 2;\n" +
		"        n = n * 2;\n" +		
		"        if(!(a > 0 && b > 0)) {\n" +
		"            break;\n" +
		"        }\n" +
		"    }\n" +
		"    return result;\n" +
		"}\n" +
		
		"vec2 normalizeSize()\n" +
		"\t\t{\n" +
		"\t\t\tvec2 insize = u_Size;\n" +
		"\t\t\tvec2 outsize;\n" +
		"\t\t\tfloat mindim = 120.0;\n" +
		"\t\t\tif (insize.x > insize.y)\n" +
		"\t\t\t{\n" +
		"\t\t\t\toutsize.y = mindim;\n" +
		"\t\t\t\toutsize.x = insize.x * mindim/insize.y;\n" +
		"\t\t\t}\n" +
		"\t\t\telse\n" +
		"\t\t\t{\n" +
		"\t\t\t\toutsize.x = mindim;\n" +
		"\t\t\t\toutsize.y = insize.y * mindim/insize.x;\n" +
		"\t\t\t}\n" +
		"\t\t\treturn outsize;\n" +
		"\t\t}\n" +
		"void main (void) {\n" +
		"\t  float sigma = u_Sigma;\n" +
		
		"    vec2 uv = v_TexCoord;\n" +
		"    vec2 src_size = u_Size/2.0;\n" +
		"    vec4 t = texture2D(u_Texture1, uv);\n" +
		"    float a = radius * clamp((alpha + t.w) / alpha, 0.1, 2.0); \n" + 
		"    float b = radius * clamp(alpha / (alpha + t.w), 0.1, 2.0);\n" +
		"    float cos_phi = cos(t.z);\n" +
		"    float sin_phi = sin(t.z);\n" +
		"    mat2 SR = mat2(cos_phi/a, -sin_phi/b, sin_phi/a, cos_phi/b);\n" +
		"    float aa = a * a;\n" +
		"\tfloat bb = b * b;\n" +
		"\tfloat coscos_phi = cos_phi * cos_phi;\n" +
		"\tfloat sinsin_phi = sin_phi * sin_phi;\n" +
		"\tint max_x = int(sqrt(aa * coscos_phi + bb * sinsin_phi));\n" +
		"\tint max_y = int(sqrt(aa * sinsin_phi + bb * coscos_phi));\n" +
		"    vec4 m[8];\n" +
		"    vec3 s[8];\n" +
		"    {\n" +
		"    \tvec3 c = texture2D( u_Texture0, uv ).rgb;\n" +
		"        float w = 1.0 / float(N);\n" +
		"        for (int k = 0; k < N; ++k) {\n" +
		"            m[k] =  vec4(c * w, w);\n" +
		"            s[k] = c * c * w;\n" +
		"        }\n" +
		"    }\n" +
		"    for (int j = 0; j <= max_y; ++j)  {\n" +
		"        for (int i = -max_x; i <= max_x; ++i) {\n" +
		"            if ((j !=0) || (i > 0)) {\n" +
		"                vec2 v = SR * vec2(i,j);\n" +
		"                float dotv = dot(v,v);\n" +
		"                if (dotv <= 1.0) {\n" +
		"                    vec3 c0 = texture2D(u_Texture0, uv + 2.0*vec2(i,j)/src_size).rgb;\n" +
		"                    vec3 c1 = texture2D(u_Texture0, uv - 2.0*vec2(i,j)/src_size).rgb;\n" +
		"                    vec3 cc0 = c0 * c0;\n" +
		"                    vec3 cc1 = c1 * c1;\n" +
		"                    float sum = 0.0;\n" +
		"\t\t\t\t\tfloat w[8];\n" +
		"\t\t\t\t\tfloat z, vxx, vyy;\n" +
		"\t\t\t\t\tvxx = 0.33 - 3.77 * v.x * v.x;\n" +
		"\t\t\t\t\tvyy = 0.33 - 3.77 * v.y * v.y;\n" +
		"\t\t\t\t\tz = max(0.0,  v.y + vxx); sum += w[0] = z * z;\n" +
		"\t\t\t\t\tz = max(0.0, -v.x + vyy); sum += w[2] = z * z;\n" +
		"\t\t\t\t\tz = max(0.0, -v.y + vxx); sum += w[4] = z * z;\n" +
		"\t\t\t\t\tz = max(0.0,  v.x + vyy); sum += w[6] = z * z;\n" +
		"\t\t\t\t\tv = HALF_SQRT2 * vec2( v.x - v.y, v.x + v.y );\n" +
		"\t\t\t\t\tvxx = 0.33 - 3.77 * v.x * v.x;\n" +
		"\t\t\t\t\tvyy = 0.33 - 3.77 * v.y * v.y;\n" +
		"\t\t\t\t\tz = max(0.0,  v.y + vxx); sum += w[1] = z * z;\n" +
		"\t\t\t\t\tz = max(0.0, -v.x + vyy); sum += w[3] = z * z;\n" +
		"\t\t\t\t\tz = max(0.0, -v.y + vxx); sum += w[5] = z * z;\n" +
		"\t\t\t\t\tz = max(0.0,  v.x + vyy); sum += w[7] = z * z;\n" +
		"\t\t\t\t\tfloat g = exp(-3.125 * dotv) / sum;\n" +
		"\t\t\t\t\tfor (int k = 0; k < N; ++k) {\n" +
		"\t\t\t\t\t\tfloat wk = w[k] * g;\n" +
		"\t\t\t\t\t\tm[k] += vec4(c0 * wk, wk);\n" +
		"\t\t\t\t\t\ts[k] += cc0 * wk;\n" +
		"\t\t\t\t\t\tint idx = and((k+4), 7);\n" +
		"\t\t\t\t\t\tm[idx] += vec4(c1 * wk, wk);\n" +
		"\t\t\t\t\t\ts[idx] += cc1 * wk;\n" +
		"\t\t\t\t\t}\n" +
		"                }\n" +
		"            }\n" +
		"        }\n" +
		"    }\n" +
		"    vec4 o = vec4(0.0);\n" +
		"    for (int k = 0; k < N; ++k) {\n" +
		"        m[k].rgb /= m[k].w;\n" +
		"        s[k] = abs(s[k] / m[k].w - m[k].rgb * m[k].rgb);\n" +
		"        float sigma2 = s[k].r + s[k].g + s[k].b;\n" +
		"        float w = 1.0 / (1.0 + pow(255.0 * sigma2, 0.5 * q));\n" +
		"        o += vec4(m[k].rgb * w, w);\n" +
		"    }\n" +
		"    gl_FragColor = vec4(o.rgb / o.w, 1.0);\n" +
		"}\n";		    
  }
  
  @Override
  protected void drawFrame() {
    // Times the frame draw; the result is not used
	long ms_BeginTime = System.currentTimeMillis();
    
    super.drawFrame();
    
    long ms_EndTime = System.currentTimeMillis();
	
  }
  
  @Override
  protected void initShaderHandles() {
	  	  			
  	  super.initShaderHandles();
  	  sigmaHandle = GLES20.glGetUniformLocation(programHandle,UNIFORM_SIGMA);
  	  
  }
  
  @Override
  protected void passShaderValues() {	  
	  
	  super.passShaderValues();			   
	  // Uploads the stored sigma on every pass, so a setSigma call takes effect at the next draw.
	  GLES20.glUniform1f(sigmaHandle, this.sigma); 
	  
  }
  
  public void setSigma(float sigma){
  	this.sigma = sigma;  	 
  }
  
  /**
   * Returns the value last stored, which AnisoFilter.getParameter passes back.
   */
  public float getSigma(){
  	return this.sigma;  	 
  }
  
  
}
