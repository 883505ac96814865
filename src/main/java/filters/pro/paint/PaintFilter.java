/*
 * Splits the group's input into two branches: one runs unsharp masking, the flow filter, the
 * adjustments filter and a canvas fabric texture, the other a saturation filter, and a colour
 * blend merges them as the group's output. The parameter methods route each key to the flow or
 * adjustments stage.
 */
package filters.pro.paint;

import android.content.Context;

import filters.basic.AdjustmentsFilter;
import filters.basic.FabricFilter;
import filters.basic.FilterAttributes;
import filters.fabs.FlowFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.MultiInputFilter;
import project.android.imageprocessing.filter.blend.ColourBlendFilter;
import project.android.imageprocessing.filter.colour.SaturationFilter;
import project.android.imageprocessing.filter.processing.UnsharpMaskFilter;

public class PaintFilter extends GroupFilter{

    /**
     * Held as fields only because the parameter methods forward to them.
     */
    FlowFilter flow1;
    AdjustmentsFilter adjustments;

    public PaintFilter(Context context){
        UnsharpMaskFilter unsharp = new UnsharpMaskFilter(2,1.0f,0.05f);
        flow1 = new FlowFilter(context,1.0f,9.0f);
        adjustments = new AdjustmentsFilter();
        FabricFilter texture = new FabricFilter(context,R.drawable.canvas);
        SaturationFilter saturation = new SaturationFilter(1.0f);
        MultiInputFilter mixer = new ColourBlendFilter();


        unsharp.addTarget(flow1);
        flow1.addTarget(adjustments);
        adjustments.addTarget(texture);
        texture.addTarget(mixer);
        saturation.addTarget(mixer);
        mixer.addTarget(this);

        // The textured chain takes blend slot 0 and the saturation branch slot 1; swapping these
        // calls swaps the blend's inputs.
        mixer.registerFilterLocation(texture,0);
        mixer.registerFilterLocation(saturation,1);
        // Both heads are initial, so each receives the group's input.
        registerInitialFilter(saturation);
        registerInitialFilter(unsharp);
        registerFilter(flow1);
        registerFilter(adjustments);
        registerFilter(texture);
        registerTerminalFilter(mixer);
    }

    /**
     * Every array value goes to the flow filter whatever the key.
     */
    @Override
    public void setParameter(String param, float[] value) {
        flow1.setParameter(param,value);
    }


    @Override
    public void setParameter(String param, float value) {
        // Fuzziness goes to flow1 and the three tone keys to adjustments; other keys are ignored,
        // and a null key throws NullPointerException.
        if(param.equals(FilterAttributes.FUZZINESS)){
            flow1.setParameter(param,value);
        }else if(param.equals(FilterAttributes.CONTRAST)){
            adjustments.setParameter(param,value);
        }else if(param.equals(FilterAttributes.BRIGHTNESS)){
            adjustments.setParameter(param,value);
        }else if(param.equals(FilterAttributes.SATURATION)){
            adjustments.setParameter(param,value);
        }
    }

    @Override
    public float getParameter(String param) {
        if(param.equals(FilterAttributes.FUZZINESS)){
            return flow1.getParameter(param);
        }else if(param.equals(FilterAttributes.CONTRAST)){
            return adjustments.getParameter(param);
        }else if(param.equals(FilterAttributes.BRIGHTNESS)){
            return adjustments.getParameter(param);
        }else if(param.equals(FilterAttributes.SATURATION)){
            return adjustments.getParameter(param);
        }
        // Keys the setter ignores read back as 0.
        return 0;
    }
}
