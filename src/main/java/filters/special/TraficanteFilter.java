/*
 * Runs an unsharp mask first, then the flow filter, a Kuwahara stage, a stronger bilateral
 * contrast stage, and finally the elder lookup table, whose output is the group's. Only the flow
 * and lookup stages are kept in fields, because they are the only ones the parameter methods
 * reach. The other three stages are fixed at construction.
 */
package filters.special;

import android.content.Context;

import filters.basic.FilterAttributes;
import filters.basic.LLutFilter;
import filters.fabs.FlowFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.effect.KuwaharaFilter;
import project.android.imageprocessing.filter.processing.BilateralCotrastFilter;
import project.android.imageprocessing.filter.processing.UnsharpMaskFilter;

public class TraficanteFilter extends GroupFilter {

    LLutFilter color;
    FlowFilter flow1;

    public TraficanteFilter(final Context context) {
        KuwaharaFilter kuwahara=new KuwaharaFilter(2,2);
        UnsharpMaskFilter unsharp=new UnsharpMaskFilter(2,2,0.04f);
        flow1=new FlowFilter(context,1,8);
        BilateralCotrastFilter bilateral = new BilateralCotrastFilter(-2.f,2);
        color = new LLutFilter(context, R.drawable.lut_elder);

        // The chain starts at unsharp, so the flow stage sees sharpened input.
        unsharp.addTarget(flow1);
        flow1.addTarget(kuwahara);
        kuwahara.addTarget(bilateral);
        bilateral.addTarget(color);
        color.addTarget(this);

        // Register unsharp as the initial filter because it is the head of the chain, not kuwahara
        // or flow1.
        this.registerInitialFilter(unsharp);
        this.registerFilter(kuwahara);
        this.registerFilter(flow1);
        this.registerFilter(bilateral);
        this.registerTerminalFilter(color);
    }

    @Override
    public void setParameter(final String key, final float[] value) {
        // Every float-array parameter, whatever its key, is forwarded to the flow stage.
        flow1.setParameter(key,value);
    }
    @Override
    public void setParameter(final String key, final float value) {
        // For example, setParameter(FUZZINESS, v) changes flow1, while setParameter(CONTRAST, v)
        // or any other key changes the lookup stage.
        if(key.equals(FilterAttributes.FUZZINESS))
            flow1.setParameter(key, value);
        else
            color.setParameter(key,value);
    }
    @Override
    public float getParameter(String key) {
        if(key.equals(FilterAttributes.FUZZINESS))
            return flow1.getParameter(key);
        return color.getParameter(key);
    }
}
