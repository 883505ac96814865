/*
 * Wires seven GPU stages into one chain: the bilateral contrast pass takes the group's input and
 * the final sharpen produces its output. The generic parameters do nothing here: getParameter
 * always answers 0 and setParameter does nothing. The look is tuned only through the highlight and
 * shadow colour setters, which forward to the tint stage held in color.
 */
package filters.special.fluffy;

import android.content.Context;

import filters.basic.FourTextureBlendFilter;
import filters.fabs.FlowFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.effect.KuwaharaFilter;
import project.android.imageprocessing.filter.processing.BilateralCotrastFilter;
import project.android.imageprocessing.filter.processing.UnsharpMaskFilter;

/**
 * Raises contrast, applies the sketch overlay, runs flow and Kuwahara, blends the four-texture
 * lookup, tints highlights and shadows and ends with a sharpen.
 */
public class FluffyFilter extends GroupFilter {

    /**
     * Kept as a field, unlike the other stages, because the colour setters reach it after
     * construction.
     */
    FluffyColourFilter color;

    public FluffyFilter(Context context) {
        FluffySketcher overlay = new FluffySketcher(context, R.drawable.paint1);
        // This sharpen runs after tinting, so the tinted edges are sharpened too.
        UnsharpMaskFilter sharpen1 = new UnsharpMaskFilter(1, 8, 0.01f);
        FlowFilter flow = new FlowFilter(context, 2, 15.f);
        KuwaharaFilter kuwahara = new KuwaharaFilter(1, 4);
        BilateralCotrastFilter contrast = new BilateralCotrastFilter(-0.8f, 2);

        // Takes lut_k6 as its texture and sits between the Kuwahara pass and the tint stage.
        FourTextureBlendFilter overlay2 = new FourTextureBlendFilter(context, R.drawable.lut_k6, 1.0f);
        color = new FluffyColourFilter();

        contrast.addTarget(overlay);
        overlay.addTarget(flow);
        flow.addTarget(kuwahara);
        kuwahara.addTarget(overlay2);
        overlay2.addTarget(color);
        color.addTarget(sharpen1);
        sharpen1.addTarget(this);

        registerInitialFilter(contrast);
        registerFilter(overlay);
        registerFilter(flow);
        registerFilter(kuwahara);
        registerFilter(overlay2);
        registerFilter(color);
        registerTerminalFilter(sharpen1);
    }


    @Override
    public float getParameter(String paramName) {

        return 0;
    }

    @Override
    public void setParameter(String paramName, float newValue) {

    }

    /**
     * Both colour setters go through color, the tint stage before the sharpen.
     */
    public void setHighlightColour(int r, int g, int b) {
        color.setHighlightColour(r, g, b);
    }

    public void setShadowColour(int r, int g, int b) {
        color.setShadowColour(r, g, b);
    }


}
