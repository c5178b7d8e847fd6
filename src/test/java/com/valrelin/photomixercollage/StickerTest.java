/*
 * Robolectric tests that open the sticker screen from the photo editor and check it in three ways:
 * placing, removing and flattening stickers; starting offline; and scaling a bitmap to the screen.
 * Each test opens its own screen. The first test reads the saved result from the static
 * Photo_Editor.currentBitmap after Done, so that field is state shared with the editor.
 */
package com.valrelin.photomixercollage;

import static com.valrelin.photomixercollage.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StickerTest
{
	/**
	 * Casts the view to ImageView and its drawable to BitmapDrawable, so a child that is not a
	 * bitmap-backed ImageView throws ClassCastException.
	 */
	private static Bitmap sticker(View view)
	{
		return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
	}

	@Test
	public void stickersArePlacedRemovedAndFlattened() throws Exception
	{
		Sticker_Activity screen = openFromEditor(R.id.sticker_button, Sticker_Activity.class);
		Bitmap photo = screen.photoBitmap;
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ad_view).getVisibility());
		// The photo layout matches the bitmap's pixel size, so a point in layout coordinates is
		// also a pixel in the saved result.
		assertEquals(photo.getWidth(), screen.photoLayout.getWidth());
		assertEquals(photo.getHeight(), screen.photoLayout.getHeight());
		assertEquals(View.INVISIBLE, screen.removeButton.getVisibility());

		click(screen, R.id.st14);
		click(screen, R.id.st15);
		click(screen, R.id.st60);
		assertEquals(3, screen.stickerLayout.getChildCount());
		assertEquals(View.VISIBLE, screen.removeButton.getVisibility());
		View first = screen.stickerLayout.getChildAt(0);
		// A newly placed sticker starts at half scale on both axes.
		assertEquals(0.5f, first.getScaleX(), 0);
		assertEquals(0.5f, first.getScaleY(), 0);
		// The first and third stickers must differ at the same pixel, so the removal order can be
		// told apart.
		int firstColour = sticker(first).getPixel(48, 48);
		int lastColour = sticker(screen.stickerLayout.getChildAt(2)).getPixel(48, 48);
		assertTrue(firstColour != lastColour);

		// Newest first; the last one hides the button.
		click(screen, R.id.remove);
		assertEquals(2, screen.stickerLayout.getChildCount());
		assertEquals(View.VISIBLE, screen.removeButton.getVisibility());
		click(screen, R.id.remove);
		assertEquals(1, screen.stickerLayout.getChildCount());
		// The one left still shows the first sticker's colour, so both removals took the newer
		// stickers.
		assertEquals(firstColour, sticker(screen.stickerLayout.getChildAt(0)).getPixel(48, 48));
		click(screen, R.id.remove);
		assertEquals(0, screen.stickerLayout.getChildCount());
		assertEquals(View.INVISIBLE, screen.removeButton.getVisibility());

		click(screen, R.id.st14);
		View placed = screen.stickerLayout.getChildAt(0);
		// Centre of the placed sticker in layout coordinates, taken before Done closes the screen.
		int x = (int) (placed.getLeft() + placed.getWidth() / 2f);
		int y = (int) (placed.getTop() + placed.getHeight() / 2f);
		click(screen, R.id.done);
		assertTrue(screen.isFinishing());
		Bitmap result = Photo_Editor.currentBitmap;
		assertEquals(photo.getWidth(), result.getWidth());
		assertEquals(photo.getHeight(), result.getHeight());
		// The sticker's colour shows at its centre in the flattened image, while corner (2, 2)
		// still matches the photo.
		assertEquals(firstColour, result.getPixel(x, y));
		assertEquals(photo.getPixel(2, 2), result.getPixel(2, 2));
	}

	@Test
	public void offlineTheBannerIsNotAskedForAndDoneGoesOn() throws Exception
	{
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device look offline, and the banner is then GONE instead
		// of VISIBLE.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Sticker_Activity screen = openFromEditor(R.id.sticker_button, Sticker_Activity.class);
		assertEquals(View.GONE, screen.findViewById(R.id.ad_view).getVisibility());

		// Remove with no sticker left does nothing.
		click(screen, R.id.remove);
		// With no stickers, the index stays at -1.
		assertEquals(-1, screen.lastStickerIndex);
		assertEquals(0, screen.stickerLayout.getChildCount());

		click(screen, R.id.done);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void scaleBitmapToScreenFitsWidthOrHeight() throws Exception
	{
		Sticker_Activity screen = openFromEditor(R.id.sticker_button, Sticker_Activity.class);
		// Passes scaleBitmapToScreen as a method reference to the shared fit check.
		assertFitsScreen(screen, screen::scaleBitmapToScreen);
	}
}
