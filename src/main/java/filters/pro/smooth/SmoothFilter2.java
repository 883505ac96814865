/*
 * Builds bilateral contrast, a test mask stage, flow, adjustments and a FourFilterBlack pass,
 * linked in that order into this group. Every named parameter, FUZZINESS included, is forwarded to
 * the adjustments stage. Flow is stored in a field, but no method here reaches it, and no array
 * overload is defined, so flow keeps its construction values.
 */
package filters.pro.smooth;

import android.content.Context;

import filters.basic.AdjustmentsFilter;
import filters.basic.FourFilterBlack;
import filters.fabs.FlowFilter;
import filters.pro.mask.TestMaskFilter;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.processing.BilateralCotrastFilter;

public class  SmoothFilter2 extends GroupFilter {


    FlowFilter flow1;
    AdjustmentsFilter adjustments;

    public SmoothFilter2(Context context) {

        // The second argument is 2 here, while SmoothFilter passes 1 to the same stage type.
        BilateralCotrastFilter bilatcon = new BilateralCotrastFilter(-2.00f, 2);

        flow1 = new FlowFilter(context, 1.0f, 10.0f); //flow

        // The mask stage is built with 12.0 and 0.03, compared with 6.0 and 0.05 for the unsharp
        // mask in SmoothFilter.
        TestMaskFilter sharpmask = new TestMaskFilter(1, 12.0f, 0.03f);

        adjustments = new AdjustmentsFilter();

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
                public void setParameter(String s, float x) {


            // No name check is made, so whether a name is accepted depends only on
            // AdjustmentsFilter.
            adjustments.setParameter(s, x);


                }

                @Override
                public float getParameter(String s) {

            return adjustments.getParameter(s);


                }

            }
