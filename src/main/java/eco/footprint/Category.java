/*
 * Holds one category's footprint split over six land types; getTotal adds the six values, and
 * clone copies the id and every value into a new instance.
 */
package eco.footprint;

public class Category {

	String mCategoryID = "";
	double mEnergyLand = 0;	
	double mCropLand = 0;
	double mPasture = 0;
	double mForest = 0;
	double mBuiltArea = 0;
	double mFishingGrounds = 0;
	
	double getTotal(){
		return mEnergyLand + mCropLand + mPasture + mForest + mBuiltArea + mFishingGrounds;
	}
	
	@Override
	public Category clone(){
		
		Category c = new Category();
		
		c.mCategoryID =mCategoryID;
		c.mEnergyLand = mEnergyLand;
		c.mCropLand = mCropLand;
		c.mPasture = mPasture;
		c.mForest = mForest;
		c.mBuiltArea = mBuiltArea;
		c.mFishingGrounds = mFishingGrounds;
		
		return c;
	}
	
}
