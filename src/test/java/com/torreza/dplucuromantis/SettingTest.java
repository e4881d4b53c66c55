/*
 * Exercises Setting's folder field against the "setting" preferences, where the folder name lives
 * under "folder". Saving a valid name stores it, shows a toast, returns to MainActivity and
 * finishes Setting. FullView then saves into that folder, which the first test checks by reusing
 * FullViewTest's helpers. Refused names, Reset and Back all leave the stored value untouched. The
 * tests check this with contains() and by reading the old value back.
 */
package com.torreza.dplucuromantis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Setting's buttons and Back, pressed as a user presses them. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE);
	}

	static Setting open() {
		return Robolectric.buildActivity(Setting.class).setup().get();
	}

	@Test
	public void savedFolderIsStoredAndUsedByFullView() throws Exception {
		Setting setting = open();
		// With nothing stored, the field shows the default folder name.
		assertEquals("Saved Pictures", setting.folder.getText().toString());
		setting.folder.setText("Holiday");
		setting.save.performClick();
		assertEquals("Holiday", prefs().getString("folder", null));
		assertEquals("Setting successfully saved", ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
		// Save both starts MainActivity and finishes Setting.
		assertTrue(setting.isFinishing());

		// Runs against the same preferences, so FullView must read the folder name stored a few
		// lines above.
		FullView view = FullViewTest.open(0);
		view.simpan.performClick();
		FullViewTest.savedPicture("Holiday");
		assertEquals("Picture successfully saved in the folder \"Holiday\"", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyOrOverlongNameIsRefused() {
		Setting setting = open();
		setting.folder.setText("");
		setting.save.performClick();
		assertEquals("The folder name can not be empty", setting.folder.getError().toString());
		// Thirty-one characters, one past the allowed 30.
		setting.folder.setText("a".repeat(31));
		setting.save.performClick();
		assertEquals("The folder name can not be longer than 30 characters", setting.folder.getError().toString());
		assertFalse(prefs().contains("folder"));
		// A refused name starts no activity and keeps Setting open.
		assertNull(shadowOf(setting).getNextStartedActivity());
		assertFalse(setting.isFinishing());
	}

	@Test
	public void resetRestoresTheDefaultWithoutStoring() {
		prefs().edit().putString("folder", "Old").commit();
		Setting setting = open();
		assertEquals("Old", setting.folder.getText().toString());
		setting.reset.performClick();
		assertEquals("Saved Pictures", setting.folder.getText().toString());
		// Reset only rewrites the field; the stored "Old" stays until Save is pressed.
		assertEquals("Old", prefs().getString("folder", null));
	}

	@Test
	public void backAsksFirstThenLeavesWithoutSaving() {
		Setting setting = open();
		setting.folder.setText("Unsaved");
		setting.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("The setting is not saved, you sure?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling the main looper lets the dialog's click handler run and post its toast.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("To save the settings you have to click \"Save\"", ShadowToast.getTextOfLatestToast());
		assertFalse(setting.isFinishing());

		setting.onBackPressed();
		// The neutral button is the one that leaves, and it leaves without storing the unsaved
		// text.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
		assertTrue(setting.isFinishing());
		assertFalse(prefs().contains("folder"));
	}
}
