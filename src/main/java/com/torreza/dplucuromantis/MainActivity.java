/*
 * Shows a grid of bundled drawables and routes taps out of it. The cell count comes from the
 * jumlah_gambar string. Each cell's drawable is looked up by name: the nama_gambar_thumb string
 * plus a one-based index. Tapping a cell starts FullView with the zero-based position and the
 * counter last stored under posisiakhir in the "count" preferences. The setting button starts
 * Setting.
 */
package com.torreza.dplucuromantis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * Launcher: a grid of the bundled images. A tap opens one in FullView, and the setting button
 * opens Setting.
 */
public class MainActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Package-private so the tests can reach the adapter and click cells directly.
	 */
	GridView gridview;
	private int jumlah;
	private String thumb;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Parsed once per onCreate; a string that is not a whole number makes parseInt throw and
		// the screen fails to open.
		jumlah=Integer.parseInt(getResources().getString(R.string.jumlah_gambar));
		thumb=getResources().getString(R.string.nama_gambar_thumb);
		gridview=findViewById(R.id.gridview);
		gridview.setAdapter(new BaseAdapter() {
			public int getCount() {
				return jumlah;
			}
			public Object getItem(int position) {
				return null;
			}
			public long getItemId(int position) {
				return position;
			}
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled cell is reused as an ImageView, so the grid must only ever be given
				// cells from this adapter.
				ImageView iv = convertView == null ? new ImageView(MainActivity.this) : (ImageView) convertView;
				// The name is one-based, so position 70 asks for thumb followed by "71".
				iv.setImageResource(getResources().getIdentifier(thumb+(position+1),"drawable", getPackageName()));
				return iv;
			}
		});
		gridview.setOnItemClickListener(this);
		findViewById(R.id.setting).setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Intent i = new Intent(this, FullView.class);
		// Passed zero-based; FullView gets 4 for the fifth cell.
		i.putExtra("id", position);
		// FullView stores its ad counter here on Back.
		i.putExtra("posisiawal", getSharedPreferences("count", MODE_PRIVATE).getInt("posisiakhir", 0));
		startActivity(i);
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, Setting.class));
	}
}
