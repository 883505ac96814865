/*
 * Renders an image as a Voronoi mosaic. A GLSL fragment shader places one jittered feature point
 * in each lattice cell, finds which cell's point lies nearest to each pixel, and fills the pixel
 * with the image colour sampled at that cell's corner. Two floats control the look: density scales
 * texture coordinates into lattice units, and displacement scales how far each feature point may
 * stray from its cell centre. The constructor and setters only store these values.
 * initShaderHandles resolves the two uniform locations once the program exists, and
 * passShaderValues uploads the stored values each time it runs, so a setter change shows on the
 * next pass.
 */
package project.android.imageprocessing.filter.effect;

import android.opengl.GLES20;

import project.android.imageprocessing.filter.BasicFilter;

public class VoronoiFilter extends BasicFilter {
	
    /**
     * Must match the uniform name declared in the shader string, because initShaderHandles looks
     * the location up by this exact text.
     */
    static final String UNIFORM_DISPLACEAMT = "u_DisplaceAmt";
    /**
     * Uniform location filled in by initShaderHandles; it holds Java's default 0 until then.
     */
    private int displaceAmtHandle; 
    /**
     * Jitter scale for the feature points. At 0, dx becomes Pf.x+0.5, Pf.x-0.5 and Pf.x-1.5, the
     * distances to the three column centres, so the cells form a regular square grid. Larger
     * values let fract(p*K)-Ko, which lies in [-3/7, 4/7), push points further off centre.
     */
    private float displaceAmt;
    static final String UNIFORM_DENSITY = "u_Density";
    private int densityHandle; 
    /**
     * Number of cells per unit of texture coordinate. With density 10, uv (0.37, 0.52) becomes
     * position (3.7, 5.2); if the nearest feature point belongs to cell (3, 5), the pixel takes
     * the colour at (0.3, 0.5). The shader divides by this value, so it must be non-zero.
     */
    private float density;

	/**
	 * Only stores the two parameters; nothing reaches GL until passShaderValues runs after the
	 * program is built.
	 */
	public VoronoiFilter(float density, float displaceAmt, int pxsize) {
		this.density = density;
		this.displaceAmt = displaceAmt;
	}
	
	/**
	 * Each pixel's uv is first scaled by (1 - zoom), so coordinates span 0 to 0.99 and the far
	 * edge texels are not reached. cellularID tests all nine neighbouring cells with strict
	 * less-than, so on a tie the cell scanned first wins. cellular returns the two nearest
	 * distances, F1 and F2. It runs three times, at the pixel and shifted 0.05 along each axis, to
	 * build the facet normal that the other light modes use.
	 */
	@Override
	protected String getFragmentShader() {
		// displaceMode, lightMode and distFormula are preprocessor defines, not uniforms. Changing
		// them means editing this string and recompiling the program. With displaceMode 2, the
		// jitter ignores texture luminance and equals u_DisplaceAmt everywhere. distFormula 1.0
		// makes each mix() pick the Manhattan distance abs(dx)+abs(dy) and skip sqrt, so cell
		// borders follow that metric. cellularID returns the winning cell's own index, unwrapped,
		// so a neighbour before index 0 stays -1 and samples the clamped image edge. With
		// lightMode 0, only tx2 reaches gl_FragColor.
		return 
			"precision highp float;"

			 + "uniform sampler2D u_Texture0;"
			 + "varying vec2 v_TexCoord;"
		     + "uniform float u_DisplaceAmt;\n"
		     + "uniform float u_Density;\n"

		     + "#define displaceMode 2\n"
		     + "#define lightMode 0\n"
		     + "#define distFormula 1.0\n"
		     + "#define uvOffset vec2(0.0,0.0)\n"
		     + "#define zoom 0.01\n"
		     + "#define N vec4(0.,0.,0.,0.)\n"
		     + "float jitter;\n"
		     
	         + "float jit(float jitter, float lum){\n"
		     +	"if (displaceMode==0)\n" //displaceMode A: more jitter in brighter areas
		     +	"return jitter=lum*u_DisplaceAmt;//more jitter in brighter areas\n"
		     +	"else if (displaceMode==1)\n" //displaceMode B: more jitter in darker areas
		     +	"return jitter=1.-lum*u_DisplaceAmt;//more jitter in darker areas\n"
		     + "else\n" //displaceMode C: disregard texture in jitter creation
		     + "return jitter=u_DisplaceAmt;//disregard texture in jitter creation\n"
		     +"}\n"

		     + "vec3 permute(vec3 x) {\n"
		     + "  return mod((34.0 * x + 1.0) * x, 289.0);\n"
		     + "}\n"

		     + "vec2 cellular(vec2 P, float jitter, float lum) {\n"
		     +	"#define K 0.142857142857 // 1/7\n"
		     +	"#define Ko 0.428571428571 // 3/7\n"
		     + "\tvec2 Pi = mod(floor(P), 289.0);\n "
		     + "\tvec2 Pf = fract(P);\n"
		     + "\tvec3 oi = vec3(-1.0, 0.0, 1.0);\n"
		     + "\tvec3 of = vec3(-0.5, 0.5, 1.5);\n"
		     + "\tvec3 px = permute(Pi.x + oi);\n"
		     + "\tvec3 p = permute(px.x + Pi.y + oi); // p11, p12, p13\n"
		     + "\tvec3 ox = fract(p*K) - Ko;\n"
		     + "\tvec3 oy = mod(floor(p*K),7.0)*K - Ko;\n"
		     + "\tvec3 dx = Pf.x + 0.5 + jit(jitter, lum)*ox;\n"
		     + "\tvec3 dy = Pf.y - of + jit(jitter, lum)*oy;\n"

		     + "\tvec3 d1 = mix(dx * dx + dy * dy,  abs(dx) + abs(dy), distFormula); // d11, d12 and d13, squared, mixed with not squared\n"
		     + "\tp = permute(px.y + Pi.y + oi); // p21, p22, p23\n"
		     + "\tox = fract(p*K) - Ko;\n"
		     + "\toy = mod(floor(p*K),7.0)*K - Ko;\n"
		     + "\tdx = Pf.x - 0.5 + jit(jitter, lum)*ox;\n"
		     + "\tdy = Pf.y - of + jit(jitter, lum)*oy;\n"
		     + "\tvec3 d2 = mix(dx * dx + dy * dy,  abs(dx) + abs(dy), distFormula); // d21, d22 and d23, squared\n"
		     + "\tp = permute(px.z + Pi.y + oi); // p31, p32, p33\n"
		     + "\tox = fract(p*K) - Ko;\n"
		     + "\toy = mod(floor(p*K),7.0)*K - Ko;\n"
		     + "\tdx = Pf.x - 1.5 + jit(jitter, lum)*ox;\n"
		     + "\tdy = Pf.y - of + jit(jitter, lum)*oy;\n"
		     + "\tvec3 d3 = mix(dx * dx + dy * dy,  abs(dx) + abs(dy), distFormula); // d31, d32 and d33, squared\n"
		     + "\t// Sort out the two smallest distances (F1, F2)\n"
		     + "\tvec3 d1a = min(d1, d2);\n"
		     + "\td2 = max(d1, d2); // Swap to keep candidates for F2\n"
		     + "\td2 = min(d2, d3); // neither F1 nor F2 are now in d3\n"
		     + "\td1 = min(d1a, d2); // F1 is now in d1\n"
		     + "\td2 = max(d1a, d2); // Swap to keep candidates for F2\n"
		     + "\td1.xy = (d1.x < d1.y) ? d1.xy : d1.yx; // Swap if smaller\n"
		     + "\td1.xz = (d1.x < d1.z) ? d1.xz : d1.zx; // F1 is in d1.x\n"
		     + "\td1.yz = min(d1.yz, d2.yz); // F2 is now not in d2.yz\n"
		     + "\td1.y = min(d1.y, d1.z); // nor in  d1.z\n"
		     + "\td1.y = min(d1.y, d2.x); // F2 is in d1.y, we're done.\n"
		     + "\treturn mix(sqrt(d1.xy),d1.xy,distFormula);\n"
		     + "}\n"
		     
		     + "vec2 cellularID(vec2 P, float jitter, float lum) {\n"
		     + "\tvec2 Pi = mod(floor(P), 289.0);\n "
		     + "\tvec2 Pf = fract(P);\n"
		     + "\tvec3 oi = vec3(-1.0, 0.0, 1.0);\n"
		     + "\tvec3 of = vec3(-0.5, 0.5, 1.5);\n"
		     + "\tvec3 px = permute(Pi.x + oi);\n"
		     + "\tvec3 p = permute(px.x + Pi.y + oi); // p11, p12, p13\n"
		     + "\tvec3 ox = fract(p*K) - Ko;\n"
		     + "\tvec3 oy = mod(floor(p*K),7.0)*K - Ko;\n"
		     + "\tvec3 dx = Pf.x + 0.5 + jit(jitter, lum)*ox;\n"
		     + "\tvec3 dy = Pf.y - of + jit(jitter, lum)*oy;\n"

		     + "\tvec3 d1 = mix(dx * dx + dy * dy,  abs(dx) + abs(dy), distFormula); // d11, d12 and d13, squared, mixed with not squared\n"
		     + "\tp = permute(px.y + Pi.y + oi); // p21, p22, p23\n"
		     + "\tox = fract(p*K) - Ko;\n"
		     + "\toy = mod(floor(p*K),7.0)*K - Ko;\n"
		     + "\tdx = Pf.x - 0.5 + jit(jitter, lum)*ox;\n"
		     + "\tdy = Pf.y - of + jit(jitter, lum)*oy;\n"
		     + "\tvec3 d2 = mix(dx * dx + dy * dy,  abs(dx) + abs(dy), distFormula); // d21, d22 and d23, squared\n"
		     + "\tp = permute(px.z + Pi.y + oi); // p31, p32, p33\n"
		     + "\tox = fract(p*K) - Ko;\n"
		     + "\toy = mod(floor(p*K),7.0)*K - Ko;\n"
		     + "\tdx = Pf.x - 1.5 + jit(jitter, lum)*ox;\n"
		     + "\tdy = Pf.y - of + jit(jitter, lum)*oy;\n"
		     + "\tvec3 d3 = mix(dx * dx + dy * dy,  abs(dx) + abs(dy), distFormula); // d31, d32 and d33, squared\n"
		     
		     + "  \tfloat f1 = d1.x;\n"
		     + "\tvec2 ci = vec2(Pi.x - 1.0, Pi.y - 1.0);\n"
		     + "\tif (d1.y < f1) { f1 = d1.y; ci = vec2(Pi.x - 1.0, Pi.y); }\n"
		     + "\tif (d1.z < f1) { f1 = d1.z; ci = vec2(Pi.x - 1.0, Pi.y + 1.0); }\n"
		     + "\tif (d2.x < f1) { f1 = d2.x; ci = vec2(Pi.x      , Pi.y - 1.0); }\n"
		     + "\tif (d2.y < f1) { f1 = d2.y; ci = vec2(Pi.x      , Pi.y); }\n"
		     + "\tif (d2.z < f1) { f1 = d2.z; ci = vec2(Pi.x      , Pi.y + 1.0); }\n"
		     + "\tif (d3.x < f1) { f1 = d3.x; ci = vec2(Pi.x + 1.0, Pi.y - 1.0); }\n"
		     + "\tif (d3.y < f1) { f1 = d3.y; ci = vec2(Pi.x + 1.0, Pi.y); }\n"
		     + "\tif (d3.z < f1) { f1 = d3.z; ci = vec2(Pi.x + 1.0, Pi.y + 1.0); }\n"
		     + "\treturn ci + floor(P) - Pi;\n"
		     + "}\n"

		     + "vec3 hsv(const in float h, const in float s, const in float v) {\n"
		     + "\treturn mix(vec3(1.),clamp((abs(fract(h+vec3(3.,2.,1.)/3.)*6.-3.)-1.),0.,1.),s)*v;\n"
		     + "}\n"

	         + "void main()\n"
	         + "{\n"

		     + "\tvec2 uv = (v_TexCoord)*(1.-zoom)+uvOffset;\n"
	         + "\tvec4 tx=texture2D(u_Texture0,uv);\n"
		     + "\tfloat lum=length(tx.rgb);\n"

		     + "\tvec2 position = uv * u_Density;\n"
		     + "\tvec2 Fid = cellularID(position, jitter, lum);\n"
		     + "\tvec4 tx2=texture2D(u_Texture0,Fid/u_Density); \n"
		     
		     + " \tvec2 F = cellular(position, jitter, lum);\n"
		     + "\tvec2 Fx = cellular(position-vec2(0.05,0.0), jitter, lum);\n"
		     + "\tvec2 Fy = cellular(position-vec2(0.0,0.05), jitter, lum);\n"

		     + " \tfloat nBasic = 0.1+(F.y-F.x);\n"
		     + "\tfloat facets = 0.1+abs(F.y*(N.x+N.y)-F.x);\n"
		     + "\tfloat facetsX = 0.1+abs(Fx.y*(N.x+N.z)-Fx.x);\n"
		     + "\tfloat facetsY = 0.1+abs(Fy.y*(N.x+N.w)-Fy.x);\n"
		     + "\tvec3 normalFacet = vec3(facets - facetsX, facets - facetsY, 0.1);\n"

		     + "    vec4 fc = vec4(-dot(normalize(normalFacet),normalize(vec3((uv)-.5,-1.0))));\n"

		     + "\tif(lightMode==0){\n"
		     + "\tvec3 color = vec3(tx2.rgb);\n"
		     + "\tgl_FragColor = vec4( color, 1.0);\n"
		     + "\t}\n"
		     + "\telse if(lightMode==1){\n"
		     + "\tvec3 color = vec3(tx2.rgb) * nBasic;\t\n"
		     + "\tgl_FragColor = vec4( color, 1.0);\n"
		     + "\t}\n"
		     + "\telse if(lightMode==2){\n"
		     + "\tvec3 color = vec3(tx2.rgb) * fc.rgb;\t\n"
		     + "\tgl_FragColor = vec4( color, 1.0);\n"
		     + "\t}\t\n"
		     + "\telse if(lightMode==3){\n"
		     + "\tvec3 color = normalize(normalFacet)+.5;\t\n"
		     + "\tgl_FragColor = vec4( color, 1.0);\n"
		     + "\t}\n"
		     
		     +"}\n";
	}
	
	
	/**
	 * Both lookups need a linked program in programHandle. A name absent from the shader yields
	 * -1, and glUniform1f ignores an upload to location -1.
	 */
	@Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        displaceAmtHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_DISPLACEAMT);
        densityHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_DENSITY);
    }

    /**
     * Uploads the current field values whenever it runs, which is how setter changes reach the
     * shader without rebuilding the program.
     */
    @Override
    protected void passShaderValues() {
        super.passShaderValues();

        GLES20.glUniform1f(displaceAmtHandle, displaceAmt);
        GLES20.glUniform1f(densityHandle, density);

    }

	/**
	 * Value last stored, which may not yet have been uploaded if passShaderValues has not run
	 * since the change.
	 */
	public float getDisplaceAmt() {
		return displaceAmt;
	}

	/**
	 * Takes effect on the next passShaderValues. No recompilation is needed because this is a
	 * uniform, not one of the shader's defines.
	 */
	public void setDisplaceAmt(float displaceAmt) {
		this.displaceAmt = displaceAmt;
	}

	/**
	 * Value last stored by the constructor or setDensity.
	 */
	public float getDensity() {
		return density;
	}

	/**
	 * Takes effect on the next passShaderValues. It must stay non-zero because the shader divides
	 * the cell index by it.
	 */
	public void setDensity(float density) {
		this.density = density;
	}

}
