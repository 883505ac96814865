package filters.pro.mono;

import android.content.Context;

import filters.basic.FilterAttributes;

import project.android.imageprocessing.filter.GroupFilter;

/**
 * EntryFilter prepares the image and MonoCartoonFilter renders the tinted toon look.
 */
public class MonoToonFilter extends GroupFilter {
	MonoCartoonFilter smooth;
	EntryFilter entry;
	
	public MonoToonFilter(Context context) {
		
		entry = new EntryFilter(context);

		smooth = new MonoCartoonFilter();		
		entry.addTarget(smooth);
		smooth.addTarget(this);

		registerInitialFilter(entry);
		registerTerminalFilter(smooth);
	}

	public void setLight(int red, int green, int blue) {
		smooth.setLight(red, green, blue);
	}

	public void setParameter(String prop, float[] val) {
		entry.setParameter(prop, val);
	}

	/**
	 * LEVELS and MONO are routed to MonoCartoonFilter, which handles only those; all other keys go
	 * to EntryFilter.
	 */
	public void setParameter(String prop, float val) {
		if (prop.equals(FilterAttributes.LEVELS) || prop.equals(FilterAttributes.MONO)) {
			smooth.setParameter(prop, val);
		}else
			entry.setParameter(prop, val);
	}

	/**
	 * Reads LEVELS and MONO from MonoCartoonFilter and every other key from EntryFilter.
	 */
	public float getParameter(String prop) {
		if (prop.equals(FilterAttributes.LEVELS) || prop.equals(FilterAttributes.MONO))
			return smooth.getParameter(prop);
		return entry.getParameter(prop);
	}
}
