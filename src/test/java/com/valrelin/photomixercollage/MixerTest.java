/*
 * Tests the mixer, the launcher screen. Photos come in through a gallery pick answered by
 * Screens.addPhoto and become RelativeLayout items on photoCanvas. Touching an item enters edit
 * mode, where the opacity and level bars change it, and next flattens the canvas into
 * Photo_Editor.currentBitmap for the editor. Much of the mixer's state is static on
 * Main_Photo_Activity, so the tests read those fields after each start. Other tests cover the
 * tutorial step kept in the "tut" preference, content URI paths, EXIF rotation and scaled
 * decoding.
 */
package com.valrelin.photomixercollage;

import static com.valrelin.photomixercollage.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MixerTest
{
	/**
	 * Child 1 of an item is the photo view; its drawable must be a BitmapDrawable.
	 */
	private static Bitmap shown(RelativeLayout item)
	{
		return ((BitmapDrawable) ((ImageView) item.getChildAt(1)).getDrawable()).getBitmap();
	}

	@Test
	public void photosAreAddedSelectedBlendedAndMixed() throws Exception
	{
		Main_Photo_Activity mixer = startApp();
		addPhoto(mixer, photo(200, 100, Color.RED, 0));
		// The blue photo is tagged as turned 90 degrees, so it is shown 100 wide and 200 high,
		// while the red one keeps 200 by 100.
		addPhoto(mixer, photo(200, 100, Color.BLUE, ExifInterface.ORIENTATION_ROTATE_90));
		RelativeLayout first = (RelativeLayout) mixer.photoCanvas.getChildAt(0);
		RelativeLayout second = (RelativeLayout) mixer.photoCanvas.getChildAt(1);
		assertEquals(200, shown(first).getWidth());
		assertEquals(100, shown(second).getWidth());
		assertEquals(200, shown(second).getHeight());
		assertEquals(View.GONE, first.getChildAt(0).getVisibility());
		// The level is kept as the image view's content description, starting at "0".
		assertEquals("0", first.getChildAt(1).getContentDescription());
		// A picked file that is gone adds nothing.
		addPhoto(mixer, new File(mixer.getCacheDir(), "missing.jpg").getPath());
		assertEquals(2, mixer.photoCanvas.getChildCount());

		// Touching the first selects it; the bars show its values.
		((ImageView) first.getChildAt(1)).setImageAlpha(200);
		float[] c = centre(first);
		// Moving 60 right of the red photo's centre goes past the narrower blue photo, so the
		// touch reaches the red one.
		c[0] += 60;
		drag(mixer, c, new float[] { c[0] + 20, c[1] + 10 });
		assertEquals(20, first.getTranslationX(), 0.5);
		assertEquals(10, first.getTranslationY(), 0.5);
		assertEquals(first.getChildAt(1), Main_Photo_Activity.selectedImage);
		assertTrue(Main_Photo_Activity.editMode);
		assertEquals(View.VISIBLE, Main_Photo_Activity.editLayout.getVisibility());
		assertEquals(View.VISIBLE, Main_Photo_Activity.seekBarLayout.getVisibility());
		assertEquals(View.GONE, Main_Photo_Activity.menuLayout.getVisibility());
		// The opacity bar shows 255 minus the image alpha: 255 - 200 = 55, and setting the bar to
		// 100 below gives alpha 155.
		assertEquals(55, Main_Photo_Activity.opacitySeekBar.getProgress());
		assertEquals(0, Main_Photo_Activity.levelSeekBar.getProgress());

		Main_Photo_Activity.opacitySeekBar.setProgress(100);
		assertEquals(155, Main_Photo_Activity.selectedImage.getImageAlpha());
		Main_Photo_Activity.levelSeekBar.setProgress(40);
		assertEquals("40", Main_Photo_Activity.selectedImage.getContentDescription());
		Bitmap faded = shown(first);
		// Level 40 fades the left edge: almost see-through at x = 0, partly at x = 10, fully
		// opaque at x = 100.
		assertTrue(Color.alpha(faded.getPixel(0, 50)) < 10);
		assertEquals(255, Color.alpha(faded.getPixel(100, 50)));
		assertTrue(Color.alpha(faded.getPixel(10, 50)) < 255);

		// Adjust hides the bars and shows them again.
		click(mixer, R.id.adjustButton);
		assertEquals(View.GONE, Main_Photo_Activity.seekBarLayout.getVisibility());
		click(mixer, R.id.adjustButton);
		assertEquals(View.VISIBLE, Main_Photo_Activity.seekBarLayout.getVisibility());

		// In edit mode, back only leaves edit mode; the screen keeps running.
		click(mixer, R.id.backButton);
		assertFalse(Main_Photo_Activity.editMode);
		assertFalse(mixer.isFinishing());
		assertEquals(View.GONE, Main_Photo_Activity.editLayout.getVisibility());
		assertEquals(View.VISIBLE, Main_Photo_Activity.menuLayout.getVisibility());

		click(mixer, R.id.nextButton);
		Photo_Editor editor = next(mixer, Photo_Editor.class);
		Bitmap mixed = Photo_Editor.currentBitmap;
		assertEquals(mixer.photoCanvas.getWidth(), mixed.getWidth());
		assertEquals(mixer.photoCanvas.getHeight(), mixed.getHeight());
		// The turned blue photo shows where it lies alone; the red one, see-through, over the white canvas.
		int blue = mixed.getPixel(50, 150);
		assertTrue(Color.blue(blue) > 200 && Color.red(blue) < 60);
		int red = mixed.getPixel(170, 60);
		assertTrue(Color.red(red) > 150 && Color.blue(red) < 150);
		// At the red photo's faded edge the blue one shows through.
		int edge = mixed.getPixel(21, 60);
		// The result is opaque there even though the red photo's alpha is 155.
		assertTrue(Color.alpha(edge) == 255 && Color.blue(edge) > 200 && Color.red(edge) < 60);
		assertEquals(mixed, ((BitmapDrawable) editor.editorImage.getDrawable()).getBitmap());

		// Out of edit mode, back finishes the mixer.
		mixer.onBackPressed();
		assertTrue(mixer.isFinishing());
	}

	@Test
	public void tutorialStepsFollowThePreference() throws Exception
	{
		Main_Photo_Activity mixer = startApp();
		assertEquals(View.VISIBLE, Main_Photo_Activity.tutorialStepOne.getVisibility());
		assertEquals(View.GONE, Main_Photo_Activity.tutorialStepTwo.getVisibility());
		addPhoto(mixer, photo(100, 100, Color.RED, 0));
		// Adding the first photo stores step 2 under "tut" and swaps step one for step two.
		assertEquals(2, Main_Photo_Activity.preferences.getInt("tut", 0));
		assertEquals(View.GONE, Main_Photo_Activity.tutorialStepOne.getVisibility());
		assertEquals(View.VISIBLE, Main_Photo_Activity.tutorialStepTwo.getVisibility());

		// A second start still shows step two; a touch moves on to step three.
		mixer = startApp();
		assertEquals(View.VISIBLE, Main_Photo_Activity.tutorialStepTwo.getVisibility());
		addPhoto(mixer, photo(100, 100, Color.RED, 0));
		// A drag that ends where it starts is a plain touch on the photo, and it moves the
		// tutorial to step 3.
		drag(mixer, centre(mixer.photoCanvas.getChildAt(0)), centre(mixer.photoCanvas.getChildAt(0)));
		assertEquals(3, Main_Photo_Activity.preferences.getInt("tut", 0));
		assertEquals(View.VISIBLE, Main_Photo_Activity.tutorialStepThree.getVisibility());
		assertEquals(View.GONE, Main_Photo_Activity.tutorialStepTwo.getVisibility());

		// With step 3 stored, a new launch shows none of the steps.
		startApp();
		assertEquals(View.GONE, Main_Photo_Activity.tutorialStepOne.getVisibility());
		assertEquals(View.GONE, Main_Photo_Activity.tutorialStepTwo.getVisibility());
		assertEquals(View.GONE, Main_Photo_Activity.tutorialStepThree.getVisibility());
	}

	@Test
	public void aPickedContentUriIsReadThroughItsDataColumn() throws Exception
	{
		FakeMediaStore.dataPath = photo(60, 40, Color.RED, 0);
		// FakeMediaStore answers any query under the media store's authority with dataPath in the
		// DATA column, and pathOf returns that path for the content URI.
		Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
		Main_Photo_Activity mixer = startApp();
		assertEquals(FakeMediaStore.dataPath, mixer.pathOf(Uri.parse("content://media/external/images/media/7")));
	}

	@Test
	public void getRotationReadsEachOrientation() throws Exception
	{
		// No orientation tag and ORIENTATION_NORMAL both read as 0 degrees.
		assertEquals(0, ImageOrientation.getRotation(photo(10, 10, Color.RED, 0)));
		assertEquals(0, ImageOrientation.getRotation(photo(10, 10, Color.RED, ExifInterface.ORIENTATION_NORMAL)));
		assertEquals(90, ImageOrientation.getRotation(photo(10, 10, Color.RED, ExifInterface.ORIENTATION_ROTATE_90)));
		assertEquals(180, ImageOrientation.getRotation(photo(10, 10, Color.RED, ExifInterface.ORIENTATION_ROTATE_180)));
		assertEquals(270, ImageOrientation.getRotation(photo(10, 10, Color.RED, ExifInterface.ORIENTATION_ROTATE_270)));
		File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.jpg");
		// A file that does not exist gives 0 rather than an exception.
		assertEquals(0, ImageOrientation.getRotation(missing.getPath()));
	}

	@Test
	public void decodeScaledFitsTheLongestSideAndTurns() throws Exception
	{
		// The longest side is fitted to 320 only when it is larger: 120 by 80 is left as it is,
		// and 1000 by 600 becomes 320 by 600 * 320 / 1000 = 192.
		Bitmap small = BitmapUtils.decodeScaled(photo(120, 80, Color.RED, 0), 320);
		assertEquals(120, small.getWidth());
		assertEquals(80, small.getHeight());

		Bitmap large = BitmapUtils.decodeScaled(photo(1000, 600, Color.RED, 0), 320);
		assertEquals(320, large.getWidth());
		assertEquals(192, large.getHeight());

		// A 270-degree tag turns the scaled result, which becomes 192 wide and 320 high.
		Bitmap turned = BitmapUtils.decodeScaled(photo(1000, 600, Color.RED, ExifInterface.ORIENTATION_ROTATE_270), 320);
		assertEquals(192, turned.getWidth());
		assertEquals(320, turned.getHeight());
	}
}
