/*
 * Starts an orientation monitor when the process starts; the monitor stores the latest orientation
 * reading and passes each reading on to the listeners registered through this application
 * instance. Components add and remove themselves with the register and deregister methods. A
 * static STATE field records whether the app is in image, camera or video mode, and starts in
 * camera mode.
 */
package fenredor.camart.cartoon;

import android.app.Application;
import android.content.Context;
import android.view.OrientationEventListener;

import java.util.ArrayList;

public class CamartApplication extends Application{
	public static String encodedKey = "YOUR_BASE64_PUBLIC_KEY";
	
	private long lastTimestamp = 0;
	
	public static APPSTATE STATE = APPSTATE.CAMERA;
	public enum APPSTATE {
		IMAGE, CAMERA, VIDEO
	}
	
	private OrientationMonitor orientationMonitor;
	private ArrayList<OrientationChangeListener> orientationListeners = new ArrayList<OrientationChangeListener>();
	/**
	 * Holds the latest reading in degrees (0 to 359), or ORIENTATION_UNKNOWN until the first
	 * callback or while the device lies nearly flat.
	 */
	private int orientation = OrientationEventListener.ORIENTATION_UNKNOWN;
	
	@Override
	public void onCreate() {
		super.onCreate();
		AppInitializer.initialize();
		orientationMonitor = new OrientationMonitor(getApplicationContext());
		// The monitor is enabled here and never disabled in this code, so listeners keep getting
		// readings for the life of the process.
		orientationMonitor.enable();
	}
	
	// Records the device orientation and forwards it to all registered listeners.
	public class OrientationMonitor extends OrientationEventListener  {
		public OrientationMonitor(Context context) {
			super(context);
		}

		@Override
		public void onOrientationChanged(int orientation) {
			// Stores the reading first, then hands the same value to each listener in registration
			// order.
			CamartApplication.this.orientation = orientation;
			for (OrientationChangeListener listener : orientationListeners) {
				listener.onOrientationChanged(orientation);
			}
		}
	}
	
	public void registerOrientationChangeListener(OrientationChangeListener listener) {
		// Duplicates are kept, so a listener added twice is called twice per reading, and one
		// deregister call removes only one copy.
		orientationListeners.add(listener);
	}
	
	public void deregisterOrientationChangeListener(OrientationChangeListener listener) {
		orientationListeners.remove(listener);
	}
	
	public interface OrientationChangeListener {
		public void onOrientationChanged(int orientation);
	}
}
