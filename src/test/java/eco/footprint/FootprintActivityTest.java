/*
 * Robolectric tests that drive the launcher through the same intents Android would send, one hop
 * at a time. Each started intent is read back from the shadow and opened by hand, and result codes
 * are passed back with receiveResult, because nothing here delivers them on its own. The static
 * helpers are shared with FootprintSummaryActivityTest.
 */
package eco.footprint;

import static eco.footprint.FootprintTestActivityTest.click;
import static eco.footprint.FootprintTestActivityTest.open;
import static eco.footprint.FootprintTestActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.preference.ListPreference;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FootprintActivityTest {

	/** Starts the app as Android does: the launcher activity that the manifest names. */
	static FootprintActivity launch() {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails if the manifest stops naming this activity as the launcher.
		assertEquals(FootprintActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(FootprintActivity.class, intent).setup().get();
	}

	/**
	 * Only records the intent that Start fires; the caller decides whether to open it.
	 */
	static Intent start(FootprintActivity launcher) {
		click(launcher, R.id.btnStart);
		return shadowOf(launcher).getNextStartedActivity();
	}

	@Test
	public void startOpensTheQuickOrTheFullTest() {
		FootprintActivity launcher = launch();
		// With no radio button clicked, the layout's default gives the quick test, which has 19
		// questions; the full test has 42.
		assertEquals("1/19", text(open(start(launcher)).get(), R.id.txtNumber));
		click(launcher, R.id.rbTestTypeFull);
		assertEquals("1/42", text(open(start(launcher)).get(), R.id.txtNumber));
	}

	@Test
	public void englishUnitsInTheSettingsMakeTheTestAskInEnglishUnits() {
		FootprintActivity launcher = launch();
		click(launcher, R.id.btnSettings);
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		FootprintPreferencesActivity settings =
				Robolectric.buildActivity(FootprintPreferencesActivity.class, intent).setup().get();
		ListPreference units = (ListPreference) settings.findPreference("unitSystem");
		// The entry is found by its shown label, and the matching stored value is set, because the
		// test activity reads the stored value and not the label.
		int english = Arrays.asList(units.getEntries()).indexOf("English");
		units.setValue(units.getEntryValues()[english].toString());
		FootprintTestActivity test = open(start(launcher)).get();
		// Two Next clicks reach the third quick question, whose default answer now reads in square
		// feet.
		click(test, R.id.btnNext);
		click(test, R.id.btnNext);
		assertEquals("320 to 650 sq ft", text(test, R.id.txtAnswer));
	}

	@Test
	public void exitOnTheSummaryClosesTheLauncherAndBackKeepsIt() {
		// Index 0 pairs Back with RESULT_CANCELED and index 1 pairs Exit with RESULT_OK.
		int[] buttons = { R.id.btnSummaryBack, R.id.btnSummaryExit };
		int[] results = { Activity.RESULT_CANCELED, Activity.RESULT_OK };
		for (int i = 0; i < 2; i++) {
			FootprintActivity launcher = launch();
			Intent toTest = start(launcher);
			FootprintTestActivity test = open(toTest).get();
			Intent toSummary = FootprintTestActivityTest.finish(test);
			FootprintSummaryActivity summary = FootprintSummaryActivityTest.summary(toSummary);
			click(summary, buttons[i]);
			assertTrue(summary.isFinishing());
			assertEquals(results[i], shadowOf(summary).getResultCode());
			// The summary's code is handed to the test activity, and the test activity's own
			// resulting code is handed to the launcher, so the whole chain is checked.
			shadowOf(test).receiveResult(toSummary, results[i], null);
			assertTrue(test.isFinishing());
			shadowOf(launcher).receiveResult(toTest, shadowOf(test).getResultCode(), null);
			// Only the Exit round, where i is 1, may close the launcher.
			assertEquals(i == 1, launcher.isFinishing());
		}
	}

	@Test
	public void aboutOpensAndCloses() {
		FootprintActivity launcher = launch();
		click(launcher, R.id.btnAbout);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(about.isShowing());
		assertEquals("About", shadowOf(about).getTitle().toString());
		assertEquals("Eco Footprint", shadowOf(about).getMessage().toString());
		about.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Dismissal is posted to the main looper, so the dialog is still showing until the looper
		// is idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(about.isShowing());
	}

	@Test
	public void everyShippedResourceStandsAtItsNumberInR() throws Exception {
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		// Every field of every nested R class must resolve to a resource of the same type and
		// name. A missing resource is accepted only when it is a drawable.
		for (Class<?> type : R.class.getClasses()) {
			for (Field field : type.getFields()) {
				String name = type.getSimpleName() + "/" + field.getName();
				try {
					int id = field.getInt(null);
					assertEquals(name, resources.getResourceTypeName(id) + "/" + resources.getResourceEntryName(id));
				} catch (Resources.NotFoundException e) {
					// Only pictures that no code draws are left out.
					assertEquals(name, "drawable", type.getSimpleName());
				}
			}
		}
	}
}
