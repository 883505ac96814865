/*
 * Renders its input at half the source width and height, using integer division (1281 becomes
 * 640), and blurs it with a square Gaussian kernel. sigma comes from the constructor or setSigma
 * and is uploaded on every draw. Extending HalfPointFilter gives the output a half-float target
 * when the device supports one.
 */
package filters.fabs;

import android.opengl.GLES20;

import project.android.imageprocessing.input.GLTextureOutputRenderer;

public class FabsGaussFilter extends HalfPointFilter {

    private float sigma;
    private int sigmaHandle;

    private static final String UNIFORM_SIGMA = "u_Sigma";

    public FabsGaussFilter(float sigma){
        this.sigma = sigma;
    }

    @Override
    public void newTextureReady(int texture_in, GLTextureOutputRenderer source, boolean newData) {

        // Only new data marks the filter dirty; the size is still reset and a draw requested
        // either way.
        if(newData)
        {
           markAsDirty();
        }
        this.texture_in = texture_in;

        // this is a half-point filter: render at half the source size
        setWidth( source.getWidth() / 2);
        setHeight(source.getHeight() / 2);

        onDrawFrame();
    }

    @Override
    protected String getFragmentShader() {
        // The kernel radius is ceil(2 sigma) texels of u_Size. For sigma 1.5 the radius is 3,
        // giving 7x7 = 49 taps, each weighted by exp(-d^2/(2 sigma^2)) and divided by the sum of
        // the weights. A sigma of 0 or below gives radius 0 and a plain copy, which skips the loop
        // that would divide by twoSigma2 = 0.
        return "" +
                "precision highp float;\n" +
                "uniform sampler2D u_Texture0;\n" +
                "varying vec2 v_TexCoord;\n" +
                "uniform float u_Sigma;\n" +
                "uniform vec2 u_Size;\n" +
                "vec2 normalizeSize()\n" +
                "\t\t{\n" +
                "\t\t\tvec2 insize = u_Size;\n" +
                "\t\t\tvec2 outsize;\n" +
                "\t\t\treturn insize;\n" +
                "\t\t}\n" +
                "void main (void) {\n" +
                "\t  float sigma = u_Sigma;\n" +
                "    vec2 img_size = normalizeSize();\n" +
                "    vec2 uv = v_TexCoord;\n" +
                "    float twoSigma2 = 2.0 * sigma * sigma;\n" +
                "    int halfWidth = int(ceil( 2.0 * sigma ));\n" +
                "    vec3 sum = vec3(0.0);\n" +
                "    if (halfWidth > 0) {\n" +
                "        float norm = 0.0;\n" +
                "        for ( int i = -halfWidth; i <= halfWidth; ++i ) {\n" +
                "            for ( int j = -halfWidth; j <= halfWidth; ++j ) {\n" +
                "                float d = length(vec2(i,j));\n" +
                "                float kernel = exp( -d *d / twoSigma2 );\n" +
                "                vec3 c = texture2D(u_Texture0, uv + 1.0*vec2(i,j) / img_size).rgb;\n" +
                "                norm += kernel;\n" +
                "                sum += kernel * c;\n" +
                "            }\n" +
                "        }\n" +
                "        sum /= norm;\n" +
                "    } else {\n" +
                "        sum =  texture2D(u_Texture0, uv).rgb;\n" +
                "    }\n" +
                "    gl_FragColor = vec4(sum, 1.0);\n" +
                "}\n";
    }


    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        // The location is looked up after the base class has created programHandle.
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
}
