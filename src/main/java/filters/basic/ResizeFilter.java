/*
 * Copies its input texture to the output unchanged; the only work is choosing the output size.
 * While the application is in the camera state, the static factor picks one of three fixed sizes
 * (1 gives 270x360, 2 gives 360x480, 3 gives 480x640). Otherwise the output matches the source.
 * reduceResolution steps factor down by one toward 1, so two calls take it from 3 to 1, and
 * further calls change nothing.
 */
package filters.basic;

import fenredor.camart.cartoon.CamartApplication;

import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.input.GLTextureOutputRenderer;

public class ResizeFilter extends BasicFilter {


    // in range [1,3], corresponds to [270, .. ,480] output
    public static float factor = 3.0f;

    @Override
    protected String getFragmentShader() {

        return  "precision mediump float;\n" +
                "uniform sampler2D u_Texture0;\n" +
                "varying vec2 v_TexCoord;\n" +
                "void main(){\n" +
                "   vec4 color = texture2D(u_Texture0,v_TexCoord);\n" +
                "   gl_FragColor = color;\n" +
                "}\n";
    }

    @Override
    public void newTextureReady(int texture_in, GLTextureOutputRenderer source, boolean newData) {

        if(newData) {
           markAsDirty();
        }

        this.texture_in = texture_in;

        if (CamartApplication.STATE == CamartApplication.APPSTATE.CAMERA) {

            // These are exact float comparisons, so a factor other than 1, 2 or 3 keeps whatever
            // render size was set before.
            if (factor == 1.0f)
                setRenderSize(270, 360);
            else if (factor == 2.0f)
                setRenderSize(360, 480);
            else if (factor == 3.0f)
                setRenderSize(480, 640);

        } else {

            setWidth(source.getWidth());
            setHeight(source.getHeight());

        }

        onDrawFrame();
    }

    public static void reduceResolution() {

        if (CamartApplication.STATE == CamartApplication.APPSTATE.CAMERA) {

            if (factor > 1.0f)
                factor--;
        }
    }
}
