/*
 * Chains bilateral contrast, a lighter unsharp mask, a 1.2 contrast boost and FourFilterBlack into
 * a flow stage, then colours the result with the old lookup table as the last step. Because the
 * flow runs before the colour lookup, the lookup tints the image that has already been through the
 * flow stage. Float parameters are routed by key to one of the two stages kept in fields.
 */
package filters.special;

import android.content.Context;

import filters.basic.FilterAttributes;
import filters.basic.FourFilterBlack;
import filters.basic.LLutFilter;
import filters.fabs.FlowFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.colour.ContrastFilter;
import project.android.imageprocessing.filter.processing.BilateralCotrastFilter;
import project.android.imageprocessing.filter.processing.UnsharpMaskFilter;

public class OldToonFilter extends GroupFilter {
    LLutFilter color2;
    FlowFilter flow2;

    public OldToonFilter(final Context context) {

        final BilateralCotrastFilter bf = new BilateralCotrastFilter(-1.f,1);
        final UnsharpMaskFilter us = new UnsharpMaskFilter(1, 4, 0.03f);
        final FourFilterBlack black = new FourFilterBlack();
        final ContrastFilter contr = new ContrastFilter(1.2f);
        flow2=new FlowFilter(context,1,12);
        color2 = new LLutFilter(context, R.drawable.old);

        bf.addTarget(us);
        us.addTarget(contr);
        contr.addTarget(black);
        black.addTarget(flow2);
        // Flow feeds the lookup, so the lookup rather than the flow is registered as the terminal
        // filter.
        flow2.addTarget(color2);
        color2.addTarget(this);

        this.registerInitialFilter(bf);
        this.registerFilter(us);
        this.registerFilter(black);
        this.registerFilter(contr);
        this.registerFilter(flow2);
        this.registerTerminalFilter(color2);
    }

    @Override
    public void setParameter(final String key, final float[] value) {
        flow2.setParameter(key,value);
    }
    @Override
    public void setParameter(final String key, final float value) {
        if(key.equals(FilterAttributes.FUZZINESS))
            flow2.setParameter(key, value);
        else
            color2.setParameter(key,value);
    }

    @Override
    public float getParameter(String key) {
        // Reads mirror writes: FUZZINESS comes from flow2, and any other key comes from color2.
        if(key.equals(FilterAttributes.FUZZINESS))
            return flow2.getParameter(key);
        return color2.getParameter(key);
    }
}
