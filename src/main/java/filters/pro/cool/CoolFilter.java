package filters.pro.cool;

import android.content.Context;

import filters.basic.FilterAttributes;
import filters.basic.LLutFilter;
import filters.fabs.FlowFilter;
import filters.pro.bold.BoldSketcher;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.processing.BilateralCotrastFilter;
import project.android.imageprocessing.filter.processing.SharpenFilter;
import project.android.imageprocessing.filter.processing.UnsharpMaskFilter;

/**
 * Chain runs bilateral contrast, LUT colour, unsharp, outline sketch, flow, then a plain sharpen,
 * as MixFilter does; the outlines come from BoldSketcher.
 */
public class CoolFilter extends GroupFilter {
	FlowFilter flow1;
	LLutFilter color;
	/**
	 * Starts at the sigma the flow stage is built with, so getParameter(FUZZINESS) is right before
	 * any set.
	 */
	float sigma = 8f;

	public CoolFilter(Context context) {
		color = new LLutFilter(context, R.drawable.lut_rising);
		color.setBrightness(-0.05f);
		BoldSketcher sketch = new BoldSketcher(4f);
		SharpenFilter shp = new SharpenFilter(1.5f);
		flow1 = new FlowFilter(context, 1f, sigma);
		BilateralCotrastFilter exp = new BilateralCotrastFilter(-4f, 1);
		UnsharpMaskFilter shp2 = new UnsharpMaskFilter(1, 2f, 0.02f);

		// The targets fix the order of the passes: each stage reads only the output of the one
		// before it, and the sharpen feeds the group.
		exp.addTarget(color);
		color.addTarget(shp2);
		shp2.addTarget(sketch);
		sketch.addTarget(flow1);
		flow1.addTarget(shp);
		shp.addTarget(this);

		registerInitialFilter(exp);
		registerFilter(color);
		registerFilter(shp2);
		registerFilter(sketch);
		registerFilter(flow1);
		registerTerminalFilter(shp);
	}

	/**
	 * FUZZINESS goes to the flow stage and is cached in sigma; every other key goes to the LUT
	 * stage, which ignores names it does not know.
	 */
	public void setParameter(String prop, float val) {
		// A null prop throws here, since equals is called on it.
		if (prop.equals(FilterAttributes.FUZZINESS)) {
			sigma = val;
			flow1.setParameter(prop, val);
		} else
			color.setParameter(prop, val);
	}

	public float getParameter(String prop) {
		if (prop.equals(FilterAttributes.FUZZINESS)) {
			// Answered from the cache, not from the flow stage.
			return sigma;
		} else
			return color.getParameter(prop);
	}

	/**
	 * Array parameters reach only the flow stage.
	 */
	public void setParameter(String prop, float[] val) {
		flow1.setParameter(prop, val);
	}
}
