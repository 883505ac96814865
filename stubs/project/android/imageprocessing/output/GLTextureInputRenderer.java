/*
 * Part of a small working replacement for the image-processing library
 * (project.android.imageprocessing), written from the app's callers.
 */
package project.android.imageprocessing.output;

import project.android.imageprocessing.input.GLTextureOutputRenderer;

/** Anything a renderer can hand its output texture to: filters and outputs. */
public interface GLTextureInputRenderer {
	/** Called on the GL thread with the source's output texture. */
	void newTextureReady(int texture, GLTextureOutputRenderer source, boolean newData);
}
