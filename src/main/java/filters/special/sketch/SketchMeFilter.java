/*
 * Runs bilateral contrast, unsharp mask and a flow pass, then an LLutFilter built from lut_k6,
 * then a SketchMeTextureFilter that uses the sketch1 drawable. The bilateral stage is the group's
 * input and the texture stage its output. FUZZINESS and all array parameters go to the flow pass.
 * Every other scalar parameter name is forwarded to the colour stage.
 */
package filters.special.sketch;

import android.content.Context;

import filters.basic.FilterAttributes;
import filters.basic.LLutFilter;
import filters.fabs.FlowFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.processing.BilateralCotrastFilter;
import project.android.imageprocessing.filter.processing.UnsharpMaskFilter;

public class SketchMeFilter extends GroupFilter {

    FlowFilter  flow1;
    LLutFilter  color;

    public SketchMeFilter(Context context)
    {
        // Contrast 1.2 and saturation 1.5 are set on the colour stage before any parameter call
        // can change them.
        color = new LLutFilter( context, R.drawable.lut_k6 );
        color.setContrast(1.2f);
        color.setSaturation(1.5f);
        UnsharpMaskFilter sharpen = new UnsharpMaskFilter(1, 24, 0.03f );

        flow1 = new FlowFilter(context, 1.0f, 10 );
        BilateralCotrastFilter bilateral = new BilateralCotrastFilter( -2.0f, 1 );
        // The texture stage is held locally, so no parameter call can reach it.
        SketchMeTextureFilter texture = new SketchMeTextureFilter(context, R.drawable.sketch1, 4 );


        bilateral.addTarget(sharpen);

        sharpen.addTarget(flow1);

        // Order is flow1, color, texture, so the texture is applied to the already coloured image.
        flow1.addTarget(color);
        color.addTarget(texture);
        texture.addTarget(this);

        registerInitialFilter(bilateral);
        registerFilter(sharpen);
        registerFilter(flow1);
        registerFilter(color);
        registerTerminalFilter(texture);
    }

    @Override
    public void setParameter(String  paramName, float[] paramValues){
        flow1.setParameter( paramName,paramValues );
    }

    @Override
    public void setParameter(String  paramName, float paramValue){
        // Unlike the other filters, any name other than FUZZINESS is passed on to the colour stage
        // rather than ignored.
        if( paramName.equals(FilterAttributes.FUZZINESS ))
            flow1.setParameter( paramName, paramValue );
        else
            color.setParameter( paramName, paramValue );
    }

    @Override
    public float getParameter(String paramName){
        // Reads mirror the writes, so a value set through one name is read back from the same
        // stage.
        if( paramName.equals(FilterAttributes.FUZZINESS ))
            return flow1.getParameter(paramName);
        else
            return color.getParameter(paramName);
    }
}
