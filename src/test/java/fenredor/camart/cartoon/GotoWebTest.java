/*
 * Checks that the web screen loads the page named by the "url" extra into its WebView. It also
 * checks that the screen shows the "title" extra as its title, or the app name when no title is
 * passed. Each case builds and fully sets up a fresh activity through Robolectric.
 */
package fenredor.camart.cartoon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GotoWebTest {

	private GotoWeb open(String title) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GotoWeb.class)
				.putExtra("url", "https://example.org/help");
		if (title != null) {
			intent.putExtra("title", title);
		}
		return Robolectric.buildActivity(GotoWeb.class, intent).setup().get();
	}

	@Test
	public void showsThePageAndTakesTheTitleOnlyWhenGiven() {
		GotoWeb withTitle = open("Help");
		WebView web = withTitle.findViewById(R.id.webview);
		// The shadow records the last loadUrl call, so this proves the page was requested, not
		// that it rendered.
		assertEquals("https://example.org/help", shadowOf(web).getLastLoadedUrl());
		assertEquals("Help", withTitle.getTitle().toString());

		GotoWeb without = open(null);
		assertEquals(without.getString(R.string.app_name), without.getTitle().toString());
	}
}
