/*
 * Runs an Android footprint questionnaire one question at a time, with either a short or a full
 * question set chosen by an intent extra. The questions come from XML resources, and `answers`
 * holds one answer index per question. Back and next move through the set, and each forward step
 * redraws the earth indicator from the running footprint. On the last question the summary
 * activity is started with the result and tips. Whatever result it returns is passed on, and this
 * activity finishes.
 */
package eco.footprint;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import java.text.MessageFormat;
import java.util.Arrays;

public class FootprintTestActivity extends Activity {

	/**
	 * Set from the "full_test" intent extra in `onCreate`; it decides which index array becomes
	 * `mCurrentSet`.
	 */
	boolean mFullTest = false;
	// Question indices asked in the short test
	int[] questionsBasicArray = { 
		0, 4, 9, 18, 19, 20, 21, 22, 23, 24, 25, 32, 33, 34, 35, 36, 37, 38, 41
	}; 
	/**
	 * Entries are indices into `mQuestions`, and both arrays are sorted ascending, which
	 * `onRestoreInstanceState` relies on for its binary search.
	 */
	int[] questionsFullArray = {
		0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23,
		24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41
	}; 

	/**
	 * `mCurrentSetQuestionNum` is the position within this array, and `mCurrentQuestion` is the
	 * question index stored at that position.
	 */
	int mCurrentSet[] = new int[0];
	FootprintUtil util = new FootprintUtil();
	Question mQuestions[] = null;
	/**
	 * Starts at -1 so the increment at the end of `onCreate` lands on position 0.
	 */
	int mCurrentSetQuestionNum = -1;
	int mCurrentQuestion = -1;
	/**
	 * One slot per loaded question, where -1 means unanswered; otherwise it holds a radio button
	 * id or seek bar progress, both of which equal an answer index.
	 */
	int[] answers = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);	    
		setContentView(R.layout.test);
		mFullTest = getIntent().getBooleanExtra("full_test", false);
		if (mFullTest) {
			mCurrentSet = questionsFullArray;
		} else {
			mCurrentSet = questionsBasicArray;
		}
        Button btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// On the first position, back cancels the whole test instead of stepping.
				if (mCurrentSetQuestionNum > 0) {
					mCurrentSetQuestionNum--;
					mCurrentQuestion = mCurrentSet[mCurrentSetQuestionNum];
					nextQuestion();
				} else {
					setResult(RESULT_CANCELED);
					finish();
				}
			}
		});
        Button btnNext = (Button) findViewById(R.id.btnNext);
        btnNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The footprint is computed from every slot, including unanswered ones. The
				// indicator is only redrawn when moving forward, so the last question leads
				// straight to the summary instead.
				FootprintResult r = util.calculateFootprintFromAnswers(answers);
				if (mCurrentSetQuestionNum < mCurrentSet.length-1) {
					generateIndicator(r);
					mCurrentSetQuestionNum++;
					mCurrentQuestion = mCurrentSet[mCurrentSetQuestionNum];
					nextQuestion();
				} else {
					Intent intent = new Intent(FootprintTestActivity.this, FootprintSummaryActivity.class);
					intent.putExtra("result", r);
					// Tips follow the order in which `sortQuestionsByInfluence` ranks the answered
					// questions.
					int[] questions = util.sortQuestionsByInfluence(answers);
					XmlResourceParser xrp = FootprintTestActivity.this.getResources().getXml(R.xml.tips);
					util.initTips(xrp);
					String[] tips = util.getTipsByQuestions(questions);
					intent.putExtra("tips", tips);
					startActivityForResult(intent, 0);
				}
			}
		});
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The preference is stored as a string; "1" selects `questions` and any other number
		// selects `questions_ems`.
		int units = Integer.valueOf(prefs.getString("unitSystem", "1"));
		int questionsRes = (units == 1) ? R.xml.questions : R.xml.questions_ems;
		XmlResourceParser xrp = getResources().getXml(questionsRes);
		
		util.initQuestions(xrp);
		
		xrp = getResources().getXml(R.xml.clum_data);
		util.initCategories(xrp);
		// Read only after both init calls; `answers` is then sized to the loaded question count.
		mQuestions = util.mQuestions;
		answers = new int[mQuestions.length];
		Arrays.fill(answers, -1);
		mCurrentSetQuestionNum++;
		mCurrentQuestion = mCurrentSet[mCurrentSetQuestionNum];
		nextQuestion();
	}

	/**
	 * Shows whatever `mCurrentQuestion` points at, whichever direction led here. The counter is
	 * position+1 over the set size, so position 2 in the short set reads "3/19".
	 */
	private void nextQuestion() {
		Question q = mQuestions[mCurrentQuestion];
        TextView txtNumber = (TextView) findViewById(R.id.txtNumber);
        txtNumber.setText(MessageFormat.format("{0}/{1}", mCurrentSetQuestionNum+1, mCurrentSet.length));
        TextView txtQuestion = (TextView) findViewById(R.id.txtQuestion);
        txtQuestion.setText(q.mQuestion);
        ScrollView viewRGQuestion = (ScrollView) findViewById(R.id.viewRGQuestion);
        ScrollView viewSLQuestion = (ScrollView) findViewById(R.id.viewSLQuestion);
        TextView txtAnswer = (TextView) findViewById(R.id.txtAnswer);
        
        if (q.mType == Question.TYPE_RADIOBUTTON) {
        	viewRGQuestion.setVisibility(View.VISIBLE);
        	viewSLQuestion.setVisibility(View.GONE);
        	withRadioButtons(q, txtAnswer);
        } else {
        	viewSLQuestion.setVisibility(View.VISIBLE);
        	viewRGQuestion.setVisibility(View.GONE);
        	withSeekBar(q, txtAnswer);
        }
	}

	private void withRadioButtons(Question q, TextView txtAnswer) {
		RadioGroup rgAnswer = (RadioGroup) findViewById(R.id.rdgAnswer);
		rgAnswer.removeAllViews();
		// The old listener is replaced right after, so only this question's checks are stored; a
		// cleared group reports -1, which stores "unanswered".
		makeRadioButtons(rgAnswer, q.mAnswers, answers[mCurrentQuestion]);
		rgAnswer.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				answers[mCurrentQuestion] = checkedId;
			}
		});
	}

	/**
	 * Progress runs from 0 to the answer count minus one. The left and right buttons step by one
	 * and stay within that range.
	 */
	private void withSeekBar(final Question q, final TextView txtAnswer) {
        final SeekBar sbAnswer = (SeekBar) findViewById(R.id.sbAnswer);
        
        Button btnLeft = (Button) findViewById(R.id.btnLeft);
        btnLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int progress = sbAnswer.getProgress();
				if (progress > 0) {
					progress--;
				}
				sbAnswer.setProgress(progress);
			}
		});
        Button btnRight = (Button) findViewById(R.id.btnRight);
        btnRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int progress = sbAnswer.getProgress();
				if (progress < sbAnswer.getMax()) {
					progress++;
				}
				sbAnswer.setProgress(progress);
			}
		});
		btnLeft.setText(q.mMinText);
        btnRight.setText(q.mMaxText);
        int max = q.mAnswers.length - 1;
        // setMax reports the kept or clamped progress; the previous question's listener must not
        // write it into this question's answer.
        sbAnswer.setOnSeekBarChangeListener(null);
        sbAnswer.setMax(max);
        int selected;
        // An unanswered question starts at the midpoint, so 5 answers give max 4 and select 2. It
        // is written back at once, so a seek bar question counts as answered even if never
        // touched.
        if (answers[mCurrentQuestion] == -1) {
        	selected = max/2;
        } else {
        	selected = answers[mCurrentQuestion];
        }
        answers[mCurrentQuestion] = selected;
		sbAnswer.setProgress(selected);
		// The label uses the progress the bar actually holds after `setProgress`.
		txtAnswer.setText(q.mAnswers[sbAnswer.getProgress()].mAnswer);
		sbAnswer.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Looks up the question at callback time instead of using the captured `q`.
				Question currentQuestion = mQuestions[mCurrentQuestion];
				Answer newAnswer = currentQuestion.mAnswers[progress];
				txtAnswer.setText(newAnswer.mAnswer);
				answers[mCurrentQuestion] = progress;
			}
		});

	}
	
	public void makeRadioButtons(RadioGroup radioGroup, Answer[] answers, int answer) {
		RadioButton rb;
		LayoutInflater inflater = LayoutInflater.from(this);
		// Cleared first, so that the saved answer checked below stays checked.
		radioGroup.clearCheck();

		for (int i = 0; i < answers.length; i++) {
			rb = (RadioButton) inflater.inflate(R.layout.radiobutton, null);
			// The id doubles as the answer index. Saving is disabled because `answers` drives
			// which button is checked, not the view state.
			rb.setId(i);
			rb.setSaveEnabled(false);
			// With -1 no button is checked.
			rb.setChecked(answer != -1 && answer == i);
			rb.setText(answers[i].mAnswer);
			rb.setTextSize(TypedValue.COMPLEX_UNIT_PT, 8);
			radioGroup.addView(rb);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes the summary's result code through for any request, so returning from the summary
		// always ends the test.
		setResult(resultCode);
		finish();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the question index and `answers` are saved; `mCurrentSet` is rebuilt in `onCreate`
		// from the intent before restore runs.
		outState.putInt("mCurrentQuestion", mCurrentQuestion);
		outState.putIntArray("answers", answers);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mCurrentQuestion = savedInstanceState.getInt("mCurrentQuestion");
		// Recovers the position from the question index, e.g. question 18 in the short set gives
		// position 3.
		mCurrentSetQuestionNum = Arrays.binarySearch(mCurrentSet, mCurrentQuestion);
		answers = savedInstanceState.getIntArray("answers");
		generateIndicator(util.calculateFootprintFromAnswers(answers));
		nextQuestion();
	}
	
	/**
	 * The bitmap is one earth image wide per earth, rounded up, and `ceil` copies are drawn side
	 * by side with the last one cut off. For 2.3 earths and a 100px image, the width is 230,
	 * copies sit at x 0, 100 and 200, and the third shows 30px.
	 */
	private void generateIndicator(FootprintResult r) {
		int ceil = (int) Math.ceil(r.numberOfEarths);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.earth);
		
		int dw = bitmap.getWidth();
		int h = bitmap.getHeight();
		int w = (int) Math.ceil(dw * r.numberOfEarths);
		
		Bitmap result = Bitmap.createBitmap(w, h, Config.RGB_565);
		Canvas canvas = new Canvas(result);
		canvas.drawColor(this.getResources().getColor(R.color.bg2Color));
		int x = 0;
		Paint paint = new Paint();
		
		for (int i = 0; i < ceil; i++) {
			canvas.drawBitmap(bitmap, x, 0, paint);
			x += dw;
		}
        ImageView imgEarth = (ImageView) findViewById(R.id.imgEarth);
		imgEarth.setImageBitmap(result);

        TextView txtResult = (TextView) findViewById(R.id.txtResult);
        // "#.##" shows at most two decimals, so 2.345 earths prints as 2.35 with the label before
        // it.
        txtResult.setText(MessageFormat.format("{0} {1, number, #.##}", getResources().getString(R.string.lbEarths), r.numberOfEarths));
	}
}
