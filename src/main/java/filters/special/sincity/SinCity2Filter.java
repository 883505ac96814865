/*
 * Builds a fixed chain of image filters: bilateral contrast, unsharp mask, a first flow pass,
 * brightness/contrast adjustments, a second flow pass and a colour lookup from the lut_sin table.
 * The constructor links each stage to the next with addTarget and registers the bilateral stage as
 * the group's input and the lookup as its output. Only the second flow pass and the adjustments
 * are kept in fields, so they are the only stages the parameter methods can retune. FUZZINESS goes
 * to the second flow pass, while CONTRAST and BRIGHTNESS go to the adjustments.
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

public class SinCity2Filter  extends GroupFilter {

    FlowFilter  flow2;
    /**
     * Cached copy of the second flow pass setting; getParameter returns this for FUZZINESS instead
     * of querying flow2, so it starts at 6.0 to match the value passed to flow2's constructor.
     */
    float       sigma   =  6.0f;
    float       contrast   =  1.2f;
    float       br   =  1.0f;
    AdjustmentsFilter adjustments;

    public SinCity2Filter(Context context)
    {
        BilateralCotrastFilter bilateral = new BilateralCotrastFilter( -2.0f, 1 );

        UnsharpMaskFilter sharpen = new UnsharpMaskFilter(1, 12, 0.02f );

        adjustments = new AdjustmentsFilter();
        adjustments.setContrast( contrast );
        // Brightness starts at 0.1 here.
        adjustments.setBrightness( 0.1f );

        flow2 = new FlowFilter(context, 1.5f, sigma );
        LookupFilter outcolor = new LookupFilter( context, R.drawable.lut_sin );

        // The first flow pass uses fixed arguments and is held only in a local variable, so
        // FUZZINESS never reaches it.
        FlowFilter flow1 = new FlowFilter(context, 1.5f, 6 );

        // Data flows bilateral, sharpen, flow1, adjustments, flow2, outcolor, then into the group
        // itself.
        bilateral.addTarget(sharpen);

        sharpen.addTarget(flow1);
        flow1.addTarget(adjustments);

        adjustments.addTarget(flow2);
        flow2.addTarget(outcolor);
        outcolor.addTarget(this);

        registerInitialFilter(bilateral);
        registerFilter(sharpen);
        registerFilter(adjustments);
        registerFilter(flow1);
        registerFilter(flow2);

        // The lookup is the last stage, so the colour mapping is applied after both flow passes.
        registerTerminalFilter(outcolor);
    }

    @Override
    public void setParameter( String param, float value )
    {
        // A null name throws NullPointerException from equals, and names other than the three
        // handled here are ignored.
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
        // FUZZINESS is answered from the cached sigma, but CONTRAST and BRIGHTNESS are read back
        // from the adjustments filter.
        if( param.equals( FilterAttributes.FUZZINESS )) {
            return sigma;
        } else if( param.equals( FilterAttributes.CONTRAST )) {
            return adjustments.getParameter( param );
        } else if( param.equals( FilterAttributes.BRIGHTNESS )) {
            return adjustments.getParameter( param );
        }
        // Any other name reads as 0.
        return 0.0f;
    }

    @Override
    public void setParameter(String  paramName, float[] paramValues){
        // Array-valued parameters go only to the second flow pass.
        flow2.setParameter( paramName,paramValues );
    }
}
