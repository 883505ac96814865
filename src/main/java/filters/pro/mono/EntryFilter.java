/*
 * Groups a bilateral contrast stage, DarkMaskFilter, the flow stage and colour adjustments into
 * one chain in that order, with the adjustments stage producing the group output. Fuzziness goes
 * to the flow stage; contrast, brightness and saturation go to the adjustments stage, and
 * getParameter reads each key back from the stage it was sent to.
 */
package filters.pro.mono;

import android.content.Context;

import filters.basic.AdjustmentsFilter;
import filters.basic.FilterAttributes;
import filters.fabs.FlowFilter;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.processing.BilateralCotrastFilter;

public class EntryFilter extends GroupFilter {
	FlowFilter flow1;
	AdjustmentsFilter adjustments;

	public EntryFilter(Context context) {
		DarkMaskFilter mask = new DarkMaskFilter(1, 3f, 0.04f);
		flow1 = new FlowFilter(context, 1f, 12f);
		BilateralCotrastFilter exp = new BilateralCotrastFilter(-2f,1);
		adjustments = new AdjustmentsFilter();
		// Contrast 1.2 and saturation 1.1 are starting values; later calls for these keys go to
		// this same object.
		adjustments.setContrast(1.2f);
		adjustments.setSaturation(1.1f);

		exp.addTarget(mask);
		mask.addTarget(flow1);
		flow1.addTarget(adjustments);
		adjustments.addTarget(this);

		registerInitialFilter(exp);
		registerFilter(flow1);
		registerFilter(mask);
		registerTerminalFilter(adjustments);
	}

	public void setParameter(String prop, float[] val) {
		flow1.setParameter(prop, val);
	}

	/**
	 * Keys other than the four handled here have no effect.
	 */
	public void setParameter(String prop, float val) {
		if (prop.equals(FilterAttributes.FUZZINESS)) {
			flow1.setParameter(prop, val);
		} else if (prop.equals(FilterAttributes.CONTRAST)) {
			adjustments.setParameter(prop, val);
		} else if (prop.equals(FilterAttributes.BRIGHTNESS)) {
			adjustments.setParameter(prop, val);
		} else if (prop.equals(FilterAttributes.SATURATION)) {
			adjustments.setParameter(prop, val);
		}

	}

	public float getParameter(String prop) {
		if (prop.equals(FilterAttributes.FUZZINESS)) {
			return flow1.getParameter(prop);
		} else if (prop.equals(FilterAttributes.CONTRAST)) {
			return adjustments.getParameter(prop);
		} else if (prop.equals(FilterAttributes.BRIGHTNESS)) {
			return adjustments.getParameter(prop);
		} else if (prop.equals(FilterAttributes.SATURATION)) {
			return adjustments.getParameter(prop);
		}		
		// Keys outside the four handled read back as 0.
		return 0;
	}
}
