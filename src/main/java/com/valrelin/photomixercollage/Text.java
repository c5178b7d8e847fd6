package com.valrelin.photomixercollage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Text entry for Text_Activity: the text, its colour and font. OK draws the text into
 * Text_Activity's shared text image.
 */
public class Text extends Activity
{
	EditText textInput;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_entry);
		textInput = (EditText) findViewById(R.id.text_input);
		textInput.setText(Text_Activity.textValue);

		// Each button's tag is the colour it sets.
		ViewGroup colors = (ViewGroup) findViewById(R.id.colors);
		for (int i = 0; i < colors.getChildCount(); i++)
		{
			colors.getChildAt(i).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Text_Activity.textColor = Color.parseColor((String) v.getTag());
				}
			});
		}
		// Each button's tag is a font file in assets; an empty tag is the default typeface.
		ViewGroup fonts = (ViewGroup) findViewById(R.id.fonts);
		for (int i = 0; i < fonts.getChildCount(); i++)
		{
			fonts.getChildAt(i).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					String file = (String) v.getTag();
					Text_Activity.textTypeface = file.isEmpty() ? Typeface.DEFAULT
							: Typeface.createFromAsset(getAssets(), file);
				}
			});
		}
		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String text = textInput.getText().toString();
				if (text.isEmpty())
				{
					Toast.makeText(Text.this, "Enter some text", Toast.LENGTH_SHORT).show();
					return;
				}
				Text_Activity.textValue = text;
				Text_Activity.textImage.setImageBitmap(drawText(text));
				Text_Activity.textImage.setVisibility(View.VISIBLE);
				finish();
			}
		});
	}

	/**
	 * The text in Text_Activity's colour and typeface, on a bitmap just big enough for it.
	 */
	Bitmap drawText(String text)
	{
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Text_Activity.textColor);
		paint.setTypeface(Text_Activity.textTypeface);
		paint.setTextSize(40 * getResources().getDisplayMetrics().scaledDensity);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)),
				(int) Math.ceil(metrics.descent - metrics.ascent), Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
		return bitmap;
	}
}
