/*
 * Robolectric tests of the summary screen. Most tests feed it the intent that a quick test
 * produces when every answer is left at its default. The verdict test instead builds the intent by
 * hand, with a bare FootprintResult and a three-tip array.
 */
package eco.footprint;

import static eco.footprint.FootprintTestActivityTest.click;
import static eco.footprint.FootprintTestActivityTest.finish;
import static eco.footprint.FootprintTestActivityTest.open;
import static eco.footprint.FootprintTestActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;
import android.widget.LinearLayout;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FootprintSummaryActivityTest {

	static FootprintSummaryActivity summary(Intent intent) {
		return Robolectric.buildActivity(FootprintSummaryActivity.class, intent).setup().get();
	}

	/**
	 * Opens a quick test, presses Next until the summary intent appears, and opens that intent.
	 */
	static FootprintSummaryActivity summaryOfQuickTest() {
		return summary(finish(open(false).get()));
	}

	@Test
	public void showsEarthsVerdictBarsAndTheFirstThreeTips() {
		FootprintSummaryActivity summary = summaryOfQuickTest();
		// The middle answers on every question give 2.42 Earths, which falls in the average band.
		assertEquals("If everyone lived like you, we would need 2.42 Earths. "
				+ summary.getString(R.string.strAverageResult), text(summary, R.id.txtSummary));
		// Each bar container gets six children, one per resource or area.
		assertEquals(6, ((LinearLayout) summary.findViewById(R.id.indResources)).getChildCount());
		assertEquals(6, ((LinearLayout) summary.findViewById(R.id.indAreas)).getChildCount());
		// Living space, meat and the car weigh most when every slider stands in the middle.
		assertEquals("A smaller or shared home needs less heat and fewer materials.\n"
				+ "Eat less meat and dairy: one meat-free day a week already saves land and energy.\n"
				+ "Choose a fuel-efficient or electric car, and drive it smoothly.\n", text(summary, R.id.txtTips));
	}

	@Test
	public void theVerdictFollowsTheBandOfTheEarths() {
		// Each value tests a band edge: 0.99 falls just below 1 and gives best, exactly 1 gives
		// good, 2 gives average and 4 gives bad.
		double[] earths = { 0.99, 1, 2, 4 };
		int[] verdicts = { R.string.strBestResult, R.string.strGoodResult, R.string.strAverageResult, R.string.strBadResult };
		for (int i = 0; i < earths.length; i++) {
			FootprintResult result = new FootprintResult();
			result.numberOfEarths = earths[i];
			// Three tips are supplied because the summary shows the first three.
			Intent intent = new Intent().putExtra("result", result).putExtra("tips", new String[] { "a", "b", "c" });
			FootprintSummaryActivity summary = summary(intent);
			assertTrue(text(summary, R.id.txtSummary).endsWith(summary.getString(verdicts[i])));
		}
	}

	@Test
	public void shareStoresTheBannerOnceAndSendsItAsJpeg() throws Exception {
		FootprintSummaryActivity summary = summaryOfQuickTest();
		// Share is pressed twice so that the two stream URIs can be compared.
		Uri[] streams = new Uri[2];
		for (int i = 0; i < 2; i++) {
			click(summary, R.id.btnShare);
			Intent chooser = shadowOf(summary).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals("image/jpeg", send.getType());
			streams[i] = send.getParcelableExtra(Intent.EXTRA_STREAM);
		}
		// Both shares return the same URI, and the media query below finds exactly one stored row,
		// so a second press does not store the banner again.
		assertEquals(streams[0], streams[1]);
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Cursor rows = resolver.query(Media.EXTERNAL_CONTENT_URI, null, Media.TITLE + " = ?",
				new String[] { "ecofootprint_userbar.jpg" }, null);
		assertEquals(1, rows.getCount());
		rows.close();
		InputStream jpeg = resolver.openInputStream(streams[0]);
		// 0xFF followed by 0xD8 is the start-of-image marker that every JPEG file begins with.
		assertEquals(0xFF, jpeg.read());
		assertEquals(0xD8, jpeg.read());
		jpeg.close();
	}
}
