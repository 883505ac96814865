package output;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import fenredor.camart.cartoon.utils.GPUtil;

import project.android.imageprocessing.input.GLTextureOutputRenderer;

/**
 * The renderer of the screens' GL views: each frame draws the root renderers (the inputs), which
 * hand their frames down the filter graph. The graph is rewired between pauseRendering and
 * startRendering; filters taken out are destroyed on the GL thread at the next frame.
 */
public class ImageProcessingPipeline implements GLSurfaceView.Renderer {
	/**
	 * Copy-on-write because addRootRenderer is not synchronized. A root added while onDrawFrame
	 * iterates leaves that loop on its old snapshot instead of throwing.
	 */
	private final List<GLTextureOutputRenderer> rootRenderers = new CopyOnWriteArrayList<GLTextureOutputRenderer>();
	/**
	 * Guarded by its own lock, not by this, so queuing a filter never waits for a frame to finish
	 * drawing.
	 */
	private final List<GLTextureOutputRenderer> filtersToDestroy = new ArrayList<GLTextureOutputRenderer>();
	private boolean rendering;
	private int width;
	private int height;

	public void addRootRenderer(GLTextureOutputRenderer root) {
		rootRenderers.add(root);
	}

	public synchronized void startRendering() {
		// With no roots, rendering stays off, so calling this before addRootRenderer draws
		// nothing.
		rendering = !rootRenderers.isEmpty();
	}

	/** Returns once a frame being drawn has finished. */
	public synchronized void pauseRendering() {
		rendering = false;
	}

	public void addFilterToDestroy(GLTextureOutputRenderer filter) {
		synchronized (filtersToDestroy) {
			filtersToDestroy.add(filter);
		}
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	@Override
	public void onSurfaceCreated(GL10 unused, EGLConfig config) {
		String version = GLES20.glGetString(GLES20.GL_VERSION);
		String extensions = GLES20.glGetString(GLES20.GL_EXTENSIONS);
		// Requires ES 3 plus either the half-float or the full-float color-buffer extension. A
		// null string from GL counts as no support.
		GPUtil.HAS_FLOAT_FRAMEBUFFER_SUPPORT = version != null && version.startsWith("OpenGL ES 3")
				&& extensions != null && (extensions.contains("GL_EXT_color_buffer_half_float")
				|| extensions.contains("GL_EXT_color_buffer_float"));
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
	}

	@Override
	public void onSurfaceChanged(GL10 unused, int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public void onDrawFrame(GL10 unused) {
		// Destroyed here because this runs on the GL thread with the context current, and before
		// drawing, so a removed filter is never drawn.
		synchronized (filtersToDestroy) {
			for (GLTextureOutputRenderer filter : filtersToDestroy) {
				filter.destroy();
			}
			// Cleared under the same lock, so a filter queued during the loop is neither lost nor
			// destroyed twice.
			filtersToDestroy.clear();
		}
		synchronized (this) {
			if (rendering) {
				for (GLTextureOutputRenderer root : rootRenderers) {
					root.onDrawFrame();
				}
			}
		}
	}
}
