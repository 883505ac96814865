/*
 * Builds a painted monochrome look: an unsharp mask, flow, an adjustments stage with saturation
 * preset to zero and contrast to 1.6, bilateral contrast, and then a brush texture stage into this
 * group. Flow and adjustments are fields. FUZZINESS goes to flow, CONTRAST, BRIGHTNESS and
 * SATURATION go to adjustments, and any other name is ignored on set and reads back as 0.
 */
package filters.special;

import android.content.Context;

import filters.basic.AdjustmentsFilter;
import filters.basic.FilterAttributes;
import filters.fabs.FlowFilter;
import filters.special.brush.BrushTextureFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.processing.BilateralCotrastFilter;
import project.android.imageprocessing.filter.processing.UnsharpMaskFilter;

public class MexicoFilter extends GroupFilter {


    FlowFilter flow1;
    AdjustmentsFilter adjustments;


    public MexicoFilter(Context context) {


        //Basic Adjustments Filter
        adjustments = new AdjustmentsFilter();
        // Saturation 0.0 is the reason the output starts without colour; a SATURATION call such as
        // setParameter(SATURATION, 1.0f) goes to this same adjustments stage.
        adjustments.setSaturation(0.0f);
        adjustments.setContrast(1.6f);


        UnsharpMaskFilter sharpmask = new UnsharpMaskFilter(2, 3.0f);

        flow1 = new FlowFilter(context, 1.0f, 5.0f); //flow


        // Bilateral contrast runs after the colour adjustments, so it works on the desaturated
        // image.
        BilateralCotrastFilter bcon1 = new BilateralCotrastFilter(-1.8f,2);


        // The brush texture stage is local and is the terminal filter, so its settings cannot be
        // changed later.
        BrushTextureFilter btexture = new BrushTextureFilter(context, R.drawable.paint1, 1);


        //Set data flow
        sharpmask.addTarget(flow1);
        flow1.addTarget(adjustments);
        adjustments.addTarget(bcon1);
        bcon1.addTarget(btexture);


        btexture.addTarget(this);


        registerInitialFilter(sharpmask);
        registerFilter(adjustments);
        registerFilter(flow1);
        registerFilter(bcon1);


        registerTerminalFilter(btexture);

    }


    @Override
    public void setParameter(String fequal, float[] chs) {
        // Array-valued parameters go to flow, whatever the name.
        flow1.setParameter(fequal, chs);
    }

    @Override
    public void setParameter(String s, float x) {

        // Three branches reach the same adjustments stage; a name outside the four listed falls
        // through with no effect.
        if (s.equals(FilterAttributes.FUZZINESS)) {

            flow1.setParameter(s, x);
        } else if (s.equals(FilterAttributes.CONTRAST)) {
            adjustments.setParameter(s, x);
        } else if (s.equals(FilterAttributes.BRIGHTNESS)) {
            adjustments.setParameter(s, x);
        } else if (s.equals(FilterAttributes.SATURATION)) {
            adjustments.setParameter(s, x);


        }


    }

    @Override
    public float getParameter(String s) {

        // This value stays 0 when the name matches none of the branches.
        float paramt = 0;

        if (s.equals(FilterAttributes.FUZZINESS)) {

            paramt = flow1.getParameter(s);
        } else if (s.equals(FilterAttributes.CONTRAST)) {
            paramt = adjustments.getParameter(s);
        } else if (s.equals(FilterAttributes.BRIGHTNESS)) {
            paramt = adjustments.getParameter(s);
        } else if (s.equals(FilterAttributes.SATURATION)) {
            paramt = adjustments.getParameter(s);


        }

        return paramt;


    }

}
