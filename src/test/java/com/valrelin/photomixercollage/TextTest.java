/*
 * Robolectric tests for the text screen. Text is typed, coloured and given a font in a separate
 * Text entry screen, then shown as an image on the text screen. It can be dragged, flattened onto
 * the photo with Done, or hidden with Remove, and empty text is refused. Text_Activity keeps the
 * text, colour and typeface in static fields, which the tests read and set directly. Because those
 * fields outlive any one screen, the tests check that Done and Back reset them.
 */
package com.valrelin.photomixercollage;

import static com.valrelin.photomixercollage.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextTest
{
	/** Opens Text from the text screen, types the text, picks the colour and font buttons. */
	private static Text enter(Text_Activity screen, String text, int colourButton, int fontButton)
	{
		// Buttons are picked by child index, so index 2 in the colour row must stay red for the
		// checks below. The entry screen is returned even when it refuses, so callers can test
		// isFinishing.
		click(screen, R.id.text_button);
		Text entry = next(screen, Text.class);
		((EditText) entry.findViewById(R.id.text_input)).setText(text);
		((ViewGroup) entry.findViewById(R.id.colors)).getChildAt(colourButton).performClick();
		((ViewGroup) entry.findViewById(R.id.fonts)).getChildAt(fontButton).performClick();
		click(entry, R.id.ok);
		return entry;
	}

	/**
	 * Scans every pixel and returns at the first exact Color.RED. One pure red pixel is enough,
	 * however the edges are blended.
	 */
	private static boolean hasRed(Bitmap bitmap)
	{
		for (int x = 0; x < bitmap.getWidth(); x++)
			for (int y = 0; y < bitmap.getHeight(); y++)
				if (bitmap.getPixel(x, y) == Color.RED)
					return true;
		return false;
	}

	@Test
	public void textIsEnteredPlacedDraggedAndFlattened() throws Exception
	{
		Text_Activity screen = openFromEditor(R.id.text_button, Text_Activity.class);
		Bitmap photo = screen.photoBitmap;

		assertTrue(enter(screen, "Hello", 2, 1).isFinishing());
		idle();
		assertEquals("Hello", Text_Activity.textValue);
		assertEquals(Color.RED, Text_Activity.textColor);
		assertNotNull(Text_Activity.textTypeface);
		// Font button 1 must give a typeface other than the default.
		assertNotSame(Typeface.DEFAULT, Text_Activity.textTypeface);
		assertEquals(View.VISIBLE, screen.textImage.getVisibility());
		Bitmap text = ((BitmapDrawable) screen.textImage.getDrawable()).getBitmap();
		assertTrue(hasRed(text));
		// The image view is as wide as the rendered text bitmap.
		assertEquals(text.getWidth(), screen.textImage.getWidth());

		float[] c = centre(screen.textImage);
		// Drags 25 left and 15 down; the translation must follow within half a pixel.
		drag(screen, c, new float[] { c[0] - 25, c[1] + 15 });
		assertEquals(-25, screen.textImage.getTranslationX(), 0.5);
		assertEquals(15, screen.textImage.getTranslationY(), 0.5);

		click(screen, R.id.done);
		assertTrue(screen.isFinishing());
		Bitmap result = Photo_Editor.currentBitmap;
		assertEquals(photo.getWidth(), result.getWidth());
		assertEquals(photo.getHeight(), result.getHeight());
		assertTrue(hasRed(result));
		// Done clears the text and typeface, so the next visit starts blank.
		assertEquals("", Text_Activity.textValue);
		assertNull(Text_Activity.textTypeface);

		// Remove hides the text; Back leaves the text state blank.
		Text_Activity again = openFromEditor(R.id.text_button, Text_Activity.class);
		enter(again, "Bye", 3, 2);
		idle();
		click(again, R.id.remove);
		assertEquals(View.GONE, again.textImage.getVisibility());
		again.onBackPressed();
		assertEquals("", Text_Activity.textValue);
		assertNull(Text_Activity.textTypeface);
		// Back also returns the colour to black.
		assertEquals(Color.BLACK, Text_Activity.textColor);
	}

	@Test
	public void emptyTextIsRefused() throws Exception
	{
		Text_Activity screen = openFromEditor(R.id.text_button, Text_Activity.class);
		// Preset so the test can see that a refused entry leaves the stored text untouched.
		Text_Activity.textValue = "Kept";
		Text entry = enter(screen, "", 2, 0);
		assertFalse(entry.isFinishing());
		assertEquals("Enter some text", ShadowToast.getTextOfLatestToast());
		assertEquals("Kept", Text_Activity.textValue);
		// Nothing was rendered, so the text image has no drawable.
		assertNull(screen.textImage.getDrawable());
	}

	@Test
	public void scaleToFitFitsWidthOrHeight() throws Exception
	{
		Text_Activity screen = openFromEditor(R.id.text_button, Text_Activity.class);
		// Passes scaleToFit as a method reference to the shared fit check.
		assertFitsScreen(screen, screen::scaleToFit);
	}
}
