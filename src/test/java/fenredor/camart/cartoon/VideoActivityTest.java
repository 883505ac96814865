/*
 * Tests the video screen: it sizes its preview to the turned video and runs a timed measuring pass
 * while frames are drawn. It then records from the start of the clip with the chosen effect and
 * opens the result screen when playback ends. The clip's size, rotation and duration are
 * registered with Robolectric's media player, metadata retriever and extractor shadows. Every
 * MediaPlayer the screen makes is collected in players. Frames are drawn by calling the screen's
 * private pipeline renderer and advancing the main looper clock 125 ms each time, which also moves
 * the shadowed player on.
 */
package fenredor.camart.cartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.serenegiant.encoder.MediaEncoder;

import fenredor.camart.cartoon.billing.ShopActivity;

import effects.CoolEffect;
import effects.MatteEffect;
import filters.basic.FilterAttributes;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class VideoActivityTest {
	/**
	 * Clip length in ms for the shadowed player; idling this long lets playback reach its end.
	 */
	private static final int DURATION = 10000;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
	private GLSurfaceView.Renderer pipeline;

	/** A 640x360 video file with the given rotation, its media info registered as the host would know it. */
	private Uri video(String rotation) throws IOException {
		Context app = RuntimeEnvironment.getApplication();
		// TemporaryFolder.newFile fails on a name that already exists, so video() may run only
		// once per test.
		File file = folder.newFile("clip.mp4");
		Uri uri = Uri.fromFile(file);
		// Duration 10000 ms and a preparation delay of 0, so the player prepares without waiting.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo(DURATION, 0));
		// Registers the two raw sounds at 500 ms each, by their android.resource uri.
		for (int sound : new int[]{R.raw.open, R.raw.success}) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + sound),
					new ShadowMediaPlayer.MediaInfo(500, 0));
		}
		// Size and rotation go under both the uri and the plain path, so a lookup by either finds
		// them.
		for (DataSource source : new DataSource[]{DataSource.toDataSource(app, uri), DataSource.toDataSource(file.getPath())}) {
			ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
			ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
			ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, rotation);
		}
		// Collects every player as it is made, so players.get(0) is the first one the screen
		// creates.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		return uri;
	}

	/** Starts the screen on the video and takes its pipeline, its GL surface made as the GL thread would. */
	private VideoActivity open(Uri uri) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("uri", uri);
		VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
		Field f = VideoActivity.class.getDeclaredField("pipeline");
		f.setAccessible(true);
		// The pipeline field is private, so reflection reads it; surface created and changed must
		// run before any onDrawFrame call in frames().
		pipeline = (GLSurfaceView.Renderer) f.get(activity);
		pipeline.onSurfaceCreated(null, null);
		// 360x640 matches the configured screen.
		pipeline.onSurfaceChanged(null, 360, 640);
		return activity;
	}

	/** Draws frames every 125 ms as the GL thread would, the clock (and the player) moving on. */
	private void frames(int count) {
		for (int i = 0; i < count; i++) {
			pipeline.onDrawFrame(null);
			// Advancing the clock 125 ms per frame gives 8 frames per second of clock time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(125));
		}
	}

	/** Opens the video and runs the measuring run: 8 frames a second for 3 s, a third of 24 fps. */
	private VideoActivity measured() throws Exception {
		return measured(video("0"));
	}

	private VideoActivity measured(Uri uri) throws Exception {
		VideoActivity activity = open(uri);
		// 25 frames at 125 ms each is 3125 ms, just past the 3 s measuring run.
		frames(25);
		return activity;
	}

	/** The host knows the written file as a 640 wide video with a video track. */
	private static void written(VideoActivity activity) {
		// Each test calls this after the record button is clicked, once videoFile names the
		// output.
		ShadowMediaMetadataRetriever.addMetadata(activity.videoFile, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
		ShadowMediaExtractor.addTrack(DataSource.toDataSource(activity.videoFile),
				MediaFormat.createVideoFormat("video/avc", 640, 360), new byte[]{1, 2, 3});
	}

	@Test
	public void opensSizedToTheTurnedVideoWithCoolAndShowsControlsAfterMeasuring() throws Exception {
		VideoActivity activity = open(video("90"));
		ViewGroup.LayoutParams lp = activity.findViewById(R.id.preview).getLayoutParams();
		assertEquals(360, lp.width);
		assertEquals(640, lp.height);
		assertTrue(activity.currentEffect instanceof CoolEffect);
		View controls = activity.findViewById(R.id.controls);
		// Controls stay hidden during measuring and appear once it ends.
		assertEquals(View.INVISIBLE, controls.getVisibility());
		frames(25);
		assertEquals(View.VISIBLE, controls.getVisibility());
		// Measuring does not leave the clip playing.
		assertFalse(players.get(0).isPlaying());
	}

	@Test
	public void pickedEffectIsOnAndItsSliderSetsItsFilter() throws Exception {
		VideoActivity activity = measured();
		LinearLayout menu = activity.findViewById(R.id.effects_menu);
		// The first tile is the matte effect, as the next check shows.
		menu.getChildAt(0).findViewById(R.id.selected).performClick();
		assertTrue(activity.currentEffect instanceof MatteEffect);
		frames(1);
		activity.findViewById(R.id.adjustments).performClick();
		LinearLayout settings = activity.findViewById(R.id.effect_settings);
		assertEquals(View.VISIBLE, settings.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.effects_scroll).getVisibility());
		SeekBar contrast = settings.getChildAt(1).findViewById(R.id.seekLine);
		// Contrast starts at progress 10, and setting 15 gives a parameter of exactly 15.
		assertEquals(10, contrast.getProgress());
		contrast.setProgress(15);
		assertEquals(15f, activity.currentEffect.getFilter(activity).getParameter(FilterAttributes.CONTRAST), 1e-4f);
		// Back first closes the settings panel without leaving the screen.
		activity.onBackPressed();
		assertEquals(View.GONE, settings.getVisibility());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void recordsFromTheStartAtTheMeasuredSpeedAndOpensTheResultAtTheEnd() throws Exception {
		VideoActivity activity = measured();
		activity.findViewById(R.id.video).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Recording rewinds the clip to 0 and plays it.
		assertEquals(0, players.get(0).getCurrentPosition());
		assertTrue(players.get(0).isPlaying());
		// Speed 3 comes from the measurement: 8 frames a second measured against 24 fps gives 24 /
		// 8 = 3.
		assertEquals(3f, MediaEncoder.speed, 1e-4f);
		assertNotNull(activity.videoEncoder);
		written(activity);
		frames(8);
		// Advancing the full 10000 ms lets playback finish, which ends recording and starts the
		// result screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DURATION));
		Intent result = shadowOf(activity).getNextStartedActivity();
		assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(activity.videoFile, result.getStringExtra("path"));
		assertTrue(new File(activity.videoFile).exists());
		// After recording, the static speed reads 1 again.
		assertEquals(1f, MediaEncoder.speed, 1e-4f);
		activity.findViewById(R.id.share).performClick();
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.parse("file://" + activity.videoFile), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void recordingOfAVideoWithSoundEndsInTheResultWithTheJoinedFileThatShareHandsOn() throws Exception {
		Uri uri = video("0");
		// HAS_AUDIO together with an audio track on the source makes this run end in a joined file
		// instead of the plain recording.
		ShadowMediaMetadataRetriever.addMetadata(uri.getPath(), MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
		ShadowMediaExtractor.addTrack(DataSource.toDataSource(uri.getPath()),
				MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), new byte[]{4, 5});
		// Runs AsyncTask work inline on the calling thread, so the join finishes within the looper
		// idle below.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		VideoActivity activity = measured(uri);
		activity.findViewById(R.id.video).performClick();
		written(activity);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DURATION));
		Intent result = shadowOf(activity).getNextStartedActivity();
		assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
		String joined = result.getStringExtra("path");
		// The result is a new joined file, and the silent recording is deleted once the join is
		// done.
		assertNotEquals(activity.videoFile, joined);
		assertTrue(new File(joined).length() > 0);
		assertFalse(new File(activity.videoFile).exists());
		activity.findViewById(R.id.share).performClick();
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.parse("file://" + joined), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void shopTileOpensTheShop() throws Exception {
		VideoActivity activity = measured();
		LinearLayout menu = activity.findViewById(R.id.effects_menu);
		// The shop is the last tile in the menu.
		menu.getChildAt(menu.getChildCount() - 1).findViewById(R.id.selected).performClick();
		assertEquals(ShopActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void editOfAVideoOpensTheVideoScreenOnItAndClosesWhenItReturns() throws Exception {
		Uri uri = video("0");
		Intent edit = new Intent(Intent.ACTION_EDIT).setDataAndType(uri, "video/mp4");
		EditActivity entry = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
		Intent opened = shadowOf(entry).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), opened.getComponent().getClassName());
		// The edit entry passes the clip's uri on unchanged in the uri extra.
		assertEquals(uri, opened.getParcelableExtra("uri"));
		shadowOf(entry).receiveResult(opened, Activity.RESULT_CANCELED, null);
		assertTrue(entry.isFinishing());
	}

	@Test
	public void backWhileRecordingAsksToStopElseReleasesThePlayerAndLeaves() throws Exception {
		VideoActivity activity = measured();
		View video = activity.findViewById(R.id.video);
		video.performClick();
		written(activity);
		activity.onBackPressed();
		// While recording, back only shows this toast.
		assertEquals("Stop recording first", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// The second click stops recording and opens the result screen.
		video.performClick();
		assertNotNull(shadowOf(activity).getNextStartedActivity());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		// Leaving releases the player, which the shadow reports as END.
		assertSame(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
	}

	@Test
	public void videoThePlayerCannotPrepareIsReportedAndTheScreenCloses() throws Exception {
		Uri uri = video("0");
		// The player fails to prepare this source with an IOException.
		ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri), new IOException("bad"));
		VideoActivity activity = open(uri);
		// The screen reports the failure and finishes itself.
		assertEquals("could not load video", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}
}
