/*
 * Tests the camera screen end to end under Robolectric. setUp registers a back and a front camera,
 * a media player that counts each sound it loads, and a content provider under the media store's
 * authority whose rows are files in the cache folder. Each test opens the screen and gives the
 * pipeline its surface. It then feeds frames by signalling the camera input and drawing one
 * pipeline frame, idling the main looper so that work posted to the UI thread runs. Private fields
 * of the activity are read by reflection.
 */
package fenredor.camart.cartoon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import effects.MatteEffect;
import effects.NoEffect;
import filters.basic.FilterAttributes;
import input.CameraVisionInput;
import output.ImageProcessingPipeline;
import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.filter.colour.NoFilter;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
	private ActivityController<CameraActivity> controller;
	private CameraActivity activity;
	private ImageProcessingPipeline pipeline;
	private CameraVisionInput cameraInput;
	/**
	 * Counts the media sources the shadow player has loaded, which the sound tests read as sounds
	 * played.
	 */
	private int sounds;

	/** MediaStore's part: rows are files in the cache folder. */
	public static class MediaHost extends ContentProvider {
		private long rows;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Row ids count up from 1 per provider, so each save gets a new Uri; the snap test
			// relies on this to tell two photos apart.
			return ContentUris.withAppendedId(uri, ++rows);
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
		}

		static File file(Uri uri) {
			// Maps a row Uri to a flat file name in the cache folder; a path such as /a/b/3
			// becomes _a_b_3.
			return new File(RuntimeEnvironment.getApplication().getCacheDir(), uri.getPath().replace('/', '_'));
		}

		@Override
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			return null;
		}

		@Override
		public int update(Uri uri, ContentValues values, String s, String[] a) {
			return 1;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}

	/** A full media store: rows are made, but nothing can be written into them. */
	public static class FullMediaHost extends MediaHost {
		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// Thrown on every open, so inserting a row works but writing its bytes fails.
			throw new FileNotFoundException("No space left on device");
		}
	}

	/** A device whose camera cannot be opened. */
	@Implements(Camera.class)
	public static class ShadowBusyCamera extends ShadowCamera {
		@Implementation
		protected static Camera open() {
			// Makes every Camera.open fail, as when the camera service refuses the connection.
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	@Before
	public void setUp() {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		back.orientation = 90;
		ShadowCamera.addCameraInfo(0, back);
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		front.orientation = 270;
		ShadowCamera.addCameraInfo(1, front);
		// Each media source the screen's player prepares is reported as 100 ms long and raises the
		// sound counter by one.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			sounds++;
			return new ShadowMediaPlayer.MediaInfo(100, 0);
		});
		// Registers the provider under the media store authority, so the activity's saves land in
		// MediaHost.
		Robolectric.setupContentProvider(MediaHost.class, MediaStore.AUTHORITY);
	}

	private Object field(String name) throws Exception {
		Field f = CameraActivity.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(activity);
	}

	/** Opens the screen and gives it its surface, as the GL thread would. */
	private void open() throws Exception {
		controller = Robolectric.buildActivity(CameraActivity.class).setup();
		activity = controller.get();
		pipeline = (ImageProcessingPipeline) field("pipeline");
		cameraInput = (CameraVisionInput) field("cameraInput");
		// Called by hand, as the GL thread would call them, so the test decides when each frame is
		// drawn.
		pipeline.onSurfaceCreated(null, null);
		pipeline.onSurfaceChanged(null, 320, 320);
	}

	/** The camera delivers a frame and the GL thread draws it. */
	private void frame() {
		cameraInput.onFrameAvailable(null);
		pipeline.onDrawFrame(null);
		// Runs what the draw posted to the UI thread, such as handing over a taken photo.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private BasicFilter currentFilter() throws Exception {
		return (BasicFilter) field("currentFilter");
	}

	private View tile(int i) {
		// Index i is a tile's position in the effect menu; the click target is the tile's selected
		// view.
		return activity.effect_layout.getChildAt(i).findViewById(R.id.selected);
	}

	@Test
	public void opensThroughTheDefaultEffectOnceTheCameraReportsItsSizeAndTheMenuSwitchesEffects() throws Exception {
		open();
		// Before any frame the screen holds the empty effect. The first frame, which brings the
		// camera's size, switches it to the default effect, whose filter is then 720 wide.
		assertTrue(activity.currentEffect instanceof NoEffect);
		assertTrue(currentFilter() instanceof NoFilter);
		frame();
		assertTrue(activity.currentEffect instanceof MatteEffect);
		assertEquals(720, currentFilter().getWidth());
		assertEquals(320, activity.findViewById(R.id.preview).getLayoutParams().height);

		tile(1).performClick();
		frame();
		assertEquals("range", activity.currentEffect.getName());
		assertEquals(720, currentFilter().getWidth());
		// Clicking the tile of the effect already chosen turns effects off again.
		tile(1).performClick();
		assertTrue(activity.currentEffect instanceof NoEffect);
	}

	@Test
	public void snapSavesTheNextFrameShowsItsThumbnailAndTheGalleryOpensIt() throws Exception {
		open();
		frame();
		activity.buttonClicked(activity.findViewById(R.id.snap));
		// The snap only arms the save; the frame drawn next becomes the photo, and its Uri lands
		// in lastMedia.
		frame();
		Uri first = activity.lastMedia;
		assertNotNull(first);
		ImageView thumb = activity.findViewById(R.id.gallery);
		assertEquals(View.VISIBLE, thumb.getVisibility());
		assertEquals(64, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());

		// The volume-down key also snaps; the provider's next row id makes the second Uri differ
		// from the first.
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		frame();
		assertNotEquals(first, activity.lastMedia);

		// A click on the thumbnail opens the last photo, shown at the full 720-pixel width rather
		// than the 64-pixel thumbnail.
		activity.buttonClicked(thumb);
		Intent shown = shadowOf(activity).getNextStartedActivity();
		assertEquals(PhotoTakenActivity.class.getName(), shown.getComponent().getClassName());
		PhotoTakenActivity photo = Robolectric.buildActivity(PhotoTakenActivity.class, shown).setup().get();
		ImageView image = photo.findViewById(R.id.photo);
		assertEquals(720, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void recordButtonRecordsUntilPressedAgainThenTheSavedVideoOpens() throws Exception {
		open();
		frame();
		RotateImageView video = activity.findViewById(R.id.video);
		activity.buttonClicked(video);
		assertEquals(R.drawable.rec, shadowOf(video.getDrawable()).getCreatedFromResId());
		File recorded = new File(activity.videoFile);
		// Waits up to 1000 times 10 ms, ten seconds in all, for the encoder thread to put bytes in
		// the file, so the stop below comes after data was written.
		for (int i = 0; i < 1000 && recorded.length() == 0; i++) {
			Thread.sleep(10); // until the muxer writes its first sample
		}
		activity.buttonClicked(video);
		assertEquals(R.drawable.video, shadowOf(video.getDrawable()).getCreatedFromResId());
		Intent result = shadowOf(activity).getNextStartedActivity();
		assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
		Uri saved = result.getParcelableExtra("path");
		// The saved Uri is a media store row, so its bytes are read back through the provider's
		// file mapping.
		assertTrue(MediaHost.file(saved).length() > 0);
		ResultActivity shown = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
		assertEquals(saved.toString(), shadowOf((VideoView) shown.findViewById(R.id.result_video)).getVideoURIString());
	}

	@Test
	public void aLimitedRecordingStopsByItselfAfterFifteenAndAHalfSeconds() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("limit_video", true).commit();
		open();
		frame();
		RotateImageView video = activity.findViewById(R.id.video);
		activity.buttonClicked(video);
		// At 15400 ms the recording is still running; 100 ms more reaches 15500 ms, by which point
		// it must have stopped and opened the result.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15400));
		assertNull(shadowOf(activity).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(R.drawable.video, shadowOf(video.getDrawable()).getCreatedFromResId());
		Intent result = shadowOf(activity).getNextStartedActivity();
		assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
	}

	@Test
	public void aRecordingThatCannotStartSaysSoAndOneTheGalleryCannotTakeIsKept() throws Exception {
		open();
		frame();
		RotateImageView video = activity.findViewById(R.id.video);
		// A plain file stands where a folder is expected, so creating the video file fails. It is
		// reset in finally, so a throw cannot leave the static field set for other tests.
		FileUtils.GALLERY_FOLDER = File.createTempFile("camart", null); // a file, not a folder
		try {
			activity.buttonClicked(video);
		} finally {
			FileUtils.GALLERY_FOLDER = null;
		}
		assertFalse(activity.recording);
		assertEquals(R.drawable.video, shadowOf(video.getDrawable()).getCreatedFromResId());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("ERROR recording"));

		// From here the recording itself works, but copying it into the media store fails, so the
		// result must point at the local file.
		Robolectric.setupContentProvider(FullMediaHost.class, MediaStore.AUTHORITY);
		activity.buttonClicked(video);
		File recorded = new File(activity.videoFile);
		for (int i = 0; i < 1000 && recorded.length() == 0; i++) {
			Thread.sleep(10);
		}
		activity.buttonClicked(video);
		Uri kept = shadowOf(activity).getNextStartedActivity().getParcelableExtra("path");
		assertEquals(Uri.fromFile(recorded), kept);
		assertTrue(recorded.length() > 0);
	}

	@Test
	public void switchOpensTheOtherCamera() throws Exception {
		open();
		frame();
		// Camera 0 is the back camera registered in setUp; after the turn button, the front
		// camera, id 1, is opened.
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		activity.buttonClicked(activity.findViewById(R.id.turn));
		frame();
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
	}

	@Test
	public void settingsOpenAndAChangedSoundSettingIsReadOnReturn() throws Exception {
		open();
		activity.snap();
		// One snap, one sound loaded.
		assertEquals(1, sounds);
		activity.buttonClicked(activity.findViewById(R.id.settings));
		Intent prefs = shadowOf(activity).getNextStartedActivity();
		assertEquals(PrefsActivity.class.getName(), prefs.getComponent().getClassName());
		// Paused as when the settings screen covers it, so the resume below rereads the changed
		// preference.
		controller.pause();
		PrefsActivity settings = Robolectric.buildActivity(PrefsActivity.class, prefs).setup().get();
		((CheckBoxPreference) settings.findPreference("play_sounds")).setChecked(false);
		controller.resume();
		activity.snap();
		// Still one: with the setting off, the second snap loads no sound.
		assertEquals(1, sounds);
	}

	@Test
	public void facesFromTheDetectorReachTheCurrentFilter() throws Exception {
		open();
		final Map<String, float[]> got = new HashMap<String, float[]>();
		// A filter that records each parameter it is given lets the test see what the detector's
		// boxes become.
		activity.filterChanged(new NoEffect() {
			@Override
			public BasicFilter getNewFilter(Context context) {
				return new NoFilter() {
					@Override
					public void setParameter(String key, float[] value) {
						got.put(key, value);
					}
				};
			}
		});
		float[] face = {0.1f, 0.2f, 0.3f, 0.4f};
		// One face and two empty slots, as VisionEndpoint.boxes returns for a single face.
		activity.facesDetected(new float[][]{face, null, null});
		// The found box is handed on as the same array, and each empty slot is handed on as four
		// zeros.
		assertSame(face, got.get(FilterAttributes.FACE0));
		assertArrayEquals(new float[4], got.get(FilterAttributes.FACE1), 0f);
		assertArrayEquals(new float[4], got.get(FilterAttributes.FACE2), 0f);
	}

	@Test
	@Config(shadows = ShadowBusyCamera.class)
	public void withoutACameraTheScreenSaysSoEvenAsTheDeviceTurnsAndClosesOnOk() throws Exception {
		activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Could not connect to the camera", shadowOf(dialog).getTitle().toString());
		// A turn of the device goes through the application's monitor, and the error dialog must
		// stay open.
		Field monitor = CamartApplication.class.getDeclaredField("orientationMonitor");
		monitor.setAccessible(true);
		((OrientationEventListener) monitor.get(activity.getApplication())).onOrientationChanged(90);
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs anything the OK handler posted before the finish is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
