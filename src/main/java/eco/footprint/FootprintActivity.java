/*
 * Launcher screen whose three buttons lead elsewhere: Start opens FootprintTestActivity for a
 * result, Settings opens the preferences screen, and About shows a dialog. The test activity's
 * result code comes back through onActivityResult, which decides whether the launcher stays open.
 */
package eco.footprint;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioGroup;

/**
 * The launcher: starts the quick or the full test and opens the settings and the about dialog.
 */
public class FootprintActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or Android throws when
		// it is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		Button btnStart = (Button) findViewById(R.id.btnStart);
		btnStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RadioGroup rdgTestType = (RadioGroup) findViewById(R.id.rdgTestType);
				Intent intent = new Intent(FootprintActivity.this, FootprintTestActivity.class);
				// The test activity reads the boolean "full_test" to pick its question set; any
				// checked button other than the full one gives false, which is the quick test.
				intent.putExtra("full_test", rdgTestType.getCheckedRadioButtonId() == R.id.rbTestTypeFull);
				// A result is needed so that Exit on the summary can travel back up through the
				// test activity to this launcher.
				startActivityForResult(intent, 0);
			}
		});
		Button btnSettings = (Button) findViewById(R.id.btnSettings);
		btnSettings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(FootprintActivity.this, FootprintPreferencesActivity.class));
			}
		});
		Button btnAbout = (Button) findViewById(R.id.btnAbout);
		btnAbout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(FootprintActivity.this)
					.setTitle(R.string.lbAbout)
					.setMessage(R.string.app_name)
					.setPositiveButton(R.string.lbClose, null)
					.show();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Exit on the summary comes back as RESULT_OK and closes the app; a cancelled test or Back
		// on the summary leaves the launcher showing for a new test.
		if (resultCode == RESULT_OK) {
			finish();
		}
	}
}
