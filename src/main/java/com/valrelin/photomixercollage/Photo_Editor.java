package com.valrelin.photomixercollage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The editor. Its one shared bitmap is the image being edited: the mixer fills it, and the
 * effects, sticker and text screens read it and write their result back to it.
 */
public class Photo_Editor extends Activity
{
	static Bitmap currentBitmap;

	ImageView editorImage;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editor);
		editorImage = (ImageView) findViewById(R.id.editor_image);
		open(R.id.effects_button, Photo_Effects_Activity.class);
		open(R.id.sticker_button, Sticker_Activity.class);
		open(R.id.text_button, Text_Activity.class);
		findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				save();
			}
		});
	}

	private void open(int buttonId, final Class<? extends Activity> screen)
	{
		findViewById(buttonId).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(Photo_Editor.this, screen));
			}
		});
	}

	/**
	 * Shows the shared bitmap again each time this screen comes back, so that the result of the
	 * screen that just closed appears.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		editorImage.setImageBitmap(currentBitmap);
	}

	/**
	 * Writes the shared bitmap as yyyyMMdd_HHmmss.png into AppInfo.saveFolder under the external
	 * storage root, making the folder if it is missing, and tells the media store of the file.
	 */
	void save()
	{
		File folder = new File(Environment.getExternalStorageDirectory(), AppInfo.saveFolder);
		folder.mkdirs();
		File file = new File(folder, new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".png");
		try (FileOutputStream out = new FileOutputStream(file))
		{
			currentBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return;
		}
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		Toast.makeText(this, "saved", Toast.LENGTH_SHORT).show();
	}
}
