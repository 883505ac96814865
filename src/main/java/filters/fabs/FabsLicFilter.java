/*
 * Smooths a colour image along a flow field by line-integral convolution with a single sigma.
 * Input slot 0 is the colour image, and slot 1 is a texture whose xy channels hold the flow
 * direction. setSigma stores sigma, and passShaderValues uploads it on each draw using the
 * location found in initShaderHandles. Unlike FabsFaceFilter, step lengths are measured against
 * u_Size as it is, with no rescaling to a shorter side of 1080 and no face regions.
 */
package filters.fabs;

import android.opengl.GLES20;

import project.android.imageprocessing.filter.MultiInputFilter;

public class FabsLicFilter  extends MultiInputFilter {

    /**
     * Defaults to 0, which makes halfWidth 0, so neither walk runs and the output equals the input
     * colour.
     */
    private float sigma;
    private int sigmaHandle;

    int slowcount = 0;

    private static final String UNIFORM_SIGMA = "u_Sigma";

    public FabsLicFilter(){
        super(2);
    }

    @Override
    protected String getFragmentShader() {

        // a.t starts as the flow at the pixel and b.t as its negation, so the two walks leave in
        // opposite directions. step keeps each walk from turning back by flipping any sampled
        // direction whose dot product with the previous one is negative. Each step adds dw to w,
        // and its sample is weighted dw*exp(-w^2/(2 sigma^2)). With sigma 2, a walk stops once w
        // reaches 4. The summed colour is then divided by the total weight, which includes the
        // centre's 1.
        return "" +
                "precision highp float;\n" +
                "uniform sampler2D u_Texture0;\n" +
                "uniform sampler2D u_Texture1;\n" +
                "varying vec2 v_TexCoord;\n" +
                "uniform vec2 u_Size;\n" +
                "uniform float u_Sigma;\n" +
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
                "\t\t\treturn insize;\n" +
                "\t\t}\n" +
                "void step(inout lic_t s) {\n" +
                "    vec2 t = texture2D(u_Texture1, s.p).xy;\n" +
                "    if (dot(t, s.t) < 0.0) t = -t;\n" +
                "    s.t = t;\n" +
                "    s.dw = (abs(t.x) > abs(t.y))?\n" +
                "        abs((fract(s.p.x) - 0.5 - sign(t.x)) / t.x) :\n" +
                "        abs((fract(s.p.y) - 0.5 - sign(t.y)) / t.y);\n" +
                "    s.p += t * s.dw / img_size;\n" +
                "    s.w += 1.0 *s.dw;\n" +
                "}\n" +
                "void main (void) {\n" +
                "\t  float sigma = u_Sigma;\n" +
                "    img_size = normalizeSize();\n" +
                "    float twoSigma2 = 2.0 * sigma * sigma;\n" +
                "    float halfWidth = 2.0 * sigma;\n" +
                "    vec2 uv = v_TexCoord;\n" +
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
        this.sigmaHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_SIGMA);
    }

    @Override
    protected void passShaderValues() {
        super.passShaderValues();
        GLES20.glUniform1f(this.sigmaHandle, sigma);
    }

    public void setSigma(float sigma)
    {
        this.sigma = sigma;
    }

    public float getSigma()
    {
        return sigma;
    }
}
