/*
 * Launches the app through the launch intent the package manager resolves from the manifest, then
 * checks the grid and every way out of it. The grid should have 71 cells, and its last cell should
 * show the last drawable. The test taps the first and last cells, with and without a stored
 * counter, and checks the id and posisiawal extras. It then presses the setting button and checks
 * that Setting is started.
 */
package com.torreza.dplucuromantis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app from its launcher entry, as the phone does, and follows each way out of the grid. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void launcherShowsPicturesAndOpensFullViewAndSetting() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.torreza.dplucuromantis");
		// The class name comes from the manifest's launcher entry, so the cast fails if that entry
		// is not MainActivity.
		MainActivity main = (MainActivity) Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		assertEquals(71, main.gridview.getAdapter().getCount());
		// A null convertView makes the adapter build a fresh ImageView for index 70.
		ImageView last = (ImageView) main.gridview.getAdapter().getView(70, null, main.gridview);
		assertEquals(R.drawable.gambar_71, shadowOf(last.getDrawable()).getCreatedFromResId());

		shadowOf(main.gridview).performItemClick(0);
		Intent first = shadowOf(main).getNextStartedActivity();
		assertEquals(FullView.class.getName(), first.getComponent().getClassName());
		assertEquals(0, first.getIntExtra("id", -1));
		assertEquals(0, first.getIntExtra("posisiawal", -1));

		// Stored after the first tap, so the next tap must read the new value rather than one
		// cached at startup.
		main.getSharedPreferences("count", Context.MODE_PRIVATE).edit().putInt("posisiakhir", 2).commit();
		shadowOf(main.gridview).performItemClick(70);
		Intent other = shadowOf(main).getNextStartedActivity();
		assertEquals(70, other.getIntExtra("id", -1));
		// The counter goes through unchanged as posisiawal.
		assertEquals(2, other.getIntExtra("posisiawal", -1));

		main.findViewById(R.id.setting).performClick();
		assertEquals(Setting.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
