/*
 * Sharpens the input, runs the flow filter, colours the image with the high lookup table, applies
 * bilateral contrast, and then lays the paint1 brush texture on top as the last stage. Parameters
 * reach only the flow stage and the lookup stage, split on the fuzziness key.
 */
package filters.special.brush;

import android.content.Context;

import filters.basic.FilterAttributes;
import filters.basic.LLutFilter;
import filters.fabs.FlowFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.processing.BilateralCotrastFilter;
import project.android.imageprocessing.filter.processing.UnsharpMaskFilter;

public class BrushFilter extends GroupFilter {

    LLutFilter color;
    FlowFilter flow1;

    public BrushFilter(final Context context) {

        color = new LLutFilter(context, R.drawable.lut_high);
        final UnsharpMaskFilter unsharpMask=new UnsharpMaskFilter(2,4);
        flow1=new FlowFilter(context,1,5);
        final BilateralCotrastFilter bf = new BilateralCotrastFilter(-1.8f,2);
        final BrushTextureFilter texture = new BrushTextureFilter(context,R.drawable.paint1,1);
        unsharpMask.addTarget(flow1);
        flow1.addTarget(color);
        // Colour is applied before bilateral smoothing and the texture, so the texture is laid
        // over pixels that are already coloured.
        color.addTarget(bf);
        bf.addTarget(texture);
        texture.addTarget(this);

        this.registerInitialFilter(unsharpMask);
        this.registerFilter(color);
        this.registerFilter(flow1);
        this.registerFilter(bf);
        this.registerTerminalFilter(texture);
    }
    @Override
    public void setParameter(final String key, final float[] value) {

        // Any float array, for any key, is forwarded to the flow stage.
        flow1.setParameter(key,value);
    }
    @Override
    public void setParameter(final String key, final float value) {
        if(key.equals(FilterAttributes.FUZZINESS))
            flow1.setParameter(key, value);
        else
            color.setParameter(key,value);
    }
    @Override
    public float getParameter(String key) {
        // A null key throws NullPointerException here, as it does in setParameter.
        if(key.equals(FilterAttributes.FUZZINESS))
            return flow1.getParameter(key);
        return color.getParameter(key);
    }
}
