/*
 * Drives FullView the way a user reaches it: a counter is stored, MainActivity is built, a grid
 * cell is tapped, and the intent it starts is used to launch FullView. Each test then presses one
 * control and checks what it leaves behind, through the content resolver, external storage, shared
 * preferences or the latest toast. The saved-file checks read the leading bytes of whatever the
 * screen wrote. savedPicture is shared with SettingTest, which checks that FullView saves into a
 * folder that was set elsewhere.
 */
package com.torreza.dplucuromantis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/** FullView opened from the grid as MainActivity opens it, and each of its buttons. */
@RunWith(RobolectricTestRunner.class)
public class FullViewTest {
	/**
	 * First four bytes of the PNG signature.
	 */
	static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G'};
	/**
	 * JPEG start-of-image marker.
	 */
	static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8};

	/** Taps cell 4 of the grid, with the ad counter stored as posisiakhir, and starts the FullView it asks for. */
	static FullView open(int posisiakhir) {
		// commit() writes synchronously, so MainActivity reads this value when the cell is tapped.
		RuntimeEnvironment.getApplication().getSharedPreferences("count", Context.MODE_PRIVATE).edit().putInt("posisiakhir", posisiakhir).commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main.gridview).performItemClick(4);
		// Building from the started intent keeps both extras exactly as MainActivity set them,
		// with id 4 and posisiawal equal to posisiakhir.
		return Robolectric.buildActivity(FullView.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	static byte[] head(InputStream in, int n) throws Exception {
		try (InputStream s = in) {
			// If the stream ends early, fewer than n bytes come back and the caller's array
			// comparison fails.
			return s.readNBytes(n);
		}
	}

	/** The one Image-N.jpg in the folder, checked to hold JPEG bytes. */
	static File savedPicture(String folder) throws Exception {
		// listFiles gives null when the folder does not exist, so the length check then throws and
		// the test fails.
		File[] files = new File(Environment.getExternalStorageDirectory(), folder).listFiles();
		assertEquals(1, files.length);
		assertTrue(files[0].getName().matches("Image-\\d+\\.jpg"));
		assertArrayEquals(JPEG, head(new FileInputStream(files[0]), 2));
		return files[0];
	}

	@Test
	public void showsPictureAndButtonsOnlyAfterLoading() throws Exception {
		FullView view = open(0);
		assertEquals(View.VISIBLE, view.findViewById(R.id.loading).getVisibility());
		assertEquals(View.GONE, view.imageSwitcher.getVisibility());
		assertEquals(View.GONE, view.pilih.getVisibility());
		// Waits in real time for the loading thread. Its results reach the views only once the
		// paused main looper is idled on the next line.
		Thread.sleep(1800);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, view.findViewById(R.id.loading).getVisibility());
		assertEquals(View.VISIBLE, view.imageSwitcher.getVisibility());
		assertEquals(View.VISIBLE, view.pilih.getVisibility());
		assertEquals(View.VISIBLE, view.share.getVisibility());
		assertEquals(View.VISIBLE, view.simpan.getVisibility());
		ImageView shown = (ImageView) view.imageSwitcher.getCurrentView();
		// Cell 4 is zero-based, so the one-based drawable gambar_5 is expected.
		assertEquals(R.drawable.gambar_5, shadowOf(shown.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void setAsHandsAPngToTheChooser() throws Exception {
		FullView view = open(0);
		view.pilih.performClick();
		Intent chooser = shadowOf(view).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, target.getAction());
		// The chooser's target data must open through the content resolver and start with the PNG
		// signature.
		assertArrayEquals(PNG, head(view.getContentResolver().openInputStream(target.getData()), 4));
	}

	@Test
	public void shareSendsASavedJpegWithTheAppName() throws Exception {
		FullView view = open(0);
		view.share.performClick();
		Intent target = shadowOf(view).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, target.getAction());
		File saved = savedPicture("Saved Pictures");
		// The shared stream must point at the very file that save wrote, not at a copy somewhere
		// else.
		assertEquals(saved.getPath(), ((Uri) target.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(target.getStringExtra(Intent.EXTRA_TEXT).startsWith("Picture Collection\n"));
	}

	@Test
	public void saveWritesAJpegIntoTheDefaultFolder() throws Exception {
		FullView view = open(0);
		view.simpan.performClick();
		savedPicture("Saved Pictures");
		assertEquals("Picture successfully saved in the folder \"Saved Pictures\"", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void saveThatCannotWriteSaysSo() throws Exception {
		// A plain file takes the folder's name, so the save cannot create the folder there and
		// must report failure.
		new File(Environment.getExternalStorageDirectory(), "Saved Pictures").createNewFile();
		open(0).simpan.performClick();
		assertEquals("There is something wrong, the picture can not be saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void leavingStopsTheLoadingThread() throws Exception {
		// Started directly with only an id and no posisiawal extra, because the test only needs
		// the loading thread.
		ActivityController<FullView> screen = Robolectric.buildActivity(FullView.class, new Intent().putExtra("id", 0)).setup();
		Thread loading = screen.get().thread;
		screen.pause().stop().destroy();
		// Waits at most 3 seconds; a thread still running after that fails the test.
		loading.join(3000);
		assertFalse(loading.isAlive());
	}

	@Test
	public void backCountsViewsUpToTheThirdThenResets() {
		FullView view = open(0);
		view.onBackPressed();
		// Starting from 0, one Back stores 1.
		assertEquals(1, view.getSharedPreferences("count", Context.MODE_PRIVATE).getInt("posisiakhir", -1));
		assertTrue(view.isFinishing());
		view = open(2);
		view.onBackPressed();
		// Starting from 2, the next Back reaches the third view and stores 0 instead of 3.
		assertEquals(0, view.getSharedPreferences("count", Context.MODE_PRIVATE).getInt("posisiakhir", -1));
	}
}
