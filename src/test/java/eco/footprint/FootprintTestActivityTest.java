/*
 * Robolectric tests of the question screens, along with helpers that the other test classes reuse
 * to open a test, read text, click views and run a test to its summary. The test activity's
 * answers array is indexed by position in the full question list, so the quick test reaches
 * indices such as 4 and 9. The summary's start shows up only as an intent recorded on the shadow.
 */
package eco.footprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FootprintTestActivityTest {

	static ActivityController<FootprintTestActivity> open(boolean fullTest) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FootprintTestActivity.class);
		return open(intent.putExtra("full_test", fullTest));
	}

	static ActivityController<FootprintTestActivity> open(Intent intent) {
		// setup() carries the activity through create, start and resume, so its views are ready to
		// click.
		return Robolectric.buildActivity(FootprintTestActivity.class, intent).setup();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** Answers the rest with the shown defaults and returns the intent that opens the summary. */
	static Intent finish(FootprintTestActivity test) {
		Intent summary = null;
		// 42 is the length of the longer test, so this loop always reaches the summary if the last
		// Next starts it. It stops at the first click that starts an activity.
		for (int n = 0; n < 42 && summary == null; n++) {
			click(test, R.id.btnNext);
			summary = shadowOf(test).getNextStartedActivity();
		}
		assertNotNull(summary);
		return summary;
	}

	@Test
	public void quickAndFullTestsRunToTheSummary() {
		int[] lengths = { 19, 42 };
		for (int i = 0; i < 2; i++) {
			FootprintTestActivity test = open(i == 1).get();
			// Starting at 1 and stopping one short lands on the last question without leaving it,
			// so no summary intent has been started yet.
			for (int n = 1; n < lengths[i]; n++) {
				click(test, R.id.btnNext);
			}
			assertEquals(lengths[i] + "/" + lengths[i], text(test, R.id.txtNumber));
			assertNull(shadowOf(test).getNextStartedActivity());
			Intent summary = finish(test);
			assertEquals(FootprintSummaryActivity.class.getName(), summary.getComponent().getClassName());
			FootprintResult result = summary.getParcelableExtra("result");
			// The default answers are expected to land between 1 and 4 Earths, inside the average
			// band.
			assertTrue(result.numberOfEarths > 1 && result.numberOfEarths < 4);
			assertTrue(summary.getStringArrayExtra("tips").length >= 3);
		}
	}

	@Test
	public void sliderButtonsMoveTheAnswerWithinItsEnds() {
		FootprintTestActivity test = open(false).get();
		// The first slider has three positions, 0 to 2, and starts at 1. The second Right click
		// stops at 2, and the third Left click stops at 0.
		assertEquals(1, test.answers[0]);
		click(test, R.id.btnRight);
		click(test, R.id.btnRight);
		assertEquals(2, test.answers[0]);
		assertEquals("At every meal", text(test, R.id.txtAnswer));
		for (int n = 0; n < 3; n++) {
			click(test, R.id.btnLeft);
		}
		assertEquals(0, test.answers[0]);
		assertEquals("Never", text(test, R.id.txtAnswer));
	}

	@Test
	public void eachSliderStartsInItsMiddleAndKeepsItsAnswer() {
		FootprintTestActivity test = open(false).get();
		click(test, R.id.btnNext);
		// The quick test's second question is index 4 of the full list. It has five positions,
		// starts at 2, and two Right clicks raise it to 4.
		assertEquals(2, test.answers[4]);
		click(test, R.id.btnRight);
		click(test, R.id.btnRight);
		click(test, R.id.btnNext);
		assertEquals(1, test.answers[9]);
		click(test, R.id.btnBack);
		// Back redraws the earlier question from the stored answer rather than resetting it to the
		// middle.
		assertEquals(4, test.answers[4]);
		assertEquals("A lot", text(test, R.id.txtAnswer));
	}

	@Test
	public void nextShowsTheEarthsSoFar() {
		FootprintTestActivity test = open(false).get();
		click(test, R.id.btnNext);
		// The middle answer is the national average: 5.08 global hectares over 2.1.
		assertEquals("Earths:  2.42", text(test, R.id.txtResult));
		ImageView earths = (ImageView) test.findViewById(R.id.imgEarth);
		// The Earth picture is drawn to a width that follows the Earths so far; the middle answers
		// give 78 pixels.
		assertEquals(78, ((BitmapDrawable) earths.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void aRadioAnswerCounts() {
		FootprintTestActivity test = open(true).get();
		click(test, R.id.btnNext);
		((RadioGroup) test.findViewById(R.id.rdgAnswer)).getChildAt(2).performClick();
		assertEquals(2, test.answers[1]);
		click(test, R.id.btnNext);
		assertEquals("Earths:  2.47", text(test, R.id.txtResult));
	}

	@Test
	public void backOnTheFirstQuestionCancelsTheTest() {
		FootprintTestActivity test = open(false).get();
		click(test, R.id.btnBack);
		assertTrue(test.isFinishing());
		// A cancelled result is what keeps the launcher open.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(test).getResultCode());
	}

	@Test
	public void backToAnAnsweredRadioQuestionKeepsItsAnswer() {
		FootprintTestActivity test = open(true).get();
		click(test, R.id.btnNext);
		((RadioGroup) test.findViewById(R.id.rdgAnswer)).getChildAt(2).performClick();
		click(test, R.id.btnNext);
		click(test, R.id.btnBack);
		assertEquals(2, test.answers[1]);
		// The checked radio button id is the answer index itself.
		assertEquals(2, ((RadioGroup) test.findViewById(R.id.rdgAnswer)).getCheckedRadioButtonId());
	}

	@Test
	public void recreatingKeepsTheQuestionAndTheAnswers() {
		ActivityController<FootprintTestActivity> controller = open(true);
		FootprintTestActivity test = controller.get();
		click(test, R.id.btnRight);
		click(test, R.id.btnNext);
		((RadioGroup) test.findViewById(R.id.rdgAnswer)).getChildAt(0).performClick();
		// After recreation, the question position, the slider answer, the radio choice and the
		// Earth picture all come back from the saved state.
		test = controller.recreate().get();
		assertEquals("2/42", text(test, R.id.txtNumber));
		assertEquals(2, test.answers[0]);
		assertEquals(0, ((RadioGroup) test.findViewById(R.id.rdgAnswer)).getCheckedRadioButtonId());
		assertNotNull(((ImageView) test.findViewById(R.id.imgEarth)).getDrawable());
	}
}
