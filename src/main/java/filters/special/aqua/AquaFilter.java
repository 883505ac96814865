/*
 * Colours the input first with the noon lookup table, preset to contrast 1.4, brightness -0.1 and
 * saturation 1.4. It then sharpens the image, passes it through AquaSketcher with the noise4
 * texture and the flow filter, and applies a Kuwahara stage last. Because the lookup is the head
 * of the chain, colour parameter changes act before any of the painterly stages.
 */
package filters.special.aqua;

import android.content.Context;

import filters.basic.FilterAttributes;
import filters.basic.LLutFilter;
import filters.fabs.FlowFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.effect.KuwaharaFilter;
import project.android.imageprocessing.filter.processing.UnsharpMaskFilter;

public class AquaFilter extends GroupFilter {

    LLutFilter color;
    FlowFilter flow1;

    public AquaFilter(final Context context) {

        color = new LLutFilter(context, R.drawable.lut_noon);
        // These presets are applied before the stage is wired. Later setParameter calls for
        // non-fuzziness keys go to this same stage.
        color.setContrast(1.4f);
        color.setBrightness(-0.1f);
        color.setSaturation(1.4f);
        final AquaSketcher sketch=new AquaSketcher(context,R.drawable.noise4);
        final UnsharpMaskFilter unsharp=new UnsharpMaskFilter(2,1.0f,0.00f);
        flow1=new FlowFilter(context,2,12);
        final KuwaharaFilter kf=new KuwaharaFilter(2,2);

        color.addTarget(unsharp);
        unsharp.addTarget(sketch);
        sketch.addTarget(flow1);
        flow1.addTarget(kf);
        kf.addTarget(this);

        this.registerInitialFilter(color);
        this.registerFilter(unsharp);
        this.registerFilter(sketch);
        this.registerFilter(flow1);
        this.registerTerminalFilter(kf);
    }
    /**
     * Only the single-float overload is overridden here. Fuzziness goes to the flow stage, and
     * everything else goes to the lookup.
     */
    @Override
    public void setParameter(final String key, final float value) {
        if(key.equals(FilterAttributes.FUZZINESS))
            flow1.setParameter(key, value);
        else
            color.setParameter(key,value);
    }
    @Override
    public float getParameter(String key) {
        if(key.equals(FilterAttributes.FUZZINESS))
            return flow1.getParameter(key);
        return color.getParameter(key);
    }
}
