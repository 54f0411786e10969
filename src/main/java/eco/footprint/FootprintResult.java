/*
 * Carries a computed footprint to the summary screen inside an intent extra: the number of earths,
 * six area totals and six land-type totals. writeToParcel and the Parcel constructor move all
 * thirteen doubles in one fixed order. CREATOR lets Android rebuild the object when the extra is
 * read back.
 */
package eco.footprint;

import android.os.Parcel;
import android.os.Parcelable;

public class FootprintResult implements Parcelable {
	
	public FootprintResult(){}
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
	 * a field means changing both, or values land in the wrong fields.
	 */
	public FootprintResult(Parcel in){
		numberOfEarths = in.readDouble();
		foodTotal = in.readDouble();
		shelterTotal = in.readDouble();
		mobilityTotal = in.readDouble();
		goodsTotal = in.readDouble();
		servicesTotal = in.readDouble();
		governanceTotal = in.readDouble();
		energyTotal = in.readDouble();
		cropTotal = in.readDouble();
		grazTotal = in.readDouble();
		forestTotal = in.readDouble();
		builtTotal = in.readDouble();
		fishTotal = in.readDouble();
	}

	double numberOfEarths = 0;
	double foodTotal = 0;
	double shelterTotal = 0;
	double mobilityTotal = 0;
	double goodsTotal = 0;
	double servicesTotal = 0;
	double governanceTotal = 0;	
	double energyTotal = 0;
	double cropTotal = 0;
	double grazTotal = 0;
	double forestTotal = 0;
	double builtTotal = 0;
	double fishTotal = 0;
	
	/**
	 * Sums only the six area totals; numberOfEarths and the six land-type totals are left out.
	 */
	public double totalScore(){
		return foodTotal + shelterTotal + mobilityTotal + goodsTotal + servicesTotal + governanceTotal;
	}

	@Override
	public int describeContents() {
		// Returns 0 because the parcel holds only doubles and no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeDouble(numberOfEarths);
		dest.writeDouble(foodTotal);
		dest.writeDouble(shelterTotal);
		dest.writeDouble(mobilityTotal);
		dest.writeDouble(goodsTotal);
		dest.writeDouble(servicesTotal);
		dest.writeDouble(governanceTotal);
		dest.writeDouble(energyTotal);
		dest.writeDouble(cropTotal);
		dest.writeDouble(grazTotal);
		dest.writeDouble(forestTotal);
		dest.writeDouble(builtTotal);
		dest.writeDouble(fishTotal);		
	}
	
    /**
     * Parcelable needs this field; getParcelableExtra calls createFromParcel, which hands the
     * parcel to the Parcel constructor.
     */
    public static final Parcelable.Creator<FootprintResult> CREATOR = 
	    		new Creator<FootprintResult>() {

					@Override
					public FootprintResult createFromParcel(Parcel source) {

						return new FootprintResult(source);
					}

					@Override
					public FootprintResult[] newArray(int size) {

						return new FootprintResult[size];
					}
			};	
}
