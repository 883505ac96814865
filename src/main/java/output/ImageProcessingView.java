package output;

import android.content.Context;
import android.opengl.EGL14;
import android.util.AttributeSet;

import com.serenegiant.encoder.MediaVideoEncoder;

import project.android.imageprocessing.FastImageProcessingView;

/** The GL view of the camera and video screens; it also hands its GL context to the video encoder. */
public class ImageProcessingView extends FastImageProcessingView {
	public ImageProcessingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** On the GL thread, gives the encoder this view's context and the texture to record (-1: the endpoint's own). */
	public void setVideoEncoder(final MediaVideoEncoder encoder, final int texture) {
		// eglGetCurrentContext returns this view's context only on its GL thread, hence
		// queueEvent. Called directly, it would hand the encoder no context.
		queueEvent(new Runnable() {
			@Override
			public void run() {
				encoder.setEglContext(EGL14.eglGetCurrentContext(), texture);
			}
		});
	}
}
