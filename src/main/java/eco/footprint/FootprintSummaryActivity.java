/*
 * Shows a footprint result passed in by intent: a verdict sentence, two groups of six bar
 * indicators (land types and areas), a row of earth images, a shareable banner and three tips.
 * onCreate reads the FootprintResult and the tips array and builds the bars through
 * createIndicator. It draws the earths with generateIndicator and the banner with generateBanner,
 * then wires the buttons. Sharing first stores the banner in the media store through storeUserbar,
 * then hands the returned uri to a send chooser. Back and exit both finish the activity and differ
 * only in the result code.
 */
package eco.footprint;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.MediaColumns;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.Date;

public class FootprintSummaryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.summary);
		
		Intent intent = getIntent();
		// The caller must supply a FootprintResult under the "result" extra; every later section
		// reads its fields.
		FootprintResult r = intent.getParcelableExtra("result");
		
		//summary part
		
		double number = r.numberOfEarths;
		
		String resultTemplate = getResources().getString(R.string.strResultTemplate);
		String additional;
		
		// The verdict comes from fixed thresholds whose lower bounds are inclusive: 0.8 gives
		// best, 1 and 1.5 give good, 3.99 gives average, and 4 or more gives bad.
		if (number < 1)
			additional = getResources().getString(R.string.strBestResult);
		else if (number < 2)
			additional = getResources().getString(R.string.strGoodResult);
		else if (number < 4)
			additional = getResources().getString(R.string.strAverageResult);
		else
			additional = getResources().getString(R.string.strBadResult);
		
		// Argument 0 is the number and argument 1 the verdict; MessageFormat formats the number in
		// the default locale's number style.
		String resultText = MessageFormat.format(resultTemplate, number, additional);
		
		TextView txtSummary = (TextView)findViewById(R.id.txtSummary);
		txtSummary.setText(resultText);		
		
		//resources indicators
		
		double maxValue = 0;
		// Holds the widest label in pixels, measured with a raw Paint text size of 15;
		// createIndicator uses it to pad every label to the same right edge.
		double maxTextWidth = 0;
		
		double[] values = new double[6];
		
		values[0] = r.energyTotal;
		values[1] = r.cropTotal;
		values[2] = r.grazTotal;
		values[3] = r.forestTotal;
		values[4] = r.builtTotal;
		values[5] = r.fishTotal;
		
		String[] labels = new String[6];
		labels[0] = getResources().getString(R.string.lbEnergy);
		labels[1] = getResources().getString(R.string.lbCrop);
		labels[2] = getResources().getString(R.string.lbGraz);
		labels[3] = getResources().getString(R.string.lbForest);
		labels[4] = getResources().getString(R.string.lbBuilt);
		labels[5] = getResources().getString(R.string.lbFish);
		
		// maxValue starts at 0, so if every land value is zero each bar divides 0 by 0; the NaN
		// ratio rounds to zero light segments in createIndicator.
		for(int i=0; i<values.length; i++)
			maxValue = Math.max(maxValue, values[i]);
		
		for(int i=0; i<values.length; i++){
			Paint p = new Paint();
			p.setTextSize(15);
			maxTextWidth = Math.max(p.measureText(labels[i]), maxTextWidth);
		}
		
		
		LinearLayout indResources = (LinearLayout)findViewById(R.id.indResources);
		
		// Bars are added in array order, so labels[i] must stay paired with values[i].
		for(int i=0; i<values.length; i++)
			indResources.addView(createIndicator(maxTextWidth, maxValue, labels[i], values[i]));
		
		//area indicators

		
		double[] areaValues = new double[6];
		
		areaValues[0] = r.foodTotal;
		areaValues[1] = r.shelterTotal;
		areaValues[2] = r.mobilityTotal;
		areaValues[3] = r.goodsTotal;
		areaValues[4] = r.servicesTotal;
		areaValues[5] = r.governanceTotal;
		
		String[] areaLabels = new String[6];
		areaLabels[0] = getResources().getString(R.string.lbFood);
		areaLabels[1] = getResources().getString(R.string.lbShelter);
		areaLabels[2] = getResources().getString(R.string.lbMobility);
		areaLabels[3] = getResources().getString(R.string.lbGoods);
		areaLabels[4] = getResources().getString(R.string.lbServices);
		areaLabels[5] = getResources().getString(R.string.lbGovernance);
		
		// maxValue still holds the land maximum, so area bars scale against the largest of all twelve
		// values; the land bars were already built with the land-only maximum.
		for(int i=0; i<areaValues.length; i++)
			maxValue = Math.max(maxValue, areaValues[i]);
		
		// maxTextWidth also carries over, so area labels line up on the widest of all twelve labels.
		for(int i=0; i<areaValues.length; i++){
			Paint p = new Paint();
			p.setTextSize(15);
			maxTextWidth = Math.max(p.measureText(areaLabels[i]), maxTextWidth);
		}
		
		LinearLayout indAreas = (LinearLayout)findViewById(R.id.indAreas);
		
		for(int i=0; i<areaValues.length; i++)
			indAreas.addView(createIndicator(maxTextWidth, maxValue, areaLabels[i], areaValues[i]));
		
		// earths
		
		generateIndicator(r.numberOfEarths);
		
		//userbar
		final Bitmap userbar = generateBanner(r.numberOfEarths);
		// The banner is built once and held in a final local, so the click listener below stores
		// and shares the same bitmap the button shows.
		final ImageButton btnShare = (ImageButton)findViewById(R.id.btnShare);
		btnShare.setImageBitmap(userbar);		
		
		btnShare.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				//store the userbar and get its uri
				Uri uri = storeUserbar(userbar);
				// Nothing is shared when the image could not be stored.
				if (uri == null) return;
				// The localized date and time go only into the message text.
				Date now = new Date(System.currentTimeMillis());
				String date = DateFormat.getDateFormat(FootprintSummaryActivity.this).format(now) +
						" " + DateFormat.getTimeFormat(FootprintSummaryActivity.this).format(now);
				
				// EXTRA_STREAM carries the media store content uri, and the receiving app reads
				// the JPEG through it; the type is set to match.
				final Intent i = new Intent(Intent.ACTION_SEND);                
                i.putExtra(Intent.EXTRA_SUBJECT, "ecoFootprint userbar");
                i.putExtra(Intent.EXTRA_STREAM, uri);
                i.putExtra(Intent.EXTRA_TEXT, "Hi!\nThis ecoFootprint userbar generated " + date);
                i.setType("image/jpeg");
                startActivity(Intent.createChooser(i, getResources().getText(R.string.lbSend))); 
			}
		});
		
		// tips
		TextView tipsTextView = (TextView)findViewById(R.id.txtTips);
		String tipsText = "";
		String[] tips = intent.getStringArrayExtra("tips");
		// The array must hold at least three tips; only the first three are shown, each followed
		// by a newline.
		for(int i=0; i<3; i++){
			tipsText += tips[i];
			tipsText += "\n";
		}
		tipsTextView.setText(tipsText);
		
		//buttons
		final Button btnBack = (Button)findViewById(R.id.btnSummaryBack);
		btnBack.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Back returns RESULT_CANCELED and exit returns RESULT_OK, so the caller can tell
				// the two apart after finish.
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		
		final Button btnExit = (Button)findViewById(R.id.btnSummaryExit);
		btnExit.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();				
			}
		});
	}
	
	/**
	 * Builds one row: a right-aligned label, then a bar made of overlapping segment bitmaps. The
	 * light segments cover the share value/maxValue of the available width and dark ones fill the
	 * rest. Passing the same textMaxWidth to every row makes all bars start at the same x.
	 */
	private LinearLayout createIndicator(double textMaxWidth, double maxValue, String name, double value){
		
		double coef = value/maxValue;
		
		LinearLayout indicator = new LinearLayout(this);
		indicator.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
        indicator.setGravity(Gravity.CENTER_VERTICAL);
		
		TextView text = new TextView(this);
        text.setTextSize(15);
        text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
		LinearLayout.LayoutParams.WRAP_CONTENT));        
        text.setText(name);
        text.setTextColor(getResources().getColor(R.color.textColor));
        
        indicator.addView(text, 0);
        
        ImageView image = new ImageView(this);
        Bitmap barDark = BitmapFactory.decodeResource(getResources(), R.drawable.bar_old);
        Bitmap barLight = BitmapFactory.decodeResource(getResources(), R.drawable.bar_new);
        
        image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
        indicator.addView(image, 1);
        
		Paint p = new Paint();
		p.setTextSize(text.getTextSize());
		
		//create image
		//get size        
        
        int width = getWindowManager().getDefaultDisplay().getWidth();
        // The bar gets the screen width minus 30 + 20 pixels of margin and minus the widest label;
        // for example 480 - 50 - 100 = 330.
        width = (int)(width - (30 + 20 + textMaxWidth));
        
        // The left padding makes each label end at textMaxWidth + 40, the same point in every row.
        text.setPadding((int)(textMaxWidth - p.measureText(name) + 40), 0, 0, 0);
        
        // Segments advance by half the scaled bar width, so each bar is drawn starting halfway
        // across the previous one.
        int dw = barLight.getScaledWidth(getResources().getDisplayMetrics())/2;
        int h = barLight.getScaledHeight(getResources().getDisplayMetrics());
        
        Bitmap bitmap = Bitmap.createBitmap(width, h, Bitmap.Config.RGB_565);
        
        // With width 400 and dw 10, cntAll is 39. coef 0.5 gives round(20) - round(0.5) = 19 light
        // and 20 dark segments, and coef 1 gives 39 light. Stopping one short of width/dw keeps
        // the last full bar, drawn at 38 * dw, inside the bitmap.
        int cnt = (int)Math.round((double)width / dw * coef - Math.round(1 * coef));
        int cntAll = (int)Math.round((double)width / dw - 1);
        
        Canvas canvas = new Canvas(bitmap);
        // RGB_565 has no alpha, so the background color is painted first and shows in any strip
        // right of the last segment.
        canvas.drawColor(getResources().getColor(R.color.bg2Color));
        
        int x = 0;
        
        for(int i=0; i<cnt; i++){
        	canvas.drawBitmap(barLight, x, 0, p);
        	x += dw;
        }
        
        for(int i=cnt; i<cntAll; i++){
        	canvas.drawBitmap(barDark, x, 0, p);
        	x += dw;
        }
        
        image.setImageBitmap(bitmap);
        
		return indicator;
	}
	
	// earths bitmap
	private void generateIndicator(double numberOfEarths){
		
		// One 50-pixel earth is drawn per started unit, but the bitmap is only ceil(50 * n) pixels
		// wide, so the last earth shows only its fraction. For n = 2.3 that gives three earths in
		// 115 pixels, with the third clipped to 15.
		int cntFull = (int)Math.ceil(numberOfEarths);
		
		Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.earth);
		Bitmap bitmap = Bitmap.createScaledBitmap(b, 50, 50, true);	
		
		int dw = bitmap.getWidth();
		int h = bitmap.getHeight();
		
		// numberOfEarths must be above zero, because a zero width makes Bitmap.createBitmap throw.
		int w = (int)Math.ceil(dw * numberOfEarths);
		
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		
		Canvas canvas = new Canvas(result);
		canvas.drawColor(getResources().getColor(R.color.bg2Color));
		
		int x = 0;
		Paint p = new Paint();
		
		for( int i=0; i<cntFull; i++){
			canvas.drawBitmap(bitmap, x, 0, p);			
			x+= dw;			
		}
		
		ImageView imgEarth = (ImageView)findViewById(R.id.imgSummaryEarth);
		imgEarth.setImageBitmap(result);

	}

	/**
	 * Draws a 350 by 19 banner: the userbar drawable stretched as background, earths aligned to
	 * the right edge, and the value written as text at x 130.
	 */
	private Bitmap generateBanner(double numberOfEarths){
		
        Bitmap result = Bitmap.createBitmap(350, 19, Bitmap.Config.RGB_565);
        Drawable userbar = getResources().getDrawable(R.drawable.userbar);
        
        Canvas canvas = new Canvas(result);
        
        userbar.setBounds(0, 0, 350, 19);
        userbar.draw(canvas);
        
        Paint paint = new Paint();
        paint.setTextSize(40);
        paint.setColor(Color.WHITE);
        // The typeface is loaded from the app's assets on every call.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/visitor2.ttf");
        paint.setTypeface(typeface);
        
        int cntFull = (int)Math.ceil(numberOfEarths);
        
        Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.earth_glow);
		Bitmap bitmap = Bitmap.createScaledBitmap(b, 19, 19, true);	
		
		int dw = bitmap.getWidth();
		
		// Earths start ceil(19 * n) pixels left of the right edge. For n = 2.3 that is x = 306,
		// with earths at 306, 325 and 344, the last clipped at 350 to 6 pixels.
		int x = 350 - (int)Math.ceil(dw * numberOfEarths);

		Paint p = new Paint();
		
		for( int i=0; i<cntFull; i++){
			canvas.drawBitmap(bitmap, x, 0, p);			
			x += dw;			
		}
        
        // The pattern keeps at most two decimals and drops trailing zeros: 1.256 prints as 1.26
        // and 3.0 as 3.
        canvas.drawText(MessageFormat.format("{0, number, #.##}", numberOfEarths), 130, 17, paint);
        return result;
	}
	
	/**
	 * Writes the banner as a JPEG into the external images collection under one fixed title and
	 * returns its content uri, or null if opening or writing fails.
	 */
	private Uri storeUserbar(Bitmap bitmap){
		

		// create new content values
		ContentValues values = new ContentValues(3);
		  
		values.put(Media.DISPLAY_NAME, "ecofootprint_userbar.jpg");
		values.put(Media.TITLE, "ecofootprint_userbar.jpg" );
		values.put(Media.DESCRIPTION, "ecofootprint userbar");
		values.put(MediaColumns.MIME_TYPE, "image/jpeg");
		    
		// content uri of the external images collection
		Uri saveUri = Media.EXTERNAL_CONTENT_URI;
		
		Uri uri = null;
		
		// Looks for an existing row with the fixed title, so repeated shares overwrite one image
		// instead of adding a new row each time.
		Cursor cur = managedQuery(saveUri, new String[] { MediaColumns._ID }, MessageFormat.format("{0} = \"{1}\"", Media.TITLE, "ecofootprint_userbar.jpg"), null, null);
		
		if( cur.getCount() > 0 ){
			cur.moveToFirst();
			long pkey = cur.getLong(cur.getColumnIndex( MediaColumns._ID ) );
		    
		    uri = Uri.withAppendedPath( saveUri,  String.valueOf( pkey ) );
		}
		else{
			// A new row is inserted only when none exists yet, using the display name, title,
			// description and MIME type set above.
			uri = getContentResolver().insert(saveUri, values); 
		}
		
		try{
			OutputStream outStream = getContentResolver().openOutputStream(uri);
			
			// JPEG at quality 90 matches the image/jpeg type given both in the row and in the send
			// intent.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
			
			outStream.close();
		}
		catch (Exception e) {
			// Any exception while opening or writing is logged and turned into null, which the
			// click handler treats as nothing to share.
			Log.e("ecoFootprint", "exception while writing image", e);
			return null;
		}

		return uri;
	}
	
}
