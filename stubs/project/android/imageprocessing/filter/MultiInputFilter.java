/*
 * Part of a small working replacement for the image-processing library
 * (project.android.imageprocessing), written from the app's callers.
 */
package project.android.imageprocessing.filter;

import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.List;

import project.android.imageprocessing.input.GLTextureOutputRenderer;

/**
 * A filter with several input slots: the source registered at slot k is bound to u_Texture{k};
 * slot 0 is the main input and gives the size. It draws once every slot has delivered.
 */
public abstract class MultiInputFilter extends BasicFilter {
	private final int numOfInputs;
	private final int[] textures;
	private final int[] textureHandles;
	private final List<GLTextureOutputRenderer> texturesReceived = new ArrayList<GLTextureOutputRenderer>();
	protected List<GLTextureOutputRenderer> filterLocations = new ArrayList<GLTextureOutputRenderer>();

	public MultiInputFilter(int numOfInputs) {
		this.numOfInputs = numOfInputs;
		textures = new int[numOfInputs];
		textureHandles = new int[numOfInputs];
	}

	public void registerFilterLocation(GLTextureOutputRenderer filter, int location) {
		filterLocations.remove(filter);
		filterLocations.add(Math.min(location, filterLocations.size()), filter);
	}

	public void clearRegisteredFilterLocations() {
		filterLocations.clear();
		texturesReceived.clear();
	}

	@Override
	public synchronized void newTextureReady(int texture, GLTextureOutputRenderer source, boolean newData) {
		int location = filterLocations.lastIndexOf(source);
		if (location < 0) {
			return;
		}
		if (newData) {
			markAsDirty();
		}
		if (location == 0) {
			texture_in = texture;
			setWidth(source.getWidth());
			setHeight(source.getHeight());
		} else {
			textures[location] = texture;
		}
		if (!texturesReceived.contains(source)) {
			texturesReceived.add(source);
		}
		if (texturesReceived.size() >= numOfInputs) {
			texturesReceived.clear();
			onDrawFrame();
		}
	}

	@Override
	protected void initShaderHandles() {
		super.initShaderHandles();
		for (int i = 1; i < numOfInputs; i++) {
			textureHandles[i] = GLES20.glGetUniformLocation(programHandle, "u_Texture" + i);
		}
	}

	@Override
	protected void passShaderValues() {
		super.passShaderValues();
		for (int i = 1; i < numOfInputs; i++) {
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
			GLES20.glUniform1i(textureHandles[i], i);
		}
	}
}
