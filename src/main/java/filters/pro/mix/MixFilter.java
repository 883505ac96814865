/*
 * Runs input through a fixed chain exposed as one group filter: bilateral contrast first, then the
 * LUT colour stage, an unsharp mask, the CoolSketcher stage, the flow stage and a final sharpen
 * feeding the group output. Fuzziness is cached and sent to the flow stage; every other float key
 * goes to the colour stage.
 */
package filters.pro.mix;

import android.content.Context;

import filters.basic.FilterAttributes;
import filters.basic.LLutFilter;
import filters.fabs.FlowFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.processing.BilateralCotrastFilter;
import project.android.imageprocessing.filter.processing.SharpenFilter;
import project.android.imageprocessing.filter.processing.UnsharpMaskFilter;

public class MixFilter extends GroupFilter {
	FlowFilter flow1;
	LLutFilter color;
	/**
	 * Cached fuzziness; starts at 8, the value the constructor gives the flow stage, and
	 * setParameter updates it together with that stage.
	 */
	float sigma = 8f;
	
	public MixFilter(Context context) {
		color = new LLutFilter(context, R.drawable.lut_rising);
		color.setBrightness(-0.05f);
		CoolSketcher sketch = new CoolSketcher(4f);
		SharpenFilter shp = new SharpenFilter(1.5f);
		flow1 = new FlowFilter(context,1f,sigma);
		BilateralCotrastFilter exp = new BilateralCotrastFilter(-4f,1);
		UnsharpMaskFilter shp2 = new UnsharpMaskFilter(1, 2f, 0.02f);

		exp.addTarget(color);
		color.addTarget(shp2);
		shp2.addTarget(sketch);
		sketch.addTarget(flow1);
		flow1.addTarget(shp);
		shp.addTarget(this);

		registerInitialFilter(exp);
		registerFilter(color);
		registerFilter(sketch);
		registerFilter(flow1);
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
		if (prop.equals(FilterAttributes.FUZZINESS) ) {
			return sigma;
		} else
			return color.getParameter(prop);
	}

	/**
	 * Array values reach only the flow stage.
	 */
	public void setParameter(String prop, float[] val) {
		flow1.setParameter(prop, val);
	}
}
