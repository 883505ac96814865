/*
 * Checks that a freshly started application shows ads and hides pro effects. It also checks that
 * orientation readings reach a registered listener only until that listener is deregistered, by
 * calling the application's private sensor listener directly, as the device would.
 */
package fenredor.camart.cartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.OrientationEventListener;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fenredor.camart.cartoon.billing.ProductManager;

@RunWith(RobolectricTestRunner.class)
public class AppStartupTest {

	@Test
	public void startsUnpaidAndForwardsOrientationToListenersUntilDeregistered() throws Exception {
		CamartApplication app = (CamartApplication) RuntimeEnvironment.getApplication();
		assertTrue(ProductManager.getInstance().showAds());
		assertFalse(ProductManager.getInstance().showProEffects());

		final List<Integer> seen = new ArrayList<Integer>();
		CamartApplication.OrientationChangeListener listener = new CamartApplication.OrientationChangeListener() {
			@Override
			public void onOrientationChanged(int orientation) {
				seen.add(orientation);
			}
		};
		app.registerOrientationChangeListener(listener);
		// The sensor listener is private; reflection lets the test feed it readings without a
		// device.
		Field monitor = CamartApplication.class.getDeclaredField("orientationMonitor");
		monitor.setAccessible(true);
		OrientationEventListener sensor = (OrientationEventListener) monitor.get(app);
		sensor.onOrientationChanged(90);
		app.deregisterOrientationChangeListener(listener);
		sensor.onOrientationChanged(180);
		// Only the reading sent while the listener was registered arrives: 90 is kept, 180 is not.
		assertEquals(1, seen.size());
		assertEquals(90, (int) seen.get(0));
	}
}
