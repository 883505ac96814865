/*
 * Part of a small working replacement for the image-processing library
 * (project.android.imageprocessing), written from the app's callers.
 */
package project.android.imageprocessing.filter;

import android.opengl.GLES20;

import project.android.imageprocessing.input.GLTextureOutputRenderer;
import project.android.imageprocessing.output.GLTextureInputRenderer;

/** A single-input filter: takes its source's texture, draws it through its shader, hands it on. */
public abstract class BasicFilter extends GLTextureOutputRenderer implements GLTextureInputRenderer {
	private int sizeHandle;

	@Override
	public void newTextureReady(int texture, GLTextureOutputRenderer source, boolean newData) {
		if (newData) {
			markAsDirty();
		}
		texture_in = texture;
		setWidth(source.getWidth());
		setHeight(source.getHeight());
		onDrawFrame();
	}

	/** Named settings; a filter that has any overrides these. */
	public void setParameter(String key, float value) {
	}

	public void setParameter(String key, float[] value) {
	}

	public float getParameter(String key) {
		return 0f;
	}

	@Override
	protected void initShaderHandles() {
		super.initShaderHandles();
		sizeHandle = GLES20.glGetUniformLocation(programHandle, "u_Size");
	}

	@Override
	protected void passShaderValues() {
		super.passShaderValues();
		// u_Size is the output size in pixels, for the shaders that read it.
		GLES20.glUniform2f(sizeHandle, getWidth(), getHeight());
	}
}
