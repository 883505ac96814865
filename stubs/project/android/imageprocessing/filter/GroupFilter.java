/*
 * Part of a small working replacement for the image-processing library
 * (project.android.imageprocessing), written from the app's callers.
 */
package project.android.imageprocessing.filter;

import java.util.ArrayList;
import java.util.List;

import project.android.imageprocessing.input.GLTextureOutputRenderer;
import project.android.imageprocessing.output.GLTextureInputRenderer;

/**
 * A graph of filters that acts as one: frames from outside go to each initial filter, frames
 * from a terminal filter go on to the group's targets. It draws nothing itself.
 */
public abstract class GroupFilter extends BasicFilter {
	private final List<BasicFilter> initialFilters = new ArrayList<BasicFilter>();
	private final List<BasicFilter> terminalFilters = new ArrayList<BasicFilter>();
	private final List<BasicFilter> filters = new ArrayList<BasicFilter>();

	protected void registerInitialFilter(BasicFilter filter) {
		initialFilters.add(filter);
		registerFilter(filter);
	}

	protected void registerFilter(BasicFilter filter) {
		if (!filters.contains(filter)) {
			filters.add(filter);
		}
	}

	protected void registerTerminalFilter(BasicFilter filter) {
		terminalFilters.add(filter);
		registerFilter(filter);
	}

	@Override
	public void newTextureReady(int texture, GLTextureOutputRenderer source, boolean newData) {
		if (terminalFilters.contains(source)) {
			setWidth(source.getWidth());
			setHeight(source.getHeight());
			for (GLTextureInputRenderer target : getTargets()) {
				target.newTextureReady(texture, this, newData);
			}
		} else {
			for (BasicFilter initial : initialFilters) {
				initial.newTextureReady(texture, source, newData);
			}
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		for (BasicFilter filter : filters) {
			filter.destroy();
		}
	}
}
