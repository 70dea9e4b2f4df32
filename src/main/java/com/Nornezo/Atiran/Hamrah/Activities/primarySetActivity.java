/*
 * First-run settings screen: it copies server address, codes and numbers from the form into a
 * SetInfo with id 1, saves it and moves on to MainActivity. It registers itself with GpsChecker on
 * create and clears that registration in onDestroy; a result for request 8325 restarts the
 * checker. The owner and inventory fields append a dash on the keyboard's Next action.
 */
package com.Nornezo.Atiran.Hamrah.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.Nornezo.Atiran.Hamrah.App;
import com.Nornezo.Atiran.Hamrah.Gps.GpsChecker;
import com.Nornezo.Atiran.Hamrah.Models.fdb.SetInfo;
import com.Nornezo.Atiran.Hamrah.R;

import ir.atitec.everythingmanager.manager.FontManager;

public class primarySetActivity extends AppCompatActivity {
    /**
     * Settings record filled from the form when save is pressed.
     */
    SetInfo sI = new SetInfo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_primary_set);

		FontManager.instance().setTypefaceImmediate(getWindow().getDecorView());

		GpsChecker.instance(this).setActivity(this);

		final EditText server = (EditText) findViewById(R.id.serverEditText);
		final EditText code = (EditText) findViewById(R.id.editText4);
		final EditText serial = (EditText) findViewById(R.id.editText5);
		final EditText owner = (EditText) findViewById(R.id.editText8);
		final EditText inventory = (EditText) findViewById(R.id.editText9);
		final EditText atiranN = (EditText) findViewById(R.id.editText10);
		final EditText carrier = (EditText) findViewById(R.id.editText12);

		dash(owner);
		dash(inventory);

		Button save = (Button) findViewById(R.id.button3);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sI.set_serverAdd(server.getText().toString());
				sI.set_actCode(code.getText().toString());
				sI.set_DevSerial(serial.getText().toString());
				sI.set_ownerNum(owner.getText().toString());
				sI.set_InventoryNum(inventory.getText().toString());
				sI.set_AtiranNum(atiranN.getText().toString());
				sI.set_carrierNum(carrier.getText().toString());
				// A fixed id of 1 makes each save target the same settings row.
				sI.setId(1);
				sI.save();
				Intent intent = new Intent(primarySetActivity.this, MainActivity.class);
				startActivity(intent);
				// Finishing removes this screen, so going back from MainActivity does not return
				// here.
				primarySetActivity.this.finish();

			}
		});

	}

	@Override
	protected void onDestroy() {
		// Clearing the activity stops the checker holding a reference to a destroyed screen.
		GpsChecker.instance(App.context).setActivity(null);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 8325) {
			GpsChecker.instance(this).restart();
		}
	}

	/**
	 * On the Next action, appends "-" (e.g. "12" becomes "12-") and puts the cursor at the end.
	 * Returning true consumes the action, so focus stays in the field; other actions are left to
	 * the default handling.
	 */
	public void dash(final EditText edittext) {

		edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_NEXT) {
					edittext.setText(edittext.getText() + "-");
					int pos = edittext.length();
					Editable etext = edittext.getText();
					Selection.setSelection(etext, pos);

					return true;
				}
				return false;
			}
		});

	}
}
