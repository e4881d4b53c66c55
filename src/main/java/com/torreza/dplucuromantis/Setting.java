/*
 * Edits the folder name that FullView writes images into, kept under the "folder" key of the
 * preference file named by R.string.prefer. onCreate shows the saved name, or the resource default
 * when none is saved. Save validates the text, commits it and returns to MainActivity; Reset only
 * restores the default text. Back asks for confirmation before leaving without saving.
 */
package com.torreza.dplucuromantis;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class Setting extends Activity {
	Button reset,save;
	EditText folder;
	private String foldername;
	private int countfolders;
	/**
	 * Static and reassigned on each onCreate, so it points at whichever instance was created last.
	 */
	public static SharedPreferences simpansetting;
	public String option;
	final Context context = this;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
	    folder=findViewById(R.id.folder);
	    save=findViewById(R.id.save);
	    reset=findViewById(R.id.reset);
	    option=getResources().getString(R.string.prefer);
	    simpansetting =  getSharedPreferences(option, MODE_PRIVATE);
	    foldername=getResources().getString(R.string.namafolder);
		folder.setText(foldername);
		if(simpansetting.contains("folder")){
		folder.setText(simpansetting.getString("folder", ""));
		}
	}
    
	/**
	 * Only a non-empty name of at most 30 characters is committed; for example, a 31-character
	 * name sets the length error and nothing is saved.
	 */
	public void Save(View view){
		String folders=folder.getText().toString();
		String eror="no";
		countfolders=folders.length();
		if(countfolders>30){
			folder.setError("The folder name can not be longer than 30 characters");
			eror="yes";
		}
		// The empty check runs even after the length error, but the two can never both apply, so
		// at most one error message is set.
		if (TextUtils.isEmpty(folders)) { 
		    folder.setError("The folder name can not be empty");
		}
		else if(eror.equals("no")){
			try{
			SharedPreferences.Editor edit=simpansetting.edit();
			edit.putString("folder", folders);
			edit.commit();
			}
			catch(Exception e){
				Log.d("flashlight", "Failed to create a shared preference");
				Toast.makeText(Setting.this, "There is something wrong, it can not save", Toast.LENGTH_LONG).show();
			}
			Toast.makeText(Setting.this, "Setting successfully saved", Toast.LENGTH_LONG).show();
			// Starts MainActivity and finishes this screen so it is not left on the back stack.
			Intent i = new Intent(getApplicationContext(), MainActivity.class);
	        startActivity(i);
	        finish();
		}
	}
	/**
	 * Changes only the text field; the stored preference stays as it was until Save is tapped.
	 */
	public void Reset(View view){
		folder.setText(foldername);
	}
	
	/**
	 * super is not called, so back alone never leaves; the dialog cannot be dismissed by back or
	 * an outside touch, and NO just closes it with a reminder.
	 */
	public void onBackPressed() {
		
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					context);

			// set title
			alertDialogBuilder.setTitle("warning!");

			// set dialog message
			alertDialogBuilder
					.setMessage("The setting is not saved, you sure?")
					.setCancelable(false)
					.setNegativeButton("NO",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// if this button is clicked, close
									// the dialog box and remind the user to save
									Toast.makeText(Setting.this, "To save the settings you have to click \"Save\"", Toast.LENGTH_LONG).show();
								}
							});
			
			
			alertDialogBuilder
			.setNeutralButton("YES",            
					new DialogInterface.OnClickListener() {
						// YES drops any unsaved edits and returns to MainActivity.
						public void onClick(DialogInterface dialog,int id) {
							
							Toast.makeText(Setting.this, "The setting is not saved", Toast.LENGTH_LONG).show();
							Intent i = new Intent(getApplicationContext(), MainActivity.class);
					        startActivity(i);
					        finish();
						}
			
					});

			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();

			// show it
			alertDialog.show();
		
		
	}
	
}
