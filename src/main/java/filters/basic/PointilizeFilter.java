/*
 * Paints the input as layered round dabs outside a central disc, using a noise texture to jitter
 * the dab grid. Constructor arguments set the dab size, the maximum opacity and how fast size
 * shrinks across layers. The noise bitmap comes from TextureCache, is uploaded on the first
 * newTextureReady and is deleted in destroy. Each frame refreshes the aspect ratio from the source
 * before textures are passed on, and passShaderValues uploads all four floats.
 */
package filters.basic;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import fenredor.camart.cartoon.utils.TextureCache;

import project.android.imageprocessing.filter.MultiInputFilter;
import project.android.imageprocessing.helper.ImageHelper;
import project.android.imageprocessing.input.GLTextureOutputRenderer;

public class PointilizeFilter extends MultiInputFilter {

    static final String UNIFORM_ASPECT = "u_Aspect";
    private int aspectHandle;
    /**
     * Height divided by width of the latest source frame. It scales the x size of dab cells so the
     * cells come out square in pixels.
     */
    private float aspect = 1.0f;

    String shader;
    private Bitmap textureBitmap;
    private int textureid;

    public PointilizeFilter(Context context, int w, float siz, float alph, float distr){
        super(2);
        size = siz;
        alpha = alph;
        this.distr = distr;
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
        // The loop draws 100 layers, with q running from 0 to 0.99. Layer size is u_Sise × (1 −
        // q^u_Distr × 0.97), so with u_Distr at 1 it falls from the full size to about 0.04 of it.
        // Each dab samples the input at its cell centre, and its coverage is a disc around a
        // noise-jittered point, capped at u_Alpha. iGlobalTime is fixed at 1.0, so the jitter is
        // identical every frame. Pixels within 0.3 of the image centre keep the input colour.
        return "precision highp float;\n" +
                "uniform sampler2D u_Texture0;\n" +
                "uniform sampler2D u_Texture1;\n" +
                "varying vec2 v_TexCoord;\n" +

                "uniform float u_Sise;\n" +
                "uniform float u_Alpha;\n" +
                "uniform float u_Distr;\n" +
                "uniform float u_Aspect;\n" +
                "vec3 noise(float p){return texture2D(u_Texture1,vec2(p,.0)).xyz;}\n" +
                "vec3 noise(vec2 p){return texture2D(u_Texture1, p).xyz;}\n" +
                "vec3 noise(vec3 p){float m = mod(p.z,1.0);float s = p.z-m; float sprev = s-1.0;if (mod(s,2.0)==1.0) { s--; sprev++; m = 1.0-m; };return mix(texture2D(u_Texture1,p.xy+noise(sprev).yz).xyz,texture2D(u_Texture1,p.xy+noise(s).yz).xyz,m);}\n" +
                "void main()\n" +
                "{\n" +
                "\tvec2 uv = v_TexCoord;\n" +
                "\tvec3 color = texture2D(u_Texture0,uv).xyz;\n" +

                "\tfloat iGlobalTime = 1.0;\n" +

                " \tmediump float d = distance(v_TexCoord, vec2(0.5));\n" +

                "\tfor (float q=0.; q<1.; q+=.01)\n" +
                "\t{\n" +
                "\t\tfloat i = q;\n" +
                "\t\tvec2 size = vec2(1.00-pow(i,u_Distr)*.97) * u_Sise;\n" +
                "\t\tsize.x *= u_Aspect;\n" +
                "\t\tvec2 m = mod(uv+noise(q).yz*24.0,size);\n" +
                "\t\tvec2 s = uv-m;\n" +
                "\t\tvec2 offs = (.2+.6*noise(s*1466.1550+vec2(iGlobalTime*.1)).xy);\n" +
                "\t\tvec2 p = m/size - offs;\n" +
                "\t\tvec3 sample_color = texture2D(u_Texture0,s + .5*size).xyz;\n" +
                "\t\tfloat alpha = 1.0-(length(p)-.2)*1024.0*length(size)*.5;\n" +
                "\t\talpha = min(u_Alpha,max(.0,alpha));\n" +
                "\t\tcolor = mix(color,sample_color,alpha);\n" +
                "\t}\n" +

                "if (d<0.3)\n" +
                "\tgl_FragColor = texture2D(u_Texture0,uv);\n" +
                "else\n" +
                "\tgl_FragColor = vec4(color,1.0);\n" +

                "}\n";
    }

    static final String UNIFORM_SIZE = "u_Sise";
    private int sizeHandle;
    private float size;

    static final String UNIFORM_ALPHA = "u_Alpha";
    private int alphaHandle;
    private float alpha;

    static final String UNIFORM_DISTR = "u_Distr";
    private int distrHandle;
    private float distr;

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();

        sizeHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_SIZE);
        alphaHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_ALPHA);
        distrHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_DISTR);
        aspectHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_ASPECT);
    }

    @Override
    protected void passShaderValues() {
        super.passShaderValues();
        GLES20.glUniform1f(sizeHandle, size);

        GLES20.glUniform1f(alphaHandle, alpha);

        GLES20.glUniform1f(distrHandle, distr);

        GLES20.glUniform1f(aspectHandle, aspect);
    }


    /**
     * Uses the same slot registration and lazy upload as the other two-input filters. The noise
     * texture is handed over as coming from this filter, before the source frame.
     */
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

        // Because this is float division, a zero source width gives Infinity or NaN here rather
        // than an exception.
        aspect = (float)source.getHeight() / (float)source.getWidth();

        super.newTextureReady(textureid, this, isNew);
        super.newTextureReady(textureId, source, isNew);
    }

    public float getSize() {
        return size;
    }

    /**
     * The setters only store the value; it reaches the shader on the next passShaderValues.
     */
    public void setSize(float size) {
        this.size = size;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getDistr() {
        return distr;
    }

    public void setDistr(float distr) {
        this.distr = distr;
    }
}
