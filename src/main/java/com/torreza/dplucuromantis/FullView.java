/*
 * Shows one bundled drawable full screen and lets the user hand it to another app, share it, or
 * save it as a JPEG in a folder on external storage. onCreate takes the folder from the saved
 * "folder" preference, or the string resource default if none is saved. It picks the drawable from
 * the intent's "id" extra and hides the buttons and image behind a progress bar until the timer
 * thread from ngeloading reveals them. Each tap in onClick decodes that drawable into the bitmap
 * field, then runs the tapped button's branch. onBackPressed stores a rolling position in the
 * "count" preference file, and onDestroy interrupts the timer thread.
 */
package com.torreza.dplucuromantis;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Random;

public class FullView extends Activity implements View.OnClickListener, ViewSwitcher.ViewFactory{
	LinearLayout pilih=null;
	LinearLayout simpan=null;
	LinearLayout share=null;
	final Context context = this;
	/**
	 * Ad object bound to this activity; onResume and onPause forward to it, and each button branch
	 * shows an ad and then loads the next one.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);
	private int position;
	/**
	 * folder is the subdirectory under the external storage root that the share and save branches
	 * write into.
	 */
	private String foldername,folder;
	private String jumlah_gambar;
	private int max;
	int counter = 1;
	ImageSwitcher imageSwitcher;
	public String imageName;
	private ProgressBar loading;
	Bitmap bitmap;
	/**
	 * posisiawal comes from the launching intent; posisiakhir is one more and is what
	 * onBackPressed persists.
	 */
	private int posisiawal,posisiakhir;
	private int kalipertama;
	/**
	 * Kept so onDestroy can interrupt the timer started in ngeloading.
	 */
	Thread thread;
	SharedPreferences simpansetting;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, getResources().getString(R.string.startAppId), true);
		setContentView(R.layout.full_view);
		pilih = findViewById(R.id.pilih);		
		pilih.setOnClickListener(this);
		share = findViewById(R.id.share);
		share.setOnClickListener(this);
		simpan = findViewById(R.id.simpan);		
		simpan.setOnClickListener(this);
		foldername=getResources().getString(R.string.namafolder);
		folder=foldername;
		String option=getResources().getString(R.string.prefer);
		loading=findViewById(R.id.loading);
		simpansetting = getSharedPreferences(option, MODE_PRIVATE);
		if(simpansetting.contains("folder")){
			folder=simpansetting.getString("folder", "");
		}
		// The first reveal is posted only after a 1.5 s sleep and runs on the UI thread, so
		// onCreate has already assigned imageSwitcher and hidden the views before it lands.
		ngeloading();
		Intent i=getIntent();
		// The launching intent must carry extras; a missing "id" or "posisiawal" key reads as 0.
		position= i.getExtras().getInt("id");
		posisiawal=i.getExtras().getInt("posisiawal");
		posisiakhir=posisiawal+1;
		Log.d("posisiawal", posisiawal+" akhir : "+posisiakhir);
		imageSwitcher=findViewById(R.id.imageSwitcher1);
		imageSwitcher.setFactory(this);
		// The resource name is the base string plus position + 1, so id 0 resolves to the drawable
		// whose name ends in 1; getIdentifier looks it up by name among drawables.
		imageName = getResources().getString(R.string.nama_gambar_asli)+(position+1);
		imageSwitcher.setImageResource(getResources().getIdentifier(imageName,"drawable", getPackageName()));
		loading.setVisibility(View.VISIBLE);
		pilih.setVisibility(View.GONE);
		simpan.setVisibility(View.GONE);
		share.setVisibility(View.GONE);
		imageSwitcher.setVisibility(View.GONE);
		jumlah_gambar=getResources().getString(R.string.jumlah_gambar);
		max=Integer.parseInt(jumlah_gambar)+1;
	}
	
	/**
	 * Starts a thread that posts the same reveal every 1.5 s. It runs until an exception such as
	 * the interrupt from onDestroy ends the loop. Repeat posts leave the views unchanged.
	 */
	private void ngeloading() {
		Thread timer = new Thread() {
			public void run() {
				try {
					do {
						counter++;
						sleep(1500); // sets the time in milliseconds
						// code added here will be run after the specified time above.
						runOnUiThread(new Runnable() {
							public void run() {
								// you can update the ui here
								loading.setVisibility(View.GONE);
								pilih.setVisibility(View.VISIBLE);
								simpan.setVisibility(View.VISIBLE);
								share.setVisibility(View.VISIBLE);
								imageSwitcher.setVisibility(View.VISIBLE);
							}
						});
					} while (true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		thread = timer;
		timer.start();
	}
	
	@Override
	public void onClick(View v) {
		// Decoded again on every tap, before any branch, because all three branches compress this
		// bitmap.
		bitmap = BitmapFactory.decodeResource(context.getResources(),getResources().getIdentifier(imageName,"drawable", getPackageName()));
	    if (v == pilih) {
	    	
	        ContentValues values = new ContentValues();          
	        values.put(MediaStore.Images.Media.TITLE, "title");
	        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
	        // insert creates a new MediaStore image row and returns its content uri; the PNG below
	        // is written into that row so the chooser receives a content uri.
	        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

	        // Save a file to check
	        try {
	        OutputStream outstream;
	        outstream = getContentResolver().openOutputStream(uri);
	        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outstream);
	        outstream.close();

	        } catch (Exception e) {
	         System.err.println(e.toString());
	        }

	        // Launch intent to set wallpaper
	        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
	        intent.addCategory(Intent.CATEGORY_DEFAULT);
	        intent.setDataAndType(uri, "image/*");
	        intent.putExtra("mimeType", "image/*");
	        // ACTION_ATTACH_DATA with an image type lets the user pick which app receives the
	        // image through a chooser.
	        startActivity(Intent.createChooser(intent, "set as ..."));
	        startAppAd.showAd();
			startAppAd.loadAd();
	    }
	    
	    if (v == share) {
	    	 // The share branch writes a JPEG at quality 90 into root/folder; mkdirs creates any
	    	 // missing directories and does nothing if they exist.
	    	 String root = Environment.getExternalStorageDirectory().toString();
			  File myDir = new File(root + "/" + folder); 
			  myDir.mkdirs();
			  Random generator = new Random();
				int n = 10000;
				// nextInt(10000) gives 0 to 9999, so names run from Image-0.jpg to Image-9999.jpg.
				// A file with the same name is kept: another number is drawn.
				n = generator.nextInt(n);
				String fname = "Image-"+ n +".jpg";
				File file = new File (myDir, fname);
				while (file.exists ()) file = new File (myDir, "Image-"+ generator.nextInt(10000) +".jpg");
				try {
				    FileOutputStream out = new FileOutputStream(file);
				    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				    out.flush();
				    out.close();
				} catch (Exception e) {
				    e.printStackTrace();
				    Toast.makeText(this, "There is something wrong, the picture can not be saved", Toast.LENGTH_LONG).show();
				    // Returning here skips the share intent and the ad when the file could not be
				    // written.
				    return;
				}
	   
	    	Uri imageUri = Uri.parse("file://"+file);
	        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
	        shareIntent.setType("image/jpeg");
	        shareIntent.putExtra(Intent.EXTRA_TEXT,getResources().getString(R.string.app_name)+"\n download di https://play.google.com/store/apps/details?id="+getPackageName()+"\n\n #gambar #katapintar #katakatapintar #dpbbm #dplucu #gambarlucu");
	        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
	        startActivity(Intent.createChooser(shareIntent, "Share with..."));
	        startAppAd.showAd();
			startAppAd.loadAd();
	    }
	    // Uses the same random naming and JPEG write as the share branch, then has the media
	    // scanner index the file so gallery apps list it. The success toast appears only if the
	    // write succeeded, but the ad is shown either way.
	    if (v == simpan) {
	    	 String root = Environment.getExternalStorageDirectory().toString();
			  File myDir = new File(root + "/" + folder); 
			  myDir.mkdirs();
			  Random generator = new Random();
				int n = 10000;
				n = generator.nextInt(n);
				String fname = "Image-"+ n +".jpg";
				File file = new File (myDir, fname);
				while (file.exists ()) file = new File (myDir, "Image-"+ generator.nextInt(10000) +".jpg");
				try {
				    FileOutputStream out = new FileOutputStream(file);
				    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				    out.flush();
				    out.close();
				    MediaScannerConnection.scanFile(this,
				            new String[] { file.getAbsolutePath() }, null,
				            new MediaScannerConnection.OnScanCompletedListener() {
				                // No action is taken when the scan completes.
				                public void onScanCompleted(String path, Uri uri) {
				                }
				            });
				    alertsimpan();
				} catch (Exception e) {
				    e.printStackTrace();
				    Toast.makeText(this, "There is something wrong, the picture can not be saved", Toast.LENGTH_LONG).show();
				}
				startAppAd.showAd();
				startAppAd.loadAd();
	    }
	}
	
	public void alertsimpan(){
		Toast.makeText(this, "Picture successfully saved in the folder \""+folder+"\"", Toast.LENGTH_LONG).show();
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		// The "count" file is separate from the settings file that holds the folder name.
		SharedPreferences countprefs=getSharedPreferences("count", MODE_PRIVATE);
		SharedPreferences.Editor edit=countprefs.edit();
		edit.putString("Flashlight", "berhasil disimpan");
		// posisiakhir wraps at 3: with posisiawal 2, posisiakhir is 3, so the ad's back handling
		// runs and 0 is stored; with posisiawal 0, 1 is stored.
		if(posisiakhir==3){
			startAppAd.onBackPressed();
			edit.putInt("posisiakhir", 0);
		}
		else{
			edit.putInt("posisiakhir", posisiakhir);
		}
		// commit writes synchronously, so the value is stored before the activity finishes.
		edit.commit();
		Log.d("posisi akhir FULLVIEW", ""+posisiakhir);
		super.onBackPressed();
	}
	
	
	@Override
	protected void onResume() {
		startAppAd.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		startAppAd.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The interrupt makes the timer's sleep throw InterruptedException, which the thread
		// catches, ending its loop.
		thread.interrupt();
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public View makeView() {
		// Called by the ImageSwitcher to build its child views; FIT_CENTER scales the image to fit
		// while keeping its aspect ratio.
		ImageView iv = new ImageView(this);
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		iv.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		return iv;
	}
}
