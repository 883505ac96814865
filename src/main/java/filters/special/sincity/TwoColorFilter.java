/*
 * Chains bilateral contrast, unsharp mask, brightness/contrast adjustments, a colour lookup from
 * lut_sin, and a flow pass. This puts the flow stage after the colour mapping rather than before
 * it. The bilateral stage is registered as input and the flow pass as the terminal output.
 * FUZZINESS goes to the flow pass, CONTRAST and BRIGHTNESS to the adjustments, and array
 * parameters to the flow pass.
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

public class TwoColorFilter extends GroupFilter {

    FlowFilter  flow2;
    /**
     * Cached flow setting returned for FUZZINESS; 14.0 matches the value passed to flow2's
     * constructor.
     */
    float       sigma   =  14.0f;
    /**
     * Pushed into the adjustments at construction, so the chain starts at contrast 1.4.
     */
    float       contrast   =  1.4f;
    float       br   =  1.0f;
    AdjustmentsFilter adjustments;

    public TwoColorFilter(Context context)
    {
        BilateralCotrastFilter bilateral = new BilateralCotrastFilter( -2.0f, 1 );

        // Sharpening arguments differ from the SinCity filters in the second value, 7 rather than
        // 12.
        UnsharpMaskFilter sharpen = new UnsharpMaskFilter(1, 7, 0.02f );

        adjustments = new AdjustmentsFilter();
        adjustments.setContrast( contrast );
        adjustments.setBrightness( 0.1f );

        flow2 = new FlowFilter(context, 2.0f, sigma );
        LookupFilter outcolor = new LookupFilter( context, R.drawable.lut_sin );

        bilateral.addTarget(sharpen);

        sharpen.addTarget(adjustments);

        // The lookup feeds the flow pass, so the colour mapping is applied to the image before the
        // flow pass runs.
        adjustments.addTarget(outcolor);
        outcolor.addTarget(flow2);
        flow2.addTarget(this);

        registerInitialFilter(bilateral);
        registerFilter(sharpen);
        registerFilter(adjustments);
        registerFilter(outcolor);

        // flow2 is the terminal stage here, and outcolor is registered as an ordinary filter.
        registerTerminalFilter(flow2);
    }

    @Override
    public void setParameter( String param, float value )
    {
        // Names other than these three are silently ignored, and a null name throws
        // NullPointerException.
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
        if( param.equals( FilterAttributes.FUZZINESS )) {
            return sigma;
        } else if( param.equals( FilterAttributes.CONTRAST )) {
            return adjustments.getParameter( param );
        } else if( param.equals( FilterAttributes.BRIGHTNESS )) {
            return adjustments.getParameter( param );
        }
        // Any unhandled name reads as 0.
        return 0.0f;
    }

    @Override
    public void setParameter(String  paramName, float[] paramValues){
        // Array parameters go only to the final flow pass.
        flow2.setParameter( paramName,paramValues );
    }
}
