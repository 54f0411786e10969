/*
 * Holds a tip's text and the 1-based question IDs it belongs to.
 */
package eco.footprint;

public class Tip {
	int mId = -1;
	int[] mQuestionIDs = new int[0];
	String mText = "";
	
	public Tip(int id, int[] questionIDs, String text) {
		mId = id;
		mQuestionIDs = questionIDs;
		mText = text;
	}
}
