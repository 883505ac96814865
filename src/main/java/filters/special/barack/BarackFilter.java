/*
 * Softens the input with a bilateral contrast stage, sharpens it, runs the flow filter, maps tones
 * through the obama gradient image, and finally rotates hue, which is the group's output.
 * Parameters are routed by key to three of those stages. Keys outside the four recognised ones are
 * ignored on write and read back as zero.
 */
package filters.special.barack;

import android.content.Context;

import filters.basic.FilterAttributes;
import filters.basic.GradientFilter;
import filters.fabs.FlowFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.colour.HueFilter;
import project.android.imageprocessing.filter.processing.BilateralCotrastFilter;
import project.android.imageprocessing.filter.processing.UnsharpMaskFilter;

public class BarackFilter extends GroupFilter {

    FlowFilter flow1;
    HueFilter hue;
    GradientFilter color;
    /**
     * Starting hue handed to HueFilter. Later hue changes go straight to the filter and are not
     * written back here.
     */
    float rad=0.0f;

    public BarackFilter(Context context) {
        UnsharpMaskFilter unsharp=new UnsharpMaskFilter(1,10.0f,0.03f);
        flow1=new FlowFilter(context,1,12);

        BilateralCotrastFilter bilateral = new BilateralCotrastFilter(-2.8f,1);
        color = new GradientFilter(context,R.drawable.grad_obama);
        hue=new HueFilter(rad);
        bilateral.addTarget(unsharp);
        unsharp.addTarget(flow1);
        flow1.addTarget(color);
        color.addTarget(hue);
        hue.addTarget(this);

        this.registerInitialFilter(bilateral);
        this.registerFilter(flow1);
        this.registerFilter(unsharp);
        this.registerFilter(color);
        this.registerTerminalFilter(hue);
    }
    @Override
    public void setParameter(final String key, final float[] value) {
        flow1.setParameter(key,value);
    }
    @Override
    public void setParameter(final String key, final float value) {
        // Brightness and contrast both go to the gradient stage. Any other key falls through every
        // branch and is dropped without effect.
        if(key.equals(FilterAttributes.FUZZINESS))
            flow1.setParameter(key, value);
        else if(key.equals(FilterAttributes.HUE))
            hue.setHue(value);
        else if(key.equals(FilterAttributes.BRIGHTNESS))
            color.setParameter(key,value);
        else if(key.equals(FilterAttributes.CONTRAST))
            color.setParameter(key,value);
    }
    @Override
    public float getParameter(String key) {
        // Returns 0 for unrouted keys, so a caller cannot tell an unknown key from a real zero
        // value.
        if(key.equals(FilterAttributes.FUZZINESS))
            return flow1.getParameter(key);
        else if(key.equals(FilterAttributes.HUE))
            return hue.getHue();
        else if(key.equals(FilterAttributes.BRIGHTNESS))
            return color.getParameter(key);
        else if(key.equals(FilterAttributes.CONTRAST))
            return color.getParameter(key);
        else return 0;
    }
}
