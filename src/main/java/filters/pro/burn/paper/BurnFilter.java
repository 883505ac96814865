/*
 * Grades the image with a LUT, smooths it with a Kuwahara filter and hands the result to
 * PaintFilter, whose output leaves the group. Parameters are split between the two stages this
 * class keeps. FUZZINESS and every array parameter go to the paint stage, while contrast,
 * brightness and saturation go to the LUT.
 */
package filters.pro.burn.paper;

import android.content.Context;

import filters.basic.FilterAttributes;
import filters.basic.LLutFilter;

import fenredor.camart.cartoon.R;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.effect.KuwaharaFilter;

public class BurnFilter extends GroupFilter {

	PaintFilter paint;
	LLutFilter lut;

	public BurnFilter(Context context) {
		 lut = new LLutFilter(context, R.drawable.lut_cottoncandy);
		 lut.setContrast(0.8f);
		 lut.setBrightness(0.1f);
		 KuwaharaFilter kuwahara=new KuwaharaFilter(2, 2.0f);
		 paint = new PaintFilter(context);   
		 
		 lut.addTarget(kuwahara);
		 kuwahara.addTarget(paint);
		 paint.addTarget(this);

		registerInitialFilter(lut);
		registerFilter(kuwahara);
		registerTerminalFilter(paint);

	}

	@Override
	public void setParameter(String name, float[] value) {
		paint.setParameter(name, value);
	}

	@Override
	public void setParameter(String name, float value) {
		// Names other than these four match no branch and are ignored, so setting an unknown
		// attribute changes nothing.
		if (name.equals(FilterAttributes.FUZZINESS)) {
			paint.setParameter(name, value);
		} else if (name.equals(FilterAttributes.CONTRAST)) {
			lut.setParameter(name, value);
		} else if (name.equals(FilterAttributes.BRIGHTNESS)) {
			lut.setParameter(name, value);
		} else if (name.equals(FilterAttributes.SATURATION)) {
			lut.setParameter(name, value);
		}

	}

	@Override
	public float getParameter(String name) {
		if (name.equals(FilterAttributes.FUZZINESS)) {
			return paint.getParameter(name);
		} else if (name.equals(FilterAttributes.CONTRAST)) {
			return lut.getParameter(name);
		} else if (name.equals(FilterAttributes.BRIGHTNESS)) {
			return lut.getParameter(name);
		} else if (name.equals(FilterAttributes.SATURATION)) {
			return lut.getParameter(name);
		} else {
			// Unknown names read as 0 rather than throwing, which matches the setter ignoring
			// them.
			return 0f;
		}
	}

}
