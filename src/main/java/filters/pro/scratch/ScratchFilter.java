/*
 * Runs a photo through bilateral contrast, unsharp mask, a colour lookup table, a scratch sketch
 * stage that uses a noise texture, and finally flow, whose output feeds this group. Because flow
 * is last, it works on the image after the scratch texture has been applied. Parameter calls are
 * split by name: FUZZINESS goes to the flow stage and every other name goes to the lookup stage.
 */
package filters.pro.scratch;

import android.content.Context;

import filters.basic.FilterAttributes;
import filters.basic.LLutFilter;
import filters.fabs.FlowFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.processing.BilateralCotrastFilter;
import project.android.imageprocessing.filter.processing.UnsharpMaskFilter;

public class ScratchFilter extends GroupFilter {


    FlowFilter flow1;
    LLutFilter color;


    public ScratchFilter(Context context) {

        // The lookup stage holds the contrast and saturation presets, and it also receives every
        // setParameter call whose name is not FUZZINESS.
        color = new LLutFilter(context, R.drawable.lut_k6);

        color.setContrast(1.2f);
        color.setSaturation(1.5f);

        UnsharpMaskFilter sharpen = new UnsharpMaskFilter(1, 2.00f, 0.03f);
        flow1 = new FlowFilter(context, 1.0f, 10.0f);




        BilateralCotrastFilter bcon1 = new BilateralCotrastFilter(-2.0f, 1);

        // The scratch stage is a local variable rather than a field, so nothing can reach it after
        // construction.
        ScratchSketcherFilter scrachetcher = new ScratchSketcherFilter(context,R.drawable.noise4, 1);


        //Set data flow
        bcon1.addTarget(sharpen);
        sharpen.addTarget(color);
        color.addTarget(scrachetcher);

        scrachetcher.addTarget(flow1);

        // Flow is the last link, so it is also the stage registered as terminal below.
        flow1.addTarget(this);



        registerInitialFilter(bcon1);
        registerFilter(sharpen);
        registerFilter(scrachetcher);
        registerFilter(color);


        registerTerminalFilter(flow1);


    }


    @Override
    public void setParameter(String fequal, float[] chs) {
        // Array-valued parameters go to the flow stage regardless of the name.
        flow1.setParameter(fequal, chs);
    }


    @Override
    public void setParameter(String s, float x) {


        // A name other than FUZZINESS goes to the lookup stage, even one that only the scratch or
        // sharpen stages could use.
        if (s.equals(FilterAttributes.FUZZINESS)) {

            flow1.setParameter(s, x);

        } else {
            color.setParameter(s, x);


        }


    }

    @Override
    public float getParameter(String s) {

        float paramt = 0;

        if (s.equals(FilterAttributes.FUZZINESS)) {

            paramt = flow1.getParameter(s);

        } else {
            paramt = color.getParameter(s);
        }

        return paramt;
    }

}
