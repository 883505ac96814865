/*
 * Builds a fixed chain of image filters and exposes it as one group filter: input enters the LUT
 * colour stage, then passes through bilateral contrast, an unsharp mask, the flow stage, the brush
 * sketch stage and a final unsharp mask that feeds the group output. Fuzziness goes to the flow
 * stage and every other float key to the colour stage.
 */
package filters.pro.dirt;

import android.content.Context;

import filters.basic.FilterAttributes;
import filters.basic.LLutFilter;
import filters.fabs.FlowFilter;
import filters.special.rust.SingleSketcher;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.processing.BilateralCotrastFilter;
import project.android.imageprocessing.filter.processing.UnsharpMaskFilter;

public class DirtFilter extends GroupFilter {
    FlowFilter flow1;
    LLutFilter color;
    /**
     * Cached fuzziness for getParameter; it starts at the same 9 passed to the flow stage below,
     * and setParameter updates both together so they stay in step.
     */
    float sigma = 9f;

    public DirtFilter(Context context) {
        color = new LLutFilter(context, R.drawable.lut_airy);
        color.setContrast(1.8f);
        color.setBrightness(-0.2f);
        SingleSketcher sketch = new SingleSketcher(context, R.drawable.bbrush);
        UnsharpMaskFilter shp = new UnsharpMaskFilter(1, 3f);
        flow1 = new FlowFilter(context, 1f, sigma);
        BilateralCotrastFilter exp = new BilateralCotrastFilter(-0.8f, 1);
        UnsharpMaskFilter shp2 = new UnsharpMaskFilter(1, 4f);

        color.addTarget(exp);
        exp.addTarget(shp2);
        shp2.addTarget(flow1);
        flow1.addTarget(sketch);
        sketch.addTarget(shp);
        shp.addTarget(this);

        // The colour stage is where input enters; the last stage targets this group, so its result
        // becomes the group's output.
        registerInitialFilter(color);
        registerFilter(sketch);
        registerFilter(flow1);
        registerFilter(exp);
        registerFilter(shp2);
        registerTerminalFilter(shp);
    }

    public void setParameter(String prop, float val) {
        if (prop.equals(FilterAttributes.FUZZINESS)) {
            sigma = val;
            flow1.setParameter(prop, val);
        } else
            color.setParameter(prop, val);
    }

    public float getParameter(String prop) {
        if (prop.equals(FilterAttributes.FUZZINESS)) {
            // Returns the cached copy instead of asking flow1, so it reflects only values set
            // through this class.
            return sigma;
        } else
            return color.getParameter(prop);
    }

    /**
     * Array values reach only the flow stage; the colour stage never sees them.
     */
    public void setParameter(String prop, float[] val) {
        flow1.setParameter(prop, val);
    }
}
