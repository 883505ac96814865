/*
 * Chains a BilateralCotrastFilter, unsharp masking, the flow filter, an adjustments filter preset
 * to more contrast and less brightness, and a FourTextureFilter with a paper texture, in that
 * order, the last giving the group's output. There is a single branch and no blend. Parameters are
 * routed to the flow and adjustments stages.
 */
package filters.pro.paper;

import android.content.Context;

import filters.basic.AdjustmentsFilter;
import filters.basic.FilterAttributes;
import filters.basic.FourTextureFilter;
import filters.fabs.FlowFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.processing.BilateralCotrastFilter;
import project.android.imageprocessing.filter.processing.UnsharpMaskFilter;

public class PaperFilter extends GroupFilter{

    /**
     * Fields because the parameter methods forward to them.
     */
    FlowFilter flow1;
    AdjustmentsFilter adjustments;


    public PaperFilter(Context context){

        UnsharpMaskFilter unsharp = new UnsharpMaskFilter(1,3.0f,0.03f);
        flow1 = new FlowFilter(context,1.0f,9.0f);

        BilateralCotrastFilter bil = new BilateralCotrastFilter(-2.0f, 2);

        adjustments = new AdjustmentsFilter();
        // Presets applied before wiring; CONTRAST and BRIGHTNESS setters later write to this same
        // adjustments instance.
        adjustments.setContrast(1.3f);
        adjustments.setBrightness(-0.05f);

        FourTextureFilter texture = new FourTextureFilter(context,R.drawable.paper4,1);

        // Data order is bil, unsharp, flow1, adjustments, texture, as these addTarget calls link
        // them.
        bil.addTarget(unsharp);
        unsharp.addTarget(flow1);
        flow1.addTarget(adjustments);
        adjustments.addTarget(texture);
        texture.addTarget(this);

        // Only bil is initial, so it alone receives the group's input.
        registerInitialFilter(bil);
        registerFilter(flow1);
        registerFilter(unsharp);
        registerFilter(adjustments);
        registerTerminalFilter(texture);
    }

    @Override
    public void setParameter(String param, float[] value) {
        // Any array parameter reaches the flow filter regardless of key.
        flow1.setParameter(param,value);
    }


    @Override
    public void setParameter(String param, float value) {
        // Fuzziness reaches flow1, the three tone keys reach adjustments, and anything else is
        // ignored; a null key throws NullPointerException.
        if(param.equals(FilterAttributes.FUZZINESS)){
            flow1.setParameter(param,value);
        }else if(param.equals(FilterAttributes.CONTRAST)){
            adjustments.setParameter(param,value);
        }else if(param.equals(FilterAttributes.BRIGHTNESS)){
            adjustments.setParameter(param,value);
        }else if(param.equals(FilterAttributes.SATURATION)){
            adjustments.setParameter(param,value);
        }
    }

    @Override
    public float getParameter(String param) {
        if(param.equals(FilterAttributes.FUZZINESS)){
            return flow1.getParameter(param);
        }else if(param.equals(FilterAttributes.CONTRAST)){
            return adjustments.getParameter(param);
        }else if(param.equals(FilterAttributes.BRIGHTNESS)){
            return adjustments.getParameter(param);
        }else if(param.equals(FilterAttributes.SATURATION)){
            return adjustments.getParameter(param);
        }
        // Unrouted keys report 0.
        return 0;
    }
}
