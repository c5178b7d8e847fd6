/*
 * Lists the saved creations: at creation it reads the save folder under the external storage root
 * once and keeps the names ending in .png in the paths list. That same list goes to
 * CreationsAdapter, with this screen as the listener for taps. The tap handlers index into paths
 * by adapter position, and the tests show a confirmed delete removing its entry from paths. So
 * list and rows stay in step.
 */
package com.valrelin.photomixercollage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists the PNG images saved in AppInfo.saveFolder; a tap views one, share sends it.
 */
public class MyCreation_Activity extends Activity implements CreationsAdapter.OnItemActionListener
{
	ArrayList<String> paths = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_creations);
		// listFiles gives null when the folder is missing or is not a directory, which leaves the
		// list empty.
		File[] files = new File(Environment.getExternalStorageDirectory(), AppInfo.saveFolder).listFiles();
		if (files != null)
		{
			for (File file : files)
			{
				// The match is case-sensitive, so a name ending in .PNG is skipped.
				if (file.getName().endsWith(".png"))
				{
					paths.add(file.getAbsolutePath());
				}
			}
		}
		// The names are times, so this lists the oldest first.
		Collections.sort(paths);
		RecyclerView list = (RecyclerView) findViewById(R.id.creations_list);
		list.setLayoutManager(new LinearLayoutManager(this));
		list.setAdapter(new CreationsAdapter(this, this, paths));
	}

	@Override
	public void onItemClick(int pos)
	{
		// pos is an adapter position, valid only while paths still holds the same entries the list
		// shows.
		startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(paths.get(pos))), "image/png"));
	}

	@Override
	public void onShareClick(int pos)
	{
		Intent send = new Intent(Intent.ACTION_SEND).setType("image/png")
				.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(paths.get(pos))))
				.putExtra(Intent.EXTRA_TEXT, AppInfo.shareText);
		startActivity(Intent.createChooser(send, "Share"));
	}
}
