/*
 * Runs a single-flow variant of the lut_sin look: bilateral contrast, unsharp mask,
 * brightness/contrast adjustments, one flow pass, and a final colour lookup from lut_sin. The
 * bilateral stage is registered as the group's input and the lookup as its output. FUZZINESS
 * retunes the flow pass, and CONTRAST and BRIGHTNESS retune the adjustments. Array parameters go
 * straight to the flow pass.
 */
package filters.special.sincity;

import android.content.Context;

import filters.basic.AdjustmentsFilter;
import filters.basic.FilterAttributes;
import filters.fabs.FlowFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.colour.LookupFilter;
import project.android.imageprocessing.filter.processing.BilateralCotrastFilter;
import project.android.imageprocessing.filter.processing.UnsharpMaskFilter;

public class SinCityFilter extends GroupFilter {

    FlowFilter  flow2;
    /**
     * Cached so getParameter can answer FUZZINESS without querying flow2; 12.0 is the value given
     * to flow2's constructor below.
     */
    float       sigma   =  12.0f;
    float       contrast   =  1.2f;
    float       br   =  1.0f;
    AdjustmentsFilter adjustments;

    public SinCityFilter(Context context)
    {
        BilateralCotrastFilter bilateral = new BilateralCotrastFilter( -2.0f, 1 );

        UnsharpMaskFilter sharpen = new UnsharpMaskFilter(1, 12, 0.02f );

        adjustments = new AdjustmentsFilter();
        adjustments.setContrast( contrast );
        // The stored contrast is pushed in at construction; brightness starts at 0.1.
        adjustments.setBrightness( 0.1f );

        // The only flow pass in this chain; it gets different fixed arguments from the flow passes
        // in SinCity2Filter.
        flow2 = new FlowFilter(context, 2.5f, sigma );
        LookupFilter outcolor = new LookupFilter( context, R.drawable.lut_sin );


        bilateral.addTarget(sharpen);

        // Sharpened output goes straight into the adjustments, with no flow pass between them.
        sharpen.addTarget(adjustments);

        adjustments.addTarget(flow2);
        flow2.addTarget(outcolor);
        // Order here is adjustments, flow2, outcolor, so the colour lookup runs last.
        outcolor.addTarget(this);

        registerInitialFilter(bilateral);
        registerFilter(sharpen);
        registerFilter(adjustments);
        registerFilter(flow2);

        registerTerminalFilter(outcolor);
    }

    @Override
    public void setParameter( String param, float value )
    {
        // Only these three names change anything, and a null name throws NullPointerException from
        // equals.
        if( param.equals( FilterAttributes.FUZZINESS )) {
            sigma = value;
            flow2.setParameter( param, value );
        } else if( param.equals( FilterAttributes.CONTRAST )) {
            contrast = value;
            adjustments.setParameter( param, value );
        } else if( param.equals( FilterAttributes.BRIGHTNESS )) {
            br = value;
            adjustments.setParameter( param, value );
        }
    }
    @Override
    public float getParameter( String param )
    {
        // FUZZINESS reads the cached sigma; contrast and brightness come from the adjustments
        // filter itself.
        if( param.equals( FilterAttributes.FUZZINESS )) {
            return sigma;
        } else if( param.equals( FilterAttributes.CONTRAST )) {
            return adjustments.getParameter( param );
        } else if( param.equals( FilterAttributes.BRIGHTNESS )) {
            return adjustments.getParameter( param );
        }
        // Unhandled names read as 0.
        return 0.0f;
    }

    @Override
    public void setParameter(String  paramName, float[] paramValues){
        // Every array parameter is handed to flow2 regardless of its name.
        flow2.setParameter( paramName,paramValues );
    }
}
