/*
 * Chains bilateral contrast, unsharp mask, a fixed contrast boost of 1.4, a FourFilterBlack pass,
 * flow and a fairy-tale colour lookup table into this group. Flow and the lookup table are fields.
 * FUZZINESS and array parameters go to flow, and every other name goes to the lookup table, for
 * both setting and reading.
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

public class FairyTaleFilter extends GroupFilter {

    FlowFilter flow2;


    LLutFilter color2;


    public FairyTaleFilter(Context context) {

        BilateralCotrastFilter bilatcon = new BilateralCotrastFilter(-1.00f,1);

        // The values 6.0 and 0.05 match the unsharp mask in SmoothFilter; they are fixed here
        // because the stage is local.
        UnsharpMaskFilter sharpmask = new UnsharpMaskFilter(1, 6.0f, 0.05f);

        FourFilterBlack nofil2 = new FourFilterBlack();
        // Contrast is fixed at 1.4, since no parameter path leads to this stage.
        ContrastFilter ncontrast = new ContrastFilter(1.4f);


        flow2 = new FlowFilter(context, 1.0f, 10.0f); //flow


        color2 = new LLutFilter(context, R.drawable.fairy_tale);


        //Set data flow


        bilatcon.addTarget(sharpmask);

        sharpmask.addTarget(ncontrast);

        ncontrast.addTarget(nofil2);


        // The black pass comes before flow, so flow works on the contrast-boosted output.
        nofil2.addTarget(flow2);

        flow2.addTarget(color2);


        color2.addTarget(this);


        registerInitialFilter(bilatcon);

        registerFilter(sharpmask);
        registerFilter(nofil2);
        registerFilter(ncontrast);


        registerFilter(flow2);


        registerTerminalFilter(color2);

    }



    @Override
    public void setParameter(String s, float x) {

        // A CONTRAST call goes to the lookup table, not to the fixed contrast stage above.
        if (s.equals(FilterAttributes.FUZZINESS)) {

            flow2.setParameter(s, x);

        } else {
            color2.setParameter(s, x);


        }

    }



    @Override
    public float getParameter(String s) {

        // This value is always overwritten by one of the two branches.
        float paramt = 0;

        if (s.equals(FilterAttributes.FUZZINESS)) {

            paramt = flow2.getParameter(s);


        } else {
            paramt = color2.getParameter(s);
        }


        return paramt;
    }

    @Override
    public void setParameter(String fequal, float[] chs) {
        // Array-valued parameters go to flow, whatever the name.
        flow2.setParameter(fequal, chs);
    }

}
