/*
 * Draws pencil strokes by mapping each pixel's luminance onto one of four stroke patterns held in
 * the quadrants of a bitmap texture, blending neighbouring patterns near band edges. The incoming
 * frame fills input slot 0, and the bitmap, uploaded once, fills slot 1 under this filter's own
 * identity; destroy releases that upload.
 */
package filters.special.pencil;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import fenredor.camart.cartoon.utils.TextureCache;

import project.android.imageprocessing.filter.MultiInputFilter;
import project.android.imageprocessing.helper.ImageHelper;
import project.android.imageprocessing.input.GLTextureOutputRenderer;

public class PencilSketcher extends MultiInputFilter{

    private Bitmap textureBitmap;
    private int textureid;
    /**
     * Tile count, baked into the shader source as a constant, so it is fixed once the shader is
     * built; the int argument becomes a float literal such as 3.0.
     */
    float plakes;
    String shader;

    public PencilSketcher(Context context,int resourceid,int plakes) {
        super(2);
        textureBitmap = TextureCache.getCache().getBitmapFromMemCache(context,resourceid,Bitmap.Config.RGB_565);
        this.plakes = plakes;
    }
    
    @Override
    public void destroy() {
		super.destroy();
		// Zero means nothing has been uploaded; resetting it lets the next newTextureReady upload
		// the bitmap again.
		if (textureid != 0) {
			int[] textures = new int[1];
			textures[0] = textureid;
			GLES20.glDeleteTextures(1, textures, 0);
			textureid = 0;
		}
	}

    /**
     * modi folds each coordinate into [0, 0.5): with scaling 3, x = 0.5 gives mod(0.5, 1/3)·3/2 =
     * 0.25, so the chosen quadrant repeats three times per side. Darker gray moves through
     * quadrant offsets (0,0), (0.5,0), (0,0.5), (0.5,0.5), with 0.05-wide blends; gray 0.57 mixes
     * 60% of the (0.5,0) quadrant with 40% of the (0,0) one.
     */
    @Override
    protected String getFragmentShader() {
    	return "precision highp float;\n" +
			     "uniform sampler2D u_Texture0;\n" +
			     "uniform sampler2D u_Texture1;\n" +
			     "uniform sampler2D u_Texture2;\n" +
			     "varying vec2 v_TexCoord;\n" +
			     "const float scaling ="+plakes+";\n" +
			     "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
			     "void main()\n" +
			     "{\n" +
			     "vec3 color;\n" +
			     "vec3 sample4 = texture2D(u_Texture0, vec2(v_TexCoord.x, v_TexCoord.y)).rgb;\n" +
			     "float gray = dot(sample4, W);\n" +
			     "vec2 modi = mod(vec2(v_TexCoord.x, v_TexCoord.y), vec2(1.0/scaling))*scaling/2.0;\n" +
			     "if(gray > 0.8)\n" +
		         "color = vec3(1.0);\n" +
		         "else if (gray > 0.75)\n" +
			     "color= mix(texture2D(u_Texture1, modi).rgb, vec3(1.0), (gray - 0.75)/0.05);\n" +
			     "else if (gray > 0.6)\n" +
			     "color= texture2D(u_Texture1, modi).rgb;\n" +
			     "else if (gray > 0.55)\n" +
			     "color= mix(texture2D(u_Texture1, modi + vec2(0.5, 0.0)).rgb, texture2D(u_Texture1, modi).rgb, (gray - 0.55)/0.05);\n" +
			     "else if (gray > 0.4)\n" +
			     "color= texture2D(u_Texture1, modi + vec2(0.5, 0.0)).rgb;\n" +
			     "else if (gray > 0.35)\n" +
				 "color= mix(texture2D(u_Texture1, modi + vec2(0.0, 0.5)).rgb, texture2D(u_Texture1, modi + vec2(0.5, 0.0)).rgb, (gray - 0.35)/0.05);\n" +
				 "else if (gray > 0.2)\n" +
				 "color= texture2D(u_Texture1, modi + vec2(0.0, 0.5)).rgb;\n" +
				 "else if (gray > 0.15)\n" +
				 "color= mix(texture2D(u_Texture1, modi + vec2(0.5, 0.5)).rgb, texture2D(u_Texture1, modi + vec2(0.0, 0.5)).rgb, (gray - 0.15)/0.05);\n" +
				 "else if (gray > 0.005)\n" +
				 "color= texture2D(u_Texture1, modi + vec2(0.5, 0.5)).rgb;\n" +
				 "else\n" +
				 "color= 0.7*texture2D(u_Texture1, modi + vec2(0.5, 0.5)).rgb;\n" +
				 "gl_FragColor = vec4(color, 1.0);\n" +
			     "}\n";
    }
    
    @Override
    public void newTextureReady(int texture, GLTextureOutputRenderer source, boolean newData) { 
    	
        // The slots are rebuilt when fewer than two are registered or a different source feeds
        // slot 0, pairing that source with this filter as holder of the pattern texture.
        if (filterLocations.size() < 2 || !source.equals(filterLocations.get(0))) {
            this.clearRegisteredFilterLocations();
            this.registerFilterLocation(source, 0);
            this.registerFilterLocation(this, 1);
        }
        
        // The bitmap is uploaded on the first frame rather than in the constructor, and that
        // texture is reused until destroy clears it.
        if(textureid == 0){
        	textureid = ImageHelper.bitmapToTexture(textureBitmap);
        }
        // The pattern texture is reported under this filter's own identity for slot 1 before the
        // source frame is reported for slot 0.
        super.newTextureReady(textureid, this, newData);
        super.newTextureReady(texture, source, newData);
    }
}
