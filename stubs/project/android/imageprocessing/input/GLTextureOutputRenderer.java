/*
 * Part of a small working replacement for the image-processing library
 * (project.android.imageprocessing), written from the app's callers.
 *
 * Base of every renderer: draws its input texture with a shader program into its own output
 * texture (through a framebuffer) and hands that texture on to its targets.
 */
package project.android.imageprocessing.input;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import project.android.imageprocessing.output.GLTextureInputRenderer;

public abstract class GLTextureOutputRenderer {
	/** Texture coordinates (BL, BR, TL, TR) for each rotation of 0, 90, 180 and 270 degrees. */
	private static final float[][] TEXTURE_COORDS = {
			{0, 0, 1, 0, 0, 1, 1, 1},
			{0, 1, 0, 0, 1, 1, 1, 0},
			{1, 1, 0, 1, 1, 0, 0, 0},
			{1, 0, 1, 1, 0, 0, 0, 1}};
	private static final float[] POSITIONS = {-1, -1, 1, -1, -1, 1, 1, 1};

	protected int programHandle;
	protected int texture_in;
	/** Indexed by the current rotation; read at draw time, so a subclass may replace it. */
	protected FloatBuffer[] textureVertices;
	protected FloatBuffer renderVertices = toBuffer(POSITIONS);
	protected int curRotation;
	protected int[] frameBuffer;
	protected int[] texture_out;

	private final List<GLTextureInputRenderer> targets = new CopyOnWriteArrayList<GLTextureInputRenderer>();
	private int width;
	private int height;
	private boolean customSize;
	private boolean sizeChanged;
	private boolean initialized;
	private boolean dirty;
	private int vertexShader;
	private int fragmentShader;
	private int positionHandle;
	private int texCoordHandle;
	private int textureHandle;

	public GLTextureOutputRenderer() {
		textureVertices = texCoords(false);
	}

	/** Direct native-order buffers of the four rotations, flipped vertically when asked. */
	protected static FloatBuffer[] texCoords(boolean flipped) {
		FloatBuffer[] buffers = new FloatBuffer[4];
		for (int i = 0; i < 4; i++) {
			float[] c = TEXTURE_COORDS[i].clone();
			for (int j = 1; flipped && j < c.length; j += 2) {
				c[j] = 1 - c[j];
			}
			buffers[i] = toBuffer(c);
		}
		return buffers;
	}

	private static FloatBuffer toBuffer(float[] values) {
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values).position(0);
		return buffer;
	}

	public void addTarget(GLTextureInputRenderer target) {
		targets.add(target);
	}

	public void removeTarget(GLTextureInputRenderer target) {
		targets.remove(target);
	}

	protected List<GLTextureInputRenderer> getTargets() {
		return targets;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** Follows the source's size unless a size was fixed with setRenderSize. */
	protected void setWidth(int width) {
		if (!customSize && this.width != width) {
			this.width = width;
			sizeChanged = true;
		}
	}

	protected void setHeight(int height) {
		if (!customSize && this.height != height) {
			this.height = height;
			sizeChanged = true;
		}
	}

	/** Fixes the output size; width and height swap while the rotation is a quarter turn. */
	public void setRenderSize(int width, int height) {
		customSize = false;
		if (curRotation % 2 == 1) {
			setWidth(height);
			setHeight(width);
		} else {
			setWidth(width);
			setHeight(height);
		}
		customSize = true;
	}

	public void rotateCounterClockwise90Degrees(int numOfTimes) {
		curRotation = (curRotation + 4 - numOfTimes % 4) % 4;
		if (numOfTimes % 2 == 1) {
			int w = width;
			width = height;
			height = w;
			sizeChanged = true;
		}
	}

	/** The GL objects are made again on the next frame. */
	public void reInitialize() {
		initialized = false;
	}

	/** The next frame is reported to the targets as new data. */
	public void markAsDirty() {
		dirty = true;
	}

	/** Runs on the GL thread: sets up GL on the first frame, then draws. */
	public void onDrawFrame() {
		if (!initialized) {
			initWithGLContext();
			initialized = true;
			sizeChanged = true;
		}
		if (sizeChanged && width > 0 && height > 0) {
			initFBO();
			sizeChanged = false;
		}
		drawFrame();
	}

	protected void initWithGLContext() {
		if (programHandle != 0) {
			// Set up again after reInitialize: the program is still there.
			initShaderHandles();
			return;
		}
		vertexShader = compile(GLES20.GL_VERTEX_SHADER, getVertexShader());
		fragmentShader = compile(GLES20.GL_FRAGMENT_SHADER, getFragmentShader());
		programHandle = GLES20.glCreateProgram();
		GLES20.glAttachShader(programHandle, vertexShader);
		GLES20.glAttachShader(programHandle, fragmentShader);
		GLES20.glLinkProgram(programHandle);
		int[] status = new int[1];
		GLES20.glGetProgramiv(programHandle, GLES20.GL_LINK_STATUS, status, 0);
		if (status[0] == 0) {
			String log = GLES20.glGetProgramInfoLog(programHandle);
			GLES20.glDeleteProgram(programHandle);
			throw new RuntimeException("Could not link " + getClass().getName() + ": " + log);
		}
		initShaderHandles();
	}

	private int compile(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		int[] status = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
		if (status[0] == 0) {
			String log = GLES20.glGetShaderInfoLog(shader);
			GLES20.glDeleteShader(shader);
			throw new RuntimeException("Could not compile " + getClass().getName() + ": " + log);
		}
		return shader;
	}

	private void initFBO() {
		deleteFBO();
		frameBuffer = new int[1];
		texture_out = new int[1];
		GLES20.glGenFramebuffers(1, frameBuffer, 0);
		GLES20.glGenTextures(1, texture_out, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture_out[0]);
		texImage();
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
		GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture_out[0], 0);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
	}

	/** Allocates the output texture's storage; the texture is bound. */
	protected void texImage() {
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, getWidth(), getHeight(), 0,
				GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
	}

	private void deleteFBO() {
		if (frameBuffer != null) {
			GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
			GLES20.glDeleteTextures(1, texture_out, 0);
			frameBuffer = null;
			texture_out = null;
		}
	}

	/** Draws into the output texture and hands it to every target. */
	protected void drawFrame() {
		if (frameBuffer == null) {
			return;
		}
		boolean newData = dirty;
		dirty = false;
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
		GLES20.glViewport(0, 0, getWidth(), getHeight());
		GLES20.glClearColor(0, 0, 0, 1);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		GLES20.glUseProgram(programHandle);
		passShaderValues();
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		for (GLTextureInputRenderer target : targets) {
			target.newTextureReady(texture_out[0], this, newData);
		}
	}

	protected String getVertexShader() {
		return "attribute vec4 a_Position;\n"
				+ "attribute vec2 a_TexCoord;\n"
				+ "varying vec2 v_TexCoord;\n"
				+ "void main() {\n"
				+ "  v_TexCoord = a_TexCoord;\n"
				+ "  gl_Position = a_Position;\n"
				+ "}\n";
	}

	protected String getFragmentShader() {
		return "precision mediump float;\n"
				+ "uniform sampler2D u_Texture0;\n"
				+ "varying vec2 v_TexCoord;\n"
				+ "void main() {\n"
				+ "  gl_FragColor = texture2D(u_Texture0, v_TexCoord);\n"
				+ "}\n";
	}

	/** Looks up the handles of the linked program, once per link. */
	protected void initShaderHandles() {
		positionHandle = GLES20.glGetAttribLocation(programHandle, "a_Position");
		texCoordHandle = GLES20.glGetAttribLocation(programHandle, "a_TexCoord");
		textureHandle = GLES20.glGetUniformLocation(programHandle, "u_Texture0");
	}

	/** Uploads the vertices and binds the input texture, on every draw. */
	protected void passShaderValues() {
		GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, renderVertices);
		GLES20.glEnableVertexAttribArray(positionHandle);
		GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, textureVertices[curRotation]);
		GLES20.glEnableVertexAttribArray(texCoordHandle);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		bindInputTexture();
		GLES20.glUniform1i(textureHandle, 0);
	}

	protected void bindInputTexture() {
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture_in);
	}

	/** Frees the GL objects; the next frame sets them up again. */
	public void destroy() {
		deleteFBO();
		if (programHandle != 0) {
			GLES20.glDeleteProgram(programHandle);
			GLES20.glDeleteShader(vertexShader);
			GLES20.glDeleteShader(fragmentShader);
			programHandle = 0;
		}
		initialized = false;
	}
}
