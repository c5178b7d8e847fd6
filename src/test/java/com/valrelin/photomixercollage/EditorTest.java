/*
 * Robolectric tests of the editor, reached from a fresh launch with one photo added. They check
 * three things. The editor shows the static Photo_Editor.currentBitmap. The effects, sticker and
 * text screens each hand their result back through that field on done. Save writes PNG files into
 * Screens.saveFolder() and asks the media scanner to index them, and My creations then lists them.
 */
package com.valrelin.photomixercollage;

import static com.valrelin.photomixercollage.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditorTest
{
	/**
	 * The image view must hold a BitmapDrawable. Callers compare the result with assertSame, so
	 * they expect the very currentBitmap object.
	 */
	private static Bitmap shown(Photo_Editor editor)
	{
		return ((BitmapDrawable) editor.editorImage.getDrawable()).getBitmap();
	}

	@Test
	public void editorShowsEachResultAndSaves() throws Exception
	{
		ActivityController<Photo_Editor> controller = editorController();
		Photo_Editor editor = controller.get();
		assertSame(Photo_Editor.currentBitmap, shown(editor));

		// Parallel arrays: button i must open screen i.
		int[] buttons = { R.id.effects_button, R.id.sticker_button, R.id.text_button };
		Class<?>[] screens = { Photo_Effects_Activity.class, Sticker_Activity.class, Text_Activity.class };
		for (int i = 0; i < buttons.length; i++)
		{
			click(editor, buttons[i]);
			android.app.Activity screen = next(editor, screens[i].asSubclass(android.app.Activity.class));
			// The editor is paused while the other screen is in front and resumed after done. The
			// check after resume expects it to show whatever that screen left in currentBitmap.
			controller.pause();
			click(screen, R.id.done);
			controller.resume();
			assertSame(Photo_Editor.currentBitmap, shown(editor));
		}

		click(editor, R.id.save_button);
		// Waits just over a second between the two saves so that the second save writes its own
		// file; two files are expected below.
		Thread.sleep(1100);
		click(editor, R.id.save_button);
		assertEquals("saved", ShadowToast.getTextOfLatestToast());
		File[] saved = saveFolder().listFiles();
		assertEquals(2, saved.length);
		for (File file : saved)
		{
			assertTrue(file.getName().matches("\\d{8}_\\d{6}\\.png"));
			// sameAs compares size, config and pixels, so each lossless PNG must hold exactly the
			// current image.
			assertTrue(Photo_Editor.currentBitmap.sameAs(BitmapFactory.decodeFile(file.getPath())));
		}

		Main_Photo_Activity mixer = startApp();
		click(mixer, R.id.creationsButton);
		MyCreation_Activity creations = next(mixer, MyCreation_Activity.class);
		assertEquals(2, ((RecyclerView) creations.findViewById(R.id.creations_list)).getAdapter().getItemCount());
	}

	@Test
	public void saveMakesAMissingFolderAndTellsTheMediaStore() throws Exception
	{
		Photo_Editor editor = openEditor();
		File folder = saveFolder();
		assertFalse(folder.exists());
		click(editor, R.id.save_button);
		File[] saved = folder.listFiles();
		assertEquals(1, saved.length);
		List<Intent> broadcasts = shadowOf(editor.getApplication()).getBroadcastIntents();
		// The scan request is the latest broadcast and carries the new file's URI.
		Intent scan = broadcasts.get(broadcasts.size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(saved[0]), scan.getData());
	}

	@Test
	public void saveWhereTheFolderCantBeMadeSavesNothing() throws Exception
	{
		Photo_Editor editor = openEditor();
		File folder = saveFolder();
		// A plain file at the folder's path stops the folder from being made; the save then shows
		// no toast at all.
		assertTrue(folder.createNewFile());
		click(editor, R.id.save_button);
		assertTrue(folder.isFile());
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}
}
