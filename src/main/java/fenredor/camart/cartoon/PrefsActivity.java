package fenredor.camart.cartoon;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen. It writes the default SharedPreferences, where CameraActivity and
 * VideoActivity read the same keys.
 */
public class PrefsActivity extends PreferenceActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the screen from R.xml.preferences. Its keys must match the ones the camera
        // screens read.
        addPreferencesFromResource(R.xml.preferences);
    }
}
