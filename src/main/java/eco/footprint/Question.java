/*
 * Holds one parsed question, its answers and the national average that adjustScore divides by.
 */
package eco.footprint;

public class Question { //xml
	
	static int TYPE_SLIDER = 1;
	static int TYPE_RADIOBUTTON = 2;
	int mID = 0;
	int mType = TYPE_SLIDER;
	String mMinText = "Never";
	String mMaxText = "Always";
	String mQuestion = "";
	Answer[] mAnswers = new Answer[0];
	double mNationalAverage = 1.0;
}
