/*
 * Draws each frame it is handed onto the current window at the size the pipeline took from its
 * surface. While an encoder is set and ready, it then makes the encoder's input surface current,
 * draws the same frame there at that surface's own size, stamps and swaps it, and switches back.
 * The encoder field is written by other threads and read once per frame on the GL thread. The
 * window surface made for the encoder exists only while that field is non-null.
 */
package output;

import android.app.Activity;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;

import com.serenegiant.encoder.MediaVideoEncoder;

import project.android.imageprocessing.input.GLTextureOutputRenderer;
import project.android.imageprocessing.output.GLTextureInputRenderer;

/**
 * Draws each frame it receives to the screen at the surface size. While recording, it also draws
 * the frame into the video encoder's input surface, once the view has handed the encoder its GL
 * context.
 */
public class ScreenEndpoint extends GLTextureOutputRenderer implements GLTextureInputRenderer {
	private final ImageProcessingPipeline pipeline;
	private volatile MediaVideoEncoder encoder;
	/**
	 * Made on the first recorded frame and destroyed on the first frame after recording stops;
	 * only touched on the GL thread.
	 */
	private EGLSurface encoderSurface;

	public ScreenEndpoint(Activity activity, ImageProcessingPipeline pipeline) {
		this.pipeline = pipeline;
	}

	public void startRecording(MediaVideoEncoder encoder) {
		this.encoder = encoder;
	}

	public void stopRecording() {
		encoder = null;
	}

	@Override
	public void newTextureReady(int texture, GLTextureOutputRenderer source, boolean newData) {
		texture_in = texture;
		onDrawFrame();
	}

	@Override
	protected void drawFrame() {
		draw(pipeline.getWidth(), pipeline.getHeight());
		record();
	}

	private void draw(int width, int height) {
		// Framebuffer 0 is the default buffer of whichever EGL surface is current, so the same
		// draw serves both the screen and the encoder surface.
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		GLES20.glViewport(0, 0, width, height);
		GLES20.glClearColor(0, 0, 0, 1);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		GLES20.glUseProgram(programHandle);
		passShaderValues();
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}

	private void record() {
		// The volatile field is read once, so a stopRecording in mid-frame cannot turn it null
		// between the check and the calls below.
		MediaVideoEncoder recording = encoder;
		EGLDisplay display = EGL14.eglGetCurrentDisplay();
		if (recording == null) {
			if (encoderSurface != null) {
				EGL14.eglDestroySurface(display, encoderSurface);
				encoderSurface = null;
			}
			return;
		}
		EGLContext context = recording.getEglContext();
		// Until the view has handed the encoder a context and the encoder has an input surface,
		// frames go only to the screen.
		if (context == null || recording.getInputSurface() == null) {
			return;
		}
		EGLSurface drawSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
		EGLSurface readSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_READ);
		if (encoderSurface == null) {
			int[] configId = new int[1];
			// Looks up the config the encoder's context was made with, by its ID, so the window
			// surface matches that context.
			EGL14.eglQueryContext(display, context, EGL14.EGL_CONFIG_ID, configId, 0);
			EGLConfig[] configs = new EGLConfig[1];
			EGL14.eglChooseConfig(display, new int[]{EGL14.EGL_CONFIG_ID, configId[0], EGL14.EGL_NONE}, 0,
					configs, 0, 1, new int[1], 0);
			encoderSurface = EGL14.eglCreateWindowSurface(display, configs[0], recording.getInputSurface(),
					new int[]{EGL14.EGL_NONE}, 0);
		}
		int[] size = new int[2];
		EGL14.eglQuerySurface(display, encoderSurface, EGL14.EGL_WIDTH, size, 0);
		EGL14.eglQuerySurface(display, encoderSurface, EGL14.EGL_HEIGHT, size, 1);
		EGL14.eglMakeCurrent(display, encoderSurface, encoderSurface, context);
		draw(size[0], size[1]);
		EGLExt.eglPresentationTimeANDROID(display, encoderSurface, System.nanoTime());
		EGL14.eglSwapBuffers(display, encoderSurface);
		// Puts back the surfaces that were current before, so the next frame draws to the screen
		// again.
		EGL14.eglMakeCurrent(display, drawSurface, readSurface, context);
		recording.frameAvailableSoon();
	}
}
