/*
 * Decodes a video file with a MediaPlayer onto a SurfaceTexture bound to an external OES texture.
 * Each new frame marks the renderer dirty and asks the GLSurfaceView to redraw. initWithGLContext
 * must run before frames can arrive, because it creates the texture and hands its surface to the
 * player. drawFrame latches each frame and its transform matrix, which passShaderValues sends to
 * the vertex shader. During a measuring run, drawn frames are counted and their rate goes to
 * VideoActivity.adjustSpeed after MEASURE_MS or when the video completes.
 */
package input;

import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.Surface;

import fenredor.camart.cartoon.VideoActivity;

import project.android.imageprocessing.input.GLTextureOutputRenderer;

/**
 * Plays a video with a MediaPlayer into an external (OES) texture, at the video's size scaled to
 * fit MAX_SIZE. The first run measures how many frames per second the effect renders and reports
 * it to VideoActivity.adjustSpeed.
 */
public class VideoScaledInput extends GLTextureOutputRenderer implements SurfaceTexture.OnFrameAvailableListener {
	private static final int MAX_SIZE = 720;
	private static final long MEASURE_MS = 3000;

	private final GLSurfaceView view;
	private final VideoActivity activity;
	private MediaPlayer player;
	private SurfaceTexture videoTex;
	private final float[] matrix = new float[16];
	private int matrixHandle;
	/**
	 * This is true only during a run started by startWhenReady(). reportSpeed clears it, so the
	 * rate is reported once.
	 */
	private boolean measuring;
	/**
	 * A value of 0 means no frame has been drawn yet in this run, and the first drawn frame sets
	 * it.
	 */
	private long measureStart;
	private int framesDrawn;

	public VideoScaledInput(GLSurfaceView view, VideoActivity activity, Uri uri) {
		this.view = view;
		this.activity = activity;
		try {
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			retriever.setDataSource(activity, uri);
			int w = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
			int h = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
			String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
			retriever.release();
			// At 90 or 270 degrees the video is shown on its side, so width and height swap.
			if ("90".equals(rotation) || "270".equals(rotation)) {
				int t = w;
				w = h;
				h = t;
			}
			// For example, 1920x1080 gives scale 720/1920 = 0.375 and 720x405, which the mask
			// below makes even as 720x404. A video within 720 keeps scale 1.
			float scale = Math.min(1f, (float) MAX_SIZE / Math.max(w, h));
			setRenderSize(Math.round(w * scale) & ~1, Math.round(h * scale) & ~1);
			player = new MediaPlayer();
			player.setDataSource(activity, uri);
			player.prepare();
			// A video shorter than the measuring time reports what it measured when it ends.
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (measuring) {
						reportSpeed(SystemClock.uptimeMillis());
					}
				}
			});
		} catch (Exception e) {
			// Any failure in reading or preparing leaves player null. The playback methods use it
			// without a check, so callers must test playerOk first.
			player = null;
		}
	}

	public boolean playerOk() {
		return player != null;
	}

	/** Plays while measuring the effect's frame rate, then reports it. */
	public void startWhenReady() {
		measuring = true;
		// measureStart is reset to 0 so that the first drawn frame starts the clock, not this
		// call.
		measureStart = 0;
		framesDrawn = 0;
		player.start();
	}

	/** Plays from the start at the given speed. */
	public void startWhenReady(float speed) {
		measuring = false;
		player.seekTo(0);
		player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
		player.start();
	}

	public void addCompletionListener(MediaPlayer.OnCompletionListener listener) {
		// This replaces the listener set in the constructor, so a measuring run no longer reports
		// when the video completes.
		player.setOnCompletionListener(listener);
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}

	public void stop() {
		player.pause();
	}

	public void releasePlayer() {
		player.release();
	}

	@Override
	protected void initWithGLContext() {
		super.initWithGLContext();
		int[] tex = new int[1];
		GLES20.glGenTextures(1, tex, 0);
		texture_in = tex[0];
		GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture_in);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		videoTex = new SurfaceTexture(texture_in);
		videoTex.setOnFrameAvailableListener(this);
		Surface surface = new Surface(videoTex);
		player.setSurface(surface);
		surface.release();
	}

	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexture) {
		markAsDirty();
		view.requestRender();
	}

	@Override
	protected void drawFrame() {
		// Each frame must be latched into texture_in on the GL thread before drawing. The matrix
		// read afterwards belongs to that frame.
		videoTex.updateTexImage();
		videoTex.getTransformMatrix(matrix);
		super.drawFrame();
		if (measuring) {
			long now = SystemClock.uptimeMillis();
			if (measureStart == 0) {
				measureStart = now;
			} else if (now - measureStart >= MEASURE_MS) {
				reportSpeed(now);
			}
			// The frame that starts the clock is counted too. With a frame every 50 ms, the frame
			// at 3000 ms reports 60 counted frames, 60 * 1000 / 3000 = 20 fps.
			framesDrawn++;
		}
	}

	/**
	 * measuring is cleared first, so neither a later frame nor completion can report again.
	 * Math.max(1, ...) keeps the divisor nonzero if completion comes in the same millisecond as
	 * the first frame.
	 */
	private void reportSpeed(long now) {
		measuring = false;
		// With nothing drawn yet there is no rate to report, so the normal 24 fps is.
		activity.adjustSpeed(measureStart == 0 ? 24f : framesDrawn * 1000f / Math.max(1, now - measureStart));
	}

	@Override
	protected String getVertexShader() {
		// The SurfaceTexture's matrix is applied to each texture coordinate, so the frame is
		// sampled with the orientation and crop it specifies.
		return "attribute vec4 a_Position;\n"
				+ "attribute vec2 a_TexCoord;\n"
				+ "uniform mat4 u_Matrix;\n"
				+ "varying vec2 v_TexCoord;\n"
				+ "void main() {\n"
				+ "  v_TexCoord = (u_Matrix * vec4(a_TexCoord, 0.0, 1.0)).xy;\n"
				+ "  gl_Position = a_Position;\n"
				+ "}\n";
	}

	@Override
	protected String getFragmentShader() {
		// The external sampler and its extension are needed because texture_in is a
		// GL_TEXTURE_EXTERNAL_OES texture, not a 2D one.
		return "#extension GL_OES_EGL_image_external : require\n"
				+ "precision mediump float;\n"
				+ "uniform samplerExternalOES u_Texture0;\n"
				+ "varying vec2 v_TexCoord;\n"
				+ "void main() {\n"
				+ "  gl_FragColor = texture2D(u_Texture0, v_TexCoord);\n"
				+ "}\n";
	}

	@Override
	protected void initShaderHandles() {
		super.initShaderHandles();
		matrixHandle = GLES20.glGetUniformLocation(programHandle, "u_Matrix");
	}

	@Override
	protected void passShaderValues() {
		super.passShaderValues();
		GLES20.glUniformMatrix4fv(matrixHandle, 1, false, matrix, 0);
	}

	@Override
	protected void bindInputTexture() {
		// The input is bound on the external target, where texture_in was created, instead of
		// GL_TEXTURE_2D.
		GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture_in);
	}
}
