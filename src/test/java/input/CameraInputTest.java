/*
 * Tests the camera inputs against a camera and face detector that behave like a device's. One
 * shadow makes Camera.open() return the first back camera, or null if there is none, and refuses
 * face detection on cameras that report no detectable faces. Another shadow's findFaces reports a
 * count the test sets. The second test runs the camera screen, feeds preview frames and reads the
 * face data the detection thread hands to the current filter. It checks that data across frames
 * and across pause and resume.
 */
package input;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import effects.NoEffect;
import fenredor.camart.cartoon.CameraActivity;
import output.ImageProcessingPipeline;
import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.filter.colour.NoFilter;
import project.android.imageprocessing.input.CameraPreviewInput;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CameraInputTest.ShadowDeviceCamera.class, CameraInputTest.ShadowFaceFinder.class})
public class CameraInputTest {

	/**
	 * The camera as a device has it: without a back camera open() gives null, and a camera that
	 * detects no faces refuses face detection.
	 */
	@Implements(Camera.class)
	public static class ShadowDeviceCamera extends ShadowCamera {
		@RealObject
		private Camera real;

		@Implementation
		protected static Camera open() {
			Camera.CameraInfo info = new Camera.CameraInfo();
			// Scans camera ids in order and opens the first back-facing one, so a device with only
			// a front camera gets null.
			for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
				Camera.getCameraInfo(i, info);
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
					return open(i);
				}
			}
			return null;
		}

		@Implementation
		protected void startFaceDetection() {
			if (real.getParameters().getMaxNumDetectedFaces() == 0) {
				throw new IllegalArgumentException("invalid face detection type=0");
			}
		}
	}

	/** Finds as many faces as the test sets, side by side. */
	@Implements(android.media.FaceDetector.class)
	public static class ShadowFaceFinder {
		/**
		 * Volatile because the test sets it on the test thread while findFaces runs on the
		 * detection thread.
		 */
		static volatile int faces;
		@RealObject
		private android.media.FaceDetector real;

		@Implementation
		protected void __constructor__(int width, int height, int maxFaces) {
		}

		@Implementation
		protected int findFaces(Bitmap bitmap, android.media.FaceDetector.Face[] found) {
			// The caller's array must hold at least faces entries. Faces sit at x 30, 90, 150 and
			// so on, with y 80 and an eye distance of 10.
			for (int i = 0; i < faces; i++) {
				found[i] = ReflectionHelpers.callConstructor(android.media.FaceDetector.Face.class,
						ClassParameter.from(android.media.FaceDetector.class, real));
				ReflectionHelpers.setField(found[i], "mMidPointX", 30f + 60 * i);
				ReflectionHelpers.setField(found[i], "mMidPointY", 80f);
				ReflectionHelpers.setField(found[i], "mEyesDist", 10f);
			}
			return faces;
		}
	}

	@Before
	public void setUp() {
		// Camera info is static in ShadowCamera, so each test starts and ends with no cameras
		// registered.
		ShadowCamera.clearCameraInfo();
	}

	@After
	public void tearDown() {
		ShadowCamera.clearCameraInfo();
	}

	private static void addCamera(int id, int facing) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = facing;
		// Front cameras report 270 degrees and back cameras 90.
		info.orientation = facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90;
		ShadowCamera.addCameraInfo(id, info);
	}

	private static Object field(Class<?> type, Object of, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(of);
	}

	private static Camera camera(CameraPreviewInput input) throws Exception {
		return (Camera) field(CameraPreviewInput.class, input, "camera");
	}

	/** A preview view inside a parent, as the screens have it. */
	private static GLSurfaceView view() {
		Context context = RuntimeEnvironment.getApplication();
		GLSurfaceView view = new GLSurfaceView(context);
		new FrameLayout(context).addView(view);
		return view;
	}

	@Test
	public void frontOnlyCameraWithoutFaceDetectionShowsInBothInputsAndAFaceWithNoListenerIsIgnored() throws Exception {
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_FRONT);
		CameraInput input = new CameraInput(view());
		// One draw starts the preview even though open() found no back camera.
		input.onDrawFrame();
		assertTrue(shadowOf(camera(input)).isPreviewing());
		Camera.Face face = new Camera.Face();
		face.rect = new Rect(-100, -100, 100, 100);
		// No face listener is set, so reporting a face must do nothing and not throw.
		input.faceDetectionListener.onFaceDetection(new Camera.Face[]{face}, camera(input));

		// The vision input with a null second argument also previews, and it is destroyed
		// afterwards to stop it.
		CameraVisionInput vision = new CameraVisionInput(view(), null);
		vision.onDrawFrame();
		assertTrue(shadowOf(camera(vision)).isPreviewing());
		vision.destroy();
	}

	@Test
	public void eachFrameReportsOnlyItsOwnFacesAndDetectionEndsWithThePreviewAndStartsAgainOnResume() throws Exception {
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
		addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
		ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
		CameraActivity activity = controller.get();
		ImageProcessingPipeline pipeline = (ImageProcessingPipeline) field(CameraActivity.class, activity, "pipeline");
		CameraVisionInput input = (CameraVisionInput) field(CameraActivity.class, activity, "cameraInput");
		pipeline.onSurfaceCreated(null, null);
		// Surface creation and one draw run before detection, and idling runs the UI work they
		// post.
		pipeline.onSurfaceChanged(null, 320, 320);
		pipeline.onDrawFrame(null);
		shadowOf(Looper.getMainLooper()).idle();
		final LinkedBlockingQueue<float[]> got = new LinkedBlockingQueue<float[]>();
		// The replacement filter records each float array handed to setParameter, which is the
		// face data the detection thread sends.
		activity.filterChanged(new NoEffect() {
			@Override
			public BasicFilter getNewFilter(Context context) {
				return new NoFilter() {
					@Override
					public void setParameter(String key, float[] value) {
						got.add(value);
					}
				};
			}
		});

		ShadowFaceFinder.faces = 2;
		List<float[]> first = detect(input, got);
		// With two faces found, the second slot has a non-zero third value.
		assertNotEquals(0f, first.get(1)[2], 0f);
		ShadowFaceFinder.faces = 1;
		List<float[]> second = detect(input, got);
		assertNotEquals(0f, second.get(0)[2], 0f);
		// With one face the second slot is four zeros, so the previous frame's second face is not
		// left behind.
		assertArrayEquals(new float[4], second.get(1), 0f);

		Thread detection = (Thread) field(CameraVisionInput.class, input, "mProcessingThread");
		controller.pause();
		detection.join(2000);
		// Pausing must end the detection thread within 2 s.
		assertFalse(detection.isAlive());

		controller.resume();
		pipeline.onDrawFrame(null);
		// After resume and a draw, detection reports faces again.
		assertNotEquals(0f, detect(input, got).get(0)[2], 0f);
		assertEquals(4, ((Map<?, ?>) field(CameraVisionInput.class, input, "mBytesToByteBuffer")).size());
		controller.pause();
	}

	/** The camera hands a preview frame on; returns the three face slots the filter gets. */
	private static List<float[]> detect(CameraVisionInput input, LinkedBlockingQueue<float[]> got) throws Exception {
		Camera camera = camera(input);
		// Hands the first callback buffer to the preview callback as a new camera frame.
		shadowOf(camera).invokePreviewCallback(shadowOf(camera).getAddedCallbackBuffers().get(0));
		List<float[]> slots = new ArrayList<float[]>();
		for (int i = 0; i < 3; i++) {
			// Detection runs on its own thread, so each of the three slots is awaited for up to 5
			// s, and a missing slot fails the test.
			float[] slot = got.poll(5, TimeUnit.SECONDS);
			assertNotNull(slot);
			slots.add(slot);
		}
		return slots;
	}
}
