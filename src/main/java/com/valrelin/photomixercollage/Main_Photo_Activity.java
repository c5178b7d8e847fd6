package com.valrelin.photomixercollage;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The mixer, the app's first screen: photos added from the gallery lie on a canvas, where each can
 * be moved, turned, made see-through and given soft edges, so that they blend. Its controls are
 * static so that ImageTouchListener can select a photo and update them.
 */
public class Main_Photo_Activity extends Activity
{
	static final int PICK_PHOTO = 1;

	static View menuLayout, editLayout, seekBarLayout;
	static SeekBar opacitySeekBar, levelSeekBar;
	static Button adjustButton, backButton;
	static TextView tutorialStepOne, tutorialStepTwo, tutorialStepThree;
	static SharedPreferences preferences;
	/** The shown image of the selected photo, and its original. */
	static ImageView selectedImage;
	static Bitmap selectedBitmap;
	/** True while the bars are hidden by the adjust button. */
	static boolean adjustSelected;
	static boolean editMode;

	RelativeLayout photoCanvas;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		photoCanvas = (RelativeLayout) findViewById(R.id.photoCanvas);
		menuLayout = findViewById(R.id.menuLayout);
		editLayout = findViewById(R.id.editLayout);
		seekBarLayout = findViewById(R.id.seekBarLayout);
		opacitySeekBar = (SeekBar) findViewById(R.id.opacitySeekBar);
		levelSeekBar = (SeekBar) findViewById(R.id.levelSeekBar);
		adjustButton = (Button) findViewById(R.id.adjustButton);
		backButton = (Button) findViewById(R.id.backButton);
		tutorialStepOne = (TextView) findViewById(R.id.tutorialStepOne);
		tutorialStepTwo = (TextView) findViewById(R.id.tutorialStepTwo);
		tutorialStepThree = (TextView) findViewById(R.id.tutorialStepThree);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editMode = false;
		adjustSelected = false;

		// Step one shows until a photo is added, step two until a photo is touched; after step
		// three is reached none shows again.
		int tut = preferences.getInt("tut", 0);
		tutorialStepOne.setVisibility(tut < 2 ? View.VISIBLE : View.GONE);
		tutorialStepTwo.setVisibility(tut == 2 ? View.VISIBLE : View.GONE);

		findViewById(R.id.addPhotoButton).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivityForResult(new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*"), PICK_PHOTO);
			}
		});
		findViewById(R.id.nextButton).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Bitmap mixed = Bitmap.createBitmap(photoCanvas.getWidth(), photoCanvas.getHeight(),
						Bitmap.Config.ARGB_8888);
				photoCanvas.draw(new Canvas(mixed));
				Photo_Editor.currentBitmap = mixed;
				startActivity(new Intent(Main_Photo_Activity.this, Photo_Editor.class));
			}
		});
		findViewById(R.id.creationsButton).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(Main_Photo_Activity.this, MyCreation_Activity.class));
			}
		});
		adjustButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				adjustSelected = !adjustSelected;
				seekBarLayout.setVisibility(adjustSelected ? View.GONE : View.VISIBLE);
				adjustButton.setCompoundDrawablesWithIntrinsicBounds(0,
						adjustSelected ? R.drawable.adjust : R.drawable.adjust1, 0, 0);
			}
		});
		backButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
		// The bar shows max minus alpha, as ImageTouchListener sets it; up to SDK 16, where it reads
		// the view's alpha, that is the alpha set.
		opacitySeekBar.setOnSeekBarChangeListener(new BarListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				if (Build.VERSION.SDK_INT <= 16)
					selectedImage.setAlpha((seekBar.getMax() - progress) / 255f);
				else
					selectedImage.setImageAlpha(seekBar.getMax() - progress);
			}
		});
		levelSeekBar.setOnSeekBarChangeListener(new BarListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				selectedImage.setContentDescription(String.valueOf(progress));
				selectedImage.setImageBitmap(fadeEdges(selectedBitmap, progress));
			}
		});
	}

	private abstract static class BarListener implements SeekBar.OnSeekBarChangeListener
	{
		@Override
		public void onStartTrackingTouch(SeekBar seekBar)
		{
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar)
		{
		}
	}

	/**
	 * A copy of the bitmap whose edges fade out to transparent, each over level percent of half
	 * its width or height; 0 leaves hard edges.
	 */
	static Bitmap fadeEdges(Bitmap bitmap, int level)
	{
		Bitmap faded = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		// A decoded JPEG is marked opaque, which would leave the faded edges dark.
		faded.setHasAlpha(true);
		int w = faded.getWidth();
		int h = faded.getHeight();
		float fx = w / 2.0f * level / 100.0f;
		float fy = h / 2.0f * level / 100.0f;
		if (level > 0)
		{
			Canvas canvas = new Canvas(faded);
			Paint paint = new Paint();
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			float[][] edges = { { 0, 0, fx, 0 }, { w, 0, w - fx, 0 }, { 0, 0, 0, fy }, { 0, h, 0, h - fy } };
			for (float[] e : edges)
			{
				paint.setShader(new LinearGradient(e[0], e[1], e[2], e[3], Color.TRANSPARENT, Color.BLACK,
						Shader.TileMode.CLAMP));
				canvas.drawRect(0, 0, w, h, paint);
			}
		}
		return faded;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null)
		{
			addPhoto(pathOf(data.getData()));
		}
	}

	/**
	 * The file path of a picked image: a content URI's data column, or a file URI's path.
	 */
	String pathOf(Uri uri)
	{
		if ("content".equals(uri.getScheme()))
		{
			Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA },
					null, null, null);
			try
			{
				return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
			}
			finally
			{
				if (cursor != null)
					cursor.close();
			}
		}
		return uri.getPath();
	}

	/**
	 * Puts the photo on the canvas as ImageTouchListener expects it: a layout whose child 0 is the
	 * hidden original and child 1 the shown image, its content description the level.
	 */
	void addPhoto(String path)
	{
		Bitmap photo = BitmapUtils.decodeScaled(path, getResources().getDisplayMetrics().widthPixels);
		if (photo == null)
			return;
		RelativeLayout item = new RelativeLayout(this);
		ImageView original = new ImageView(this);
		original.setImageDrawable(new BitmapDrawable(getResources(), photo));
		original.setVisibility(View.GONE);
		ImageView shown = new ImageView(this);
		shown.setImageBitmap(photo);
		shown.setContentDescription("0");
		item.addView(original);
		item.addView(shown);
		item.setOnTouchListener(new ImageTouchListener());
		photoCanvas.addView(item);

		if (preferences.getInt("tut", 0) < 2)
		{
			preferences.edit().putInt("tut", 2).commit();
			tutorialStepOne.setVisibility(View.GONE);
			tutorialStepTwo.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * In edit mode, leaves it; otherwise closes the screen.
	 */
	@Override
	public void onBackPressed()
	{
		if (editMode)
		{
			editLayout.setVisibility(View.GONE);
			seekBarLayout.setVisibility(View.GONE);
			menuLayout.setVisibility(View.VISIBLE);
			editMode = false;
			backButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.back, 0, 0);
		}
		else
		{
			super.onBackPressed();
		}
	}
}
