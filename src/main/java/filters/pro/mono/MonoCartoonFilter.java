/*
 * Builds a two-branch cartoon effect: one branch tints the input gray and smooths it into a few
 * tone levels, the other applies an adaptive threshold, and a soft-light blend merges them before
 * a final monochrome tint. Both branches are registered as initial filters, so each receives the
 * group input.
 */
package filters.pro.mono;

import filters.basic.FilterAttributes;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.blend.SoftLightBlendFilter;
import project.android.imageprocessing.filter.colour.AdaptiveThresholdFilter;
import project.android.imageprocessing.filter.colour.MonochromeFilter;
import project.android.imageprocessing.filter.effect.SmoothToonFilter;

public class MonoCartoonFilter extends GroupFilter {
	MonochromeFilter mono, mono2;
	SmoothToonFilter toon;
	float levels = 3f;
	float gray = 0.35f;

	public MonoCartoonFilter() {
		float[] colorls = new float[] { gray, gray, gray };
		mono = new MonochromeFilter(colorls, 1f);
		AdaptiveThresholdFilter threshold = new AdaptiveThresholdFilter();
		toon = new SmoothToonFilter(0.27f, 0.9f, levels);
		SoftLightBlendFilter sl = new SoftLightBlendFilter();

		mono.addTarget(toon);
		toon.addTarget(sl);
		threshold.addTarget(sl);
		// Fixes the blend's input order: the toon branch is input 0 and the threshold branch input
		// 1.
		sl.registerFilterLocation(toon, 0);
		sl.registerFilterLocation(threshold, 1);
		float[] color2 = new float[] { 0f, 12 / 255f, 241 / 255f };
		mono2 = new MonochromeFilter(color2, 0.5f);
		sl.addTarget(mono2);
		mono2.addTarget(this);

		registerInitialFilter(threshold);
		registerInitialFilter(mono);
		registerFilter(toon);
		registerFilter(sl);
		registerTerminalFilter(mono2);
	}

	public void setLight(float red, float green, float blue) {
		mono2.setColorls(red / 255f, green / 255f, blue / 255f);
	}

	/**
	 * LEVELS is an offset from 3, so val 2 gives 5 toon levels; MONO is divided by 10, so val 3.5
	 * gives gray 0.35, the starting value. getParameter applies the inverse of each.
	 */
	public void setParameter(String prop, float val) {
		if (prop.equals(FilterAttributes.LEVELS)) {
			levels = 3f + val;
			toon.setLevels(levels);
		} else if (prop.equals(FilterAttributes.MONO)) {
			gray = val / 10f;
			mono.setColorls(gray, gray, gray);
		}
	}

	public float getParameter(String prop) {
		if (prop.equals(FilterAttributes.LEVELS)) {
			return levels - 3f;
		} else if (prop.equals(FilterAttributes.MONO)) {
			return gray * 10f;
		}		
		return 0;
	}
}
