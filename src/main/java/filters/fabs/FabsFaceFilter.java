/*
 * Smooths a colour image along a flow field by line-integral convolution, smoothing more or less
 * strongly inside up to three face rectangles. Input slot 0 is the colour image, and slot 1 is a
 * texture whose xy channels give the local flow direction. setSigma and setParameter only store
 * values on the Java side. passShaderValues uploads sigma and the three face rectangles on every
 * draw, using the uniform locations initShaderHandles looked up. Each fragment walks the flow
 * forward and backward, summing Gaussian-weighted colour samples.
 */
package filters.fabs;

import android.opengl.GLES20;

import filters.basic.FilterAttributes;

import project.android.imageprocessing.filter.MultiInputFilter;

public class FabsFaceFilter extends MultiInputFilter {

    /**
     * Blur length along the flow. It stays 0 until setSigma is called, and at 0 neither walk
     * starts, so each pixel keeps its own colour.
     */
    private float sigma;

    private int sigmaHandle;
    private int face0Handle;
    private int face1Handle;
    private int face2Handle;

    int slowcount = 0;

    private static final String UNIFORM_SIGMA = "u_Sigma";
    private static final String UNIFORM_FACE0 = "u_Face0";
    private static final String UNIFORM_FACE1 = "u_Face1";
    private static final String UNIFORM_FACE2 = "u_Face2";

    /**
     * Face rectangles are stored as {x0, y0, x1, y1} in texture coordinates and tested with strict
     * inequalities. The default of all zeros can never contain a point, so no scaling happens
     * until a face is set.
     */
    private float[] face0 = new float[4];
    private float[] face1 = new float[4];
    private float[] face2 = new float[4];

    public FabsFaceFilter() {
        super(2);
    }

    @Override
    protected String getFragmentShader() {

        // normalizeSize scales u_Size so its shorter side is 1080 (720x1280 becomes 1080x1920),
        // which ties the step length to that scale rather than to the input resolution. Inside a
        // face, sigma is multiplied by the face width over 0.7, so a face 0.35 wide halves it, and
        // overlapping faces multiply their factors. step flips any sampled direction that points
        // against the previous one, advances p by dw along it and adds dw to w. Samples are
        // weighted by dw*exp(-w^2/(2 sigma^2)) until w reaches 2 sigma, and the centre pixel
        // starts with weight 1.
        return "" +
                "precision highp float;\n" +
                "uniform sampler2D u_Texture0;\n" +
                "uniform sampler2D u_Texture1;\n" +
                "varying vec2 v_TexCoord;\n" +
                "uniform vec2 u_Size;\n" +
                "uniform float u_Sigma;\n" +
                "uniform vec4 u_Face0;\n" +
                "uniform vec4 u_Face1;\n" +
                "uniform vec4 u_Face2;\n" +
                "struct lic_t {\n" +
                "    vec2 p;\n" +
                "    vec2 t;\n" +
                "    float w;\n" +
                "    float dw;\n" +
                "};\n" +
                "    vec2 img_size;\n" +
                "vec2 normalizeSize()\n" +
                "\t\t{\n" +
                "\t\t\tvec2 insize = u_Size;\n" +
                "\t\t\tvec2 outsize;\n" +
                "\t\t\tfloat mindim = min(insize.x, insize.y);\n" +
                "\t\t\treturn insize*1080./mindim;\n" +
                "\t\t}\n" +
                "void step(inout lic_t s) {\n" +
                "    vec2 t = texture2D(u_Texture1, s.p).xy;\n" +
                "    if (dot(t, s.t) < 0.0) t = -t;\n" +
                "    s.t = t;\n" +
                "    s.dw = (abs(t.x) > abs(t.y))?\n" +
                "        abs((fract(s.p.x) - 0.5 - sign(t.x)) / t.x) :\n" +
                "        abs((fract(s.p.y) - 0.5 - sign(t.y)) / t.y);\n" +
                "    s.p += 1.0 * t * s.dw / img_size;\n" +
                "    s.w += 1.0 *s.dw;\n" +
                "}\n" +
                "void main (void) {\n" +
                "\t  float sigma = u_Sigma;\n" +
                "    img_size = normalizeSize();\n" +
                "    vec2 uv = v_TexCoord;\n" +
                "    vec4 face;\n" +
                "\t  float factor;\n" +
                "    face = u_Face0;\n" +
                "    if ((uv.x > face[0])&&(uv.x < face[2])&&(uv.y > face[1])&&(uv.y < face[3]))\n" +
                "\t  {\n" +
                "    \t\tfactor = (face[2]-face[0])/0.7;\n" +
                "    \t\tsigma = sigma * factor;\n" +
                "\t  }\n" +
                "    face = u_Face1;\n" +
                "    if ((uv.x > face[0])&&(uv.x < face[2])&&(uv.y > face[1])&&(uv.y < face[3]))\n" +
                "    \t\tsigma = sigma * (face[2]-face[0])/0.7;\n" +
                "    face = u_Face2;\n" +
                "    if ((uv.x > face[0])&&(uv.x < face[2])&&(uv.y > face[1])&&(uv.y < face[3]))\n" +
                "    \t\tsigma = sigma * (face[2]-face[0])/0.7;\n" +
                "    float halfWidth = 2.0 * sigma;\n" +
                "    float twoSigma2 = 2.0 * sigma * sigma;\n" +
                "    vec3 c = texture2D( u_Texture0, uv ).xyz;\n" +
                "    float w = 1.0;\n" +
                "    lic_t a, b;\n" +
                "    a.p = b.p = uv;\n" +
                "    a.t =  texture2D(u_Texture1, uv ).xy / img_size;\n" +
                "    b.t = -a.t;\n" +
                "    a.w = b.w = 0.0;\n" +
                "    while (a.w < halfWidth) {\n" +
                "        step(a);\n" +
                "        float k = a.dw * exp(-a.w * a.w / twoSigma2);\n" +
                "        c += k * texture2D(u_Texture0, a.p).xyz;\n" +
                "        w += k;\n" +
                "    }\n" +
                "    while (b.w < halfWidth) {\n" +
                "        step(b);\n" +
                "        float k = b.dw * exp(-b.w * b.w / twoSigma2);\n" +
                "        c += k * texture2D(u_Texture0, b.p).xyz;\n" +
                "        w += k;\n" +
                "    }\n" +
                "    c /= w;\n" +
                "    gl_FragColor = vec4(c, 1.0);\n" +
                "}\n";
    }

    @Override
    protected void drawFrame() {
        long startTime = System.currentTimeMillis();
        super.drawFrame();
        long endTime = System.currentTimeMillis();
    }


    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        // This must run after super.initShaderHandles, which sets programHandle. The uniform names
        // must match the declarations in the shader text.
        this.sigmaHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_SIGMA);
        this.face0Handle = GLES20.glGetUniformLocation(programHandle, UNIFORM_FACE0);
        this.face1Handle = GLES20.glGetUniformLocation(programHandle, UNIFORM_FACE1);
        this.face2Handle = GLES20.glGetUniformLocation(programHandle, UNIFORM_FACE2);
    }

    @Override
    protected void passShaderValues() {
        super.passShaderValues();
        // Uniforms are sent on every draw, so a setSigma or setParameter call shows up on the next
        // frame.
        GLES20.glUniform1f(this.sigmaHandle, sigma);

        // Four elements are read from each array, so a face array shorter than four throws here
        // rather than in setParameter.
        GLES20.glUniform4f(this.face0Handle, face0[0],face0[1],face0[2],face0[3]);
        GLES20.glUniform4f(this.face1Handle, face1[0],face1[1],face1[2],face1[3]);
        GLES20.glUniform4f(this.face2Handle, face2[0],face2[1],face2[2],face2[3]);
    }

    public void setSigma(float sigma)
    {
        this.sigma = sigma;
    }

    public float getSigma()
    {
        return sigma;
    }

    @Override
    public void setParameter(String parameter, float[] value) {
        // The caller's array itself is kept, not a copy, so later changes to it reach the shader;
        // unknown keys are ignored.
        if(parameter.equals(FilterAttributes.FACE0))
            face0 = value;
        else if(parameter.equals(FilterAttributes.FACE1))
            face1 = value;
        else if(parameter.equals(FilterAttributes.FACE2))
            face2 = value;
    }


}
