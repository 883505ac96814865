/*
 * Produces a toned monochrome look: bilateral contrast, a dark mask stage, flow, a grey gradient
 * map and then a second colour lookup table, chained in that order into this group. Only the flow
 * and gradient stages are fields, so the final lookup table stays as built. Parameter calls split
 * by name between flow and the gradient.
 */
package filters.pro.sepia;

import android.content.Context;

import filters.basic.FilterAttributes;
import filters.basic.GradientFilter;
import filters.basic.LLutFilter;
import filters.fabs.FlowFilter;
import filters.pro.mono.DarkMaskFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.processing.BilateralCotrastFilter;

public class BwSepiaFilter extends GroupFilter {

    float rad = 0.0f;
    FlowFilter flow1;
    GradientFilter color;


    public BwSepiaFilter(Context context) {

        // This is a DarkMaskFilter, not an unsharp mask, even though the variable is named
        // sharpen.
        DarkMaskFilter sharpen = new DarkMaskFilter(1, 10.0f, 0.03f);
        flow1 = new FlowFilter(context, 1.0f, 12.0f);
        BilateralCotrastFilter bcon1 = new BilateralCotrastFilter(-2.8f, 1);

        color = new GradientFilter(context, R.drawable.grad_grey);
        // Contrast and brightness are preset on the gradient stage, which is where every
        // setParameter call except FUZZINESS ends up.
        color.setContrast(1.4f);

        color.setBrightness(0.1f);

        LLutFilter color2 = new LLutFilter(context, R.drawable.lut_amatorka);

        //Set data flow
        bcon1.addTarget(sharpen);
        sharpen.addTarget(flow1);
        flow1.addTarget(color);
        // The gradient output passes through a second lookup table before it reaches the group, so
        // any gradient setting is seen through that table.
        color.addTarget(color2);


        color2.addTarget(this);

        registerInitialFilter(bcon1);

        registerFilter(flow1);

        registerFilter(sharpen);
        registerFilter(color);

        registerTerminalFilter(color2);


    }

    @Override
    public void setParameter(String fequal, float[] chs) {
        flow1.setParameter(fequal, chs);
    }


    @Override
    public void setParameter(String s, float x) {


        // FUZZINESS goes to flow; every other name goes to the gradient stage and never to the
        // final lookup table.
        if (s.equals(FilterAttributes.FUZZINESS)) {

            flow1.setParameter(s, x);

        } else {
            color.setParameter(s, x);


        }


    }

    @Override
    public float getParameter(String s) {

        // This value is always replaced, because both branches assign a result.
        float paramt = 0;

        if (s.equals(FilterAttributes.FUZZINESS)) {

            paramt = flow1.getParameter(s);

        } else {
            paramt = color.getParameter(s);
        }

        return paramt;
    }


}
