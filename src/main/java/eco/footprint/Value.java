/*
 * Holds an answer's per-land weights for one category, plus an optional direct scaling value.
 */
package eco.footprint;

public class Value { //xml
	String mCatID = "0.0.0";
	
	double mBuiltArea = 0f;
	double mCropLand = 0f;
	double mEnergyLand = 0f;
	double mFishingGrounds = 0f;
	double mForest = 0f;
	double mPasture = 0f;
	double mValue = 0;
}
