/*
 * Part of a small working replacement for the image-processing library
 * (project.android.imageprocessing), written from the app's callers.
 */
package project.android.imageprocessing;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/** An OpenGL ES 2.0 surface that draws its pipeline when a render is asked for. */
public class FastImageProcessingView extends GLSurfaceView {
	public FastImageProcessingView(Context context) {
		this(context, null);
	}

	public FastImageProcessingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setEGLContextClientVersion(2);
	}

	public void setPipeline(GLSurfaceView.Renderer pipeline) {
		setRenderer(pipeline);
		setRenderMode(RENDERMODE_WHEN_DIRTY);
	}
}
