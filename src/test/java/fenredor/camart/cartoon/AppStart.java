package fenredor.camart.cartoon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

/**
 * Starts the program in its host, Robolectric, the way Android does (README: "Start"): the
 * application is created, then the manifest's launcher activity; the screen's GL renderer is
 * driven once as the GL thread would, and a PNG of the window is written to target/.
 * Not part of the test suite (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

	@Test
	public void start() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The first launcher activity declared for this package. get(0) throws if the manifest
		// declares none.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
		Class<? extends Activity> screen;
		try {
			// If the launcher class is not compiled yet, this prints a note and returns instead of
			// failing.
			screen = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			System.out.println("The launcher " + launcher.activityInfo.name + " is not built yet.");
			return;
		}
		// The host device has one camera, at the back.
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		back.orientation = 90;
		ShadowCamera.addCameraInfo(0, back);
		Activity activity = Robolectric.buildActivity(screen, main).setup().get();
		View root = activity.getWindow().getDecorView();
		GLSurfaceView gl = find(root);
		if (gl != null) {
			// GLSurfaceView exposes no renderer getter, so the framework's private mRenderer field
			// is read by reflection.
			Field f = GLSurfaceView.class.getDeclaredField("mRenderer");
			f.setAccessible(true);
			GLSurfaceView.Renderer renderer = (GLSurfaceView.Renderer) f.get(gl);
			renderer.onSurfaceCreated(null, null);
			// The view may not be laid out yet, so each side is at least 1.
			renderer.onSurfaceChanged(null, Math.max(1, gl.getWidth()), Math.max(1, gl.getHeight()));
			renderer.onDrawFrame(null);
			// Runs what the frame posted to the main thread before the window is captured.
			shadowOf(Looper.getMainLooper()).idle();
		}
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File png = new File("target", "start.png").getAbsoluteFile();
		// target/ may not exist yet.
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + screen.getName() + "; window saved to " + png);
	}

	/**
	 * Depth-first and returns the first GLSurfaceView found. If none exists, start skips driving a
	 * frame.
	 */
	private static GLSurfaceView find(View v) {
		if (v instanceof GLSurfaceView) {
			return (GLSurfaceView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				GLSurfaceView found = find(((ViewGroup) v).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
