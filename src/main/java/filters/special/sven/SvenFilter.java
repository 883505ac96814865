/*
 * Chains bilateral contrast, unsharp mask, a flow pass, a GradientFilter built from grad_aviator,
 * and a HueFilter. The bilateral stage is the group's input and the hue stage its output.
 * FUZZINESS retunes the flow pass, HUE sets the hue stage, and BRIGHTNESS goes to the gradient
 * stage. Array parameters go to the flow pass.
 */
package filters.special.sven;

import android.content.Context;

import filters.basic.FilterAttributes;
import filters.basic.GradientFilter;
import filters.fabs.FlowFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.colour.HueFilter;
import project.android.imageprocessing.filter.processing.BilateralCotrastFilter;
import project.android.imageprocessing.filter.processing.UnsharpMaskFilter;

public class SvenFilter extends GroupFilter {

    FlowFilter  flow1;
    GradientFilter color;
    HueFilter   hue;
    /**
     * Passed to the HueFilter constructor as its starting hue; later hue changes go to the
     * HueFilter and never update this field.
     */
    float rad = 0.0f;
    public SvenFilter(Context context)
    {
        UnsharpMaskFilter sharpen = new UnsharpMaskFilter(1, 8, 0.05f );
        flow1 = new FlowFilter(context, 1.0f, 9 );
        // This bilateral stage gets -1.8 where the other filters use -2.0.
        BilateralCotrastFilter bilateral = new BilateralCotrastFilter( -1.8f, 1 );
        color = new GradientFilter( context, R.drawable.grad_aviator );
        hue = new HueFilter( rad );

        bilateral.addTarget(sharpen);
        sharpen.addTarget(flow1);
        // The gradient mapping runs on the flow output, and the hue stage then acts on the
        // gradient colours.
        flow1.addTarget(color);
        color.addTarget(hue);
        hue.addTarget(this);

        registerInitialFilter(bilateral);
        registerFilter(sharpen);
        registerFilter(flow1);
        registerFilter(color);
        registerTerminalFilter(hue);
    }

    @Override
    public void setParameter(String  paramName, float paramValue){
        // Only FUZZINESS, HUE and BRIGHTNESS take effect; other names do nothing.
        if( paramName.equals(FilterAttributes.FUZZINESS ))
            flow1.setParameter( paramName, paramValue );
        else if( paramName.equals(FilterAttributes.HUE ))
            hue.setHue(paramValue);
        else if( paramName.equals(FilterAttributes.BRIGHTNESS ))
            color.setParameter( paramName, paramValue );
    }

    @Override
    public float getParameter(String paramName){
        if( paramName.equals(FilterAttributes.FUZZINESS ))
            return flow1.getParameter(paramName);
        else if( paramName.equals(FilterAttributes.HUE ))
            return hue.getHue();
        else if(paramName.equals(FilterAttributes.BRIGHTNESS ))
            return color.getParameter(paramName);
        // Names not handled above read as 0.
        return 0;
    }

    @Override
    public void setParameter(String  paramName, float[] paramValues) {
        // Array parameters reach only the flow pass.
        flow1.setParameter( paramName,paramValues );
    }
}
