/*
 * Plain tests of FootprintUtil against the shipped XML resources. They parse questions, categories
 * and tips, score answer arrays in which -1 marks an unanswered question, compare metric with
 * English units, and rank questions by influence to choose tips.
 */
package eco.footprint;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FootprintUtilTest {

	/**
	 * The same util is filled from three parsers; only the question file changes between unit
	 * systems.
	 */
	static FootprintUtil load(int questions) {
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		FootprintUtil util = new FootprintUtil();
		util.initQuestions(resources.getXml(questions));
		util.initCategories(resources.getXml(R.xml.clum_data));
		util.initTips(resources.getXml(R.xml.tips));
		return util;
	}

	/**
	 * An all -1 array leaves every question at its national average.
	 */
	static int[] unanswered(FootprintUtil util) {
		int[] answers = new int[util.mQuestions.length];
		Arrays.fill(answers, -1);
		return answers;
	}

	@Test
	public void parsesQuestionsCategoriesAndTips() {
		FootprintUtil util = load(R.xml.questions);
		assertEquals(42, util.mQuestions.length);
		Question meat = util.mQuestions[0];
		assertEquals(1, meat.mID);
		assertEquals(Question.TYPE_SLIDER, meat.mType);
		assertEquals("Always", meat.mMaxText);
		assertEquals(2, meat.mAnswers[1].mID);
		Value everyMeal = meat.mAnswers[2].mValues[0];
		assertEquals("1.1", everyMeal.mCatID);
		assertEquals(1.6, everyMeal.mPasture, 1e-6);
		assertEquals(0, everyMeal.mFishingGrounds, 0);
		assertEquals(Question.TYPE_RADIOBUTTON, util.mQuestions[1].mType);
		assertEquals(0.6, util.mQuestions[32].mAnswers[0].mValues[0].mValue, 1e-6);

		assertEquals(22, util.mCategories.length);
		Category meatLand = util.mCategories[0];
		assertEquals(0.33, meatLand.mPasture, 1e-6);
		assertEquals(0.2, meatLand.mCropLand, 1e-6);
		assertEquals(0, meatLand.mEnergyLand, 0);
		assertEquals(0.14, util.mCategories[2].mFishingGrounds, 1e-6);
		assertEquals(0, util.mCategories[2].mCropLand, 0);

		assertEquals(30, util.mTips.length);
		assertArrayEquals(new int[] { 1, 2 }, util.mTips[0].mQuestionIDs);
		assertArrayEquals(new int[] { 3 }, util.mTips[1].mQuestionIDs);
	}

	@Test
	public void englishUnitsChangeTheWordsAndNothingElse() {
		FootprintUtil metric = load(R.xml.questions);
		FootprintUtil english = load(R.xml.questions_ems);
		assertEquals("Under 320 sq ft", english.mQuestions[9].mAnswers[0].mAnswer);
		// Each question is answered alone with each of its answers in turn, and both unit files
		// must give exactly the same Earths.
		for (int q = 0; q < 42; q++) {
			assertEquals(metric.mQuestions[q].mType, english.mQuestions[q].mType);
			assertEquals(metric.mQuestions[q].mAnswers.length, english.mQuestions[q].mAnswers.length);
			int[] answers = unanswered(metric);
			for (int a = 0; a < metric.mQuestions[q].mAnswers.length; a++) {
				answers[q] = a;
				assertEquals(metric.calculateFootprintFromAnswers(answers).numberOfEarths,
						english.calculateFootprintFromAnswers(answers).numberOfEarths, 0);
			}
		}
	}

	@Test
	public void adjustScoreScalesByTheRatioOrByEachLandWeight() {
		FootprintUtil util = new FootprintUtil();
		Category category = new Category();
		category.mEnergyLand = 1;
		category.mPasture = 2;
		Value ratio = new Value();
		ratio.mValue = 3;
		ratio.mEnergyLand = 0;
		Question question = new Question();
		question.mNationalAverage = 1.5;
		// Here every land weight is zero, so the ratio value over national average, 3 / 1.5 = 2,
		// scales every land: energy goes from 1 to 2 and pasture from 2 to 4.
		util.adjustScore(question, ratio, category);
		assertEquals(2, category.mEnergyLand, 0);
		assertEquals(4, category.mPasture, 0);

		Value weights = new Value();
		weights.mEnergyLand = 0.5;
		weights.mPasture = 0.25;
		// With land weights set, each land is multiplied by its own weight: energy 2 × 0.5 = 1 and
		// pasture 4 × 0.25 = 1.
		util.adjustScore(question, weights, category);
		assertEquals(1, category.mEnergyLand, 0);
		assertEquals(1, category.mPasture, 0);
	}

	@Test
	public void compileCategoriesGroupsByTheFirstDigit() {
		String[] ids = { "1.1", "1.2", "3.1", "6.2", "7.1" };
		Category[] categories = new Category[ids.length];
		for (int i = 0; i < ids.length; i++) {
			categories[i] = new Category();
			categories[i].mCategoryID = ids[i];
			categories[i].mEnergyLand = 1;
			categories[i].mFishingGrounds = i;
		}
		// Traced: 1.1 and 1.2 give 2 energy plus 0 + 1 fishing, so food is 3. 3.1 gives mobility 1
		// + 2 = 3, 6.2 gives governance 1 + 3 = 4, and with no 2.x id shelter stays 0. The energy
		// and fishing totals add their lands over all five.
		FootprintResult result = new FootprintUtil().compileCategories(Arrays.asList(categories));
		assertEquals(3, result.foodTotal, 0);
		assertEquals(0, result.shelterTotal, 0);
		assertEquals(3, result.mobilityTotal, 0);
		assertEquals(4, result.governanceTotal, 0);
		assertEquals(5, result.energyTotal, 0);
		assertEquals(10, result.fishTotal, 0);
		assertEquals(10 / 2.1, result.numberOfEarths, 1e-9);
	}

	@Test
	public void answersCountOnCopiesAndSkipUnansweredQuestions() {
		FootprintUtil util = load(R.xml.questions);
		int[] answers = unanswered(util);
		double national = util.calculateFootprintFromAnswers(answers).numberOfEarths;
		assertEquals(5.08 / 2.1, national, 1e-6);
		answers[24] = 2;
		double flying = util.calculateFootprintFromAnswers(answers).numberOfEarths;
		// Answer 2 on the 25th question adds 0.2 × 2 global hectares, which is divided by 2.1.
		assertEquals(national + 0.2 * 2 / 2.1, flying, 1e-6);
		// A repeat call gives the same number, so scoring leaves the parsed data unchanged.
		assertEquals(flying, util.calculateFootprintFromAnswers(answers).numberOfEarths, 0);
	}

	@Test
	public void tipsFollowInfluenceOnceEach() {
		FootprintUtil util = load(R.xml.questions);
		int[] answers = unanswered(util);
		answers[0] = 2;
		answers[1] = 2;
		answers[20] = 2;
		answers[24] = 0;
		int[] order = util.sortQuestionsByInfluence(answers);
		// Only answered questions are ranked, and the question at index 20 weighs most.
		assertArrayEquals(new int[] { 20, 0, 1, 24 }, order);
		String[] tips = util.getTipsByQuestions(order);
		// Tip 0 covers question ids 1 and 2, which are indices 0 and 1, so it is returned once,
		// and four questions yield three tips.
		assertEquals(3, tips.length);
		assertEquals(util.mTips[15].mText, tips[0]);
		assertEquals(util.mTips[0].mText, tips[1]);
		assertEquals(util.mTips[19].mText, tips[2]);
	}

	@Test
	public void everyQuestionHasATipAndNoAnswersEmptyThePlanet() {
		FootprintUtil util = load(R.xml.questions);
		for (int q = 0; q < 42; q++) {
			assertTrue("question " + (q + 1), util.getTipsByQuestions(new int[] { q }).length > 0);
		}
		int[] lowest = new int[42];
		// All answers at 0, the lowest end, must still leave more than 0.2 Earths.
		assertTrue(util.calculateFootprintFromAnswers(lowest).numberOfEarths > 0.2);
	}
}
