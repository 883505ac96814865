/*
 * Part of a small working replacement for the image-processing library
 * (project.android.imageprocessing), written from the app's callers.
 */
package project.android.imageprocessing.input;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import java.io.IOException;

/**
 * The camera preview as an external (OES) texture through a SurfaceTexture. The camera is opened
 * in the constructor, which throws when there is none to open; the preview is set up on the GL
 * thread at the first frame, and again after reInitialize or onResume.
 */
public class CameraPreviewInput extends GLTextureOutputRenderer implements SurfaceTexture.OnFrameAvailableListener {
	protected Camera camera;
	protected GLSurfaceView view;
	protected boolean front;
	protected int camidx;

	private SurfaceTexture camTex;
	private final float[] matrix = new float[16];
	private int matrixHandle;

	public CameraPreviewInput(GLSurfaceView view) {
		this.view = view;
		camera = createCamera();
	}

	protected Camera createCamera() {
		camidx = 0;
		return Camera.open();
	}

	protected Camera createFrontCamera() {
		return createCamera();
	}

	/** Sets the preview size and format; called after the camera opens, before the preview starts. */
	public void setResolutionForVideo() {
	}

	protected void startPreview() {
		camera.startPreview();
	}

	protected void stopPreview() {
		camera.stopPreview();
	}

	protected void setRenderSizeToCameraSize() {
		Camera.Size size = camera.getParameters().getPreviewSize();
		setRenderSize(size.width, size.height);
	}

	@Override
	protected void initWithGLContext() {
		super.initWithGLContext();
		if (camera == null) {
			camera = front ? createFrontCamera() : createCamera();
		}
		if (texture_in == 0) {
			int[] tex = new int[1];
			GLES20.glGenTextures(1, tex, 0);
			texture_in = tex[0];
		}
		GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture_in);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		camTex = new SurfaceTexture(texture_in);
		camTex.setOnFrameAvailableListener(this);
		setResolutionForVideo();
		try {
			camera.setPreviewTexture(camTex);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		startPreview();
		setRenderSizeToCameraSize();
	}

	@Override
	protected void drawFrame() {
		if (camTex != null) {
			camTex.updateTexImage();
			camTex.getTransformMatrix(matrix);
		}
		super.drawFrame();
	}

	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexture) {
		markAsDirty();
		view.requestRender();
	}

	/** A tap asks the camera to focus. */
	public boolean onTouchEvent(MotionEvent e) {
		if (camera != null && e.getAction() == MotionEvent.ACTION_UP) {
			camera.autoFocus(null);
		}
		return true;
	}

	/** Releases the camera; it opens again on the next frame. */
	@Override
	public void reInitialize() {
		releaseCamera();
		super.reInitialize();
	}

	public void onPause() {
		releaseCamera();
		super.reInitialize();
	}

	public void onResume() {
		reInitialize();
	}

	private void releaseCamera() {
		if (camera != null) {
			stopPreview();
			camera.release();
			camera = null;
		}
		if (camTex != null) {
			camTex.release();
			camTex = null;
		}
	}

	@Override
	protected String getVertexShader() {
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
		GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture_in);
	}

	@Override
	public void destroy() {
		super.destroy();
		releaseCamera();
	}
}
