/*
 * Smooths and cleans a photo in five linked stages: bilateral contrast, unsharp mask, flow, colour
 * adjustments and a final FourFilterBlack pass into this group. Flow and adjustments are kept in
 * fields so that the setter and getter can route four named attributes to them. Any name outside
 * those four is ignored by setParameter and reads back as 0 from getParameter, so callers cannot
 * tell an unknown name from a real zero value.
 */
package filters.pro.smooth;

import android.content.Context;

import filters.basic.AdjustmentsFilter;
import filters.basic.FilterAttributes;
import filters.basic.FourFilterBlack;
import filters.fabs.FlowFilter;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.processing.BilateralCotrastFilter;
import project.android.imageprocessing.filter.processing.UnsharpMaskFilter;

public class SmoothFilter extends GroupFilter {


    FlowFilter flow1;
    AdjustmentsFilter adjustments;

    public SmoothFilter(Context context) {

        BilateralCotrastFilter bilatcon = new BilateralCotrastFilter(-2.00f, 1);

        // The third argument, 10.0, differs from stage to stage across the filters that use
        // FlowFilter; here it stays fixed unless changed through FUZZINESS or an array parameter.
        flow1 = new FlowFilter(context, 1.0f, 10.0f); //flow

        UnsharpMaskFilter sharpmask = new UnsharpMaskFilter(1, 6.0f, 0.05f);

        adjustments = new AdjustmentsFilter();

        // Saturation starts at 1.4 on the adjustments stage; SATURATION calls later reach this
        // same object.
        adjustments.setSaturation(1.4f);

        // Terminal pass with no settings; its class lives in filters.basic.
        FourFilterBlack nofil2 = new FourFilterBlack();

        //Set data flow
        bilatcon.addTarget(sharpmask);
        sharpmask.addTarget(flow1);
        flow1.addTarget(adjustments);
        adjustments.addTarget(nofil2);



        nofil2.addTarget(this);


        registerInitialFilter(bilatcon);
        registerFilter(sharpmask);
        registerFilter(flow1);
        registerFilter(adjustments);


        registerTerminalFilter(nofil2);


    }


    @Override
    public void setParameter(String fequal, float[] chs) {
        // Array-valued parameters always go to flow, whatever the name.
        flow1.setParameter(fequal, chs);
    }


    @Override
    public void setParameter(String s, float x) {


        // Three branches forward to the same adjustments stage; a name that matches none of the
        // four is dropped without any effect or error.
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

        // This value stays 0 when the name matches none of the four branches.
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
