/*
 * Builds the settings screen from the preferences XML resource; PreferenceActivity saves each
 * change to the default shared preferences.
 */
package eco.footprint;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings: the unit system, stored as the string preference "unitSystem" that
 * FootprintTestActivity reads.
 */
public class FootprintPreferencesActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
