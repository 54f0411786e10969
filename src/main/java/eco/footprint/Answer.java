/*
 * Holds one answer: a numeric id, its text and its Value array.
 */
package eco.footprint;

public class Answer {

		int mID = 0;
		String mAnswer = "";
		Value[] mValues = new Value[0];
}
