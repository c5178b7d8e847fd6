/*
 * Robolectric tests of the creations screen, opened through the mixer's button the way the app
 * opens it. Each test first writes PNG files into the save folder, because the screen reads the
 * folder only once, at creation. The helpers click views inside list rows and answer the latest
 * alert dialog, running posted work after each step. The tests then check the rows, the started
 * intents and the delete statements that the shadow content resolver records.
 */
package com.valrelin.photomixercollage;

import static com.valrelin.photomixercollage.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class CreationsTest
{
	/**
	 * The media store's files table on the external volume; a confirmed delete is expected to
	 * target this URI.
	 */
	private static final Uri FILES = MediaStore.Files.getContentUri("external");

	/** A PNG of noise, so that each file has its own size. */
	private static File png(File folder, String name, int side) throws Exception
	{
		// Makes the folder, so a test can write its first file into a fresh one.
		folder.mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		// Seeding with the side makes the noise repeatable, while different sides give different
		// pixel data and so different file sizes.
		Random random = new Random(side);
		for (int x = 0; x < side; x++)
			for (int y = 0; y < side; y++)
				bitmap.setPixel(x, y, random.nextInt() | 0xFF000000);
		File file = new File(folder, name);
		try (FileOutputStream out = new FileOutputStream(file))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	private static MyCreation_Activity openCreations() throws Exception
	{
		Main_Photo_Activity mixer = startApp();
		click(mixer, R.id.creationsButton);
		return next(mixer, MyCreation_Activity.class);
	}

	private static RecyclerView list(MyCreation_Activity screen)
	{
		return (RecyclerView) screen.findViewById(R.id.creations_list);
	}

	/**
	 * findViewHolderForAdapterPosition is non-null only for rows already laid out; idle lets a
	 * dialog or list change finish before the next check.
	 */
	private static void press(MyCreation_Activity screen, int row, int viewId)
	{
		list(screen).findViewHolderForAdapterPosition(row).itemView.findViewById(viewId).performClick();
		idle();
	}

	/**
	 * Acts on the latest dialog, so it must come right after the press that opened it.
	 */
	private static void answer(int button)
	{
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	private static List<ShadowContentResolver.DeleteStatement> deletes(MyCreation_Activity screen)
	{
		return shadowOf(screen.getContentResolver()).getDeleteStatements();
	}

	@Test
	public void creationsAreListedViewedSharedAndDeleted() throws Exception
	{
		// The names sort in this order, so row i should show files[i].
		File[] files = { png(saveFolder(), "20260101_000001.png", 40), png(saveFolder(), "20260101_000002.png", 70),
				png(saveFolder(), "20260101_000003.png", 100) };
		MyCreation_Activity screen = openCreations();
		assertEquals(3, list(screen).getChildCount());
		for (int row = 0; row < 3; row++)
		{
			TextView size = list(screen).findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.img_size);
			// The label is the byte count integer-divided by 1024, so 2500 bytes reads "2 KB".
			assertEquals(files[row].length() / 1024 + " KB", size.getText().toString());
			TextView name = list(screen).findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.img_name);
			// The name label is the folder name, one space, then the file name.
			assertEquals(AppInfo.saveFolder + " " + files[row].getName(), name.getText().toString());
		}

		press(screen, 1, R.id.iv_creationimage);
		Intent view = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(files[1]), view.getData());
		assertEquals("image/png", view.getType());

		press(screen, 2, R.id.imgShare);
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(files[2]), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals(AppInfo.shareText, send.getStringExtra(Intent.EXTRA_TEXT));

		press(screen, 0, R.id.imgDelete);
		// Cancelling must leave all three rows and send no delete.
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(3, list(screen).getChildCount());
		assertTrue(deletes(screen).isEmpty());

		press(screen, 0, R.id.imgDelete);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(2, list(screen).getChildCount());
		assertEquals(1, deletes(screen).size());
		assertEquals(FILES, deletes(screen).get(0).getUri());
		// The selection argument is the canonical path of the deleted file.
		assertArrayEquals(new String[] { files[0].getCanonicalPath() }, deletes(screen).get(0).getSelectionArgs());
		// After the first row goes, the former second file moves to index 0 of the shared paths
		// list.
		assertEquals(files[1].getPath(), screen.paths.get(0));
	}

	@Test
	public void anEmptyFolderGivesAnEmptyList() throws Exception
	{
		saveFolder().mkdirs();
		assertEquals(0, list(openCreations()).getAdapter().getItemCount());
	}

	@Test
	public void deleteOfAFileAlreadyGoneKeepsTheRow() throws Exception
	{
		File file = png(saveFolder(), "20260101_000001.png", 20);
		MyCreation_Activity screen = openCreations();
		// The file disappears behind the screen's back, before the delete is confirmed.
		assertTrue(file.delete());
		press(screen, 0, R.id.imgDelete);
		answer(AlertDialog.BUTTON_POSITIVE);
		// The row is kept and no media store delete is issued.
		assertEquals(1, list(screen).getAdapter().getItemCount());
		assertTrue(deletes(screen).isEmpty());
	}

	@Test
	public void deleteFromMediaStoreFallsBackToTheAbsolutePath() throws Exception
	{
		// Installs FakeMediaStore as the provider for the media store authority, so deletes reach
		// it and their statements are recorded.
		Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
		File real = saveFolder();
		real.mkdirs();
		File link = new File(real.getParentFile(), "linked");
		// Through the link, the absolute path differs from the canonical path, which resolves
		// through the real folder.
		Files.createSymbolicLink(link.toPath(), real.toPath());
		File file = png(link, "a.png", 10);
		MyCreation_Activity screen = openCreations();
		CreationsAdapter adapter = (CreationsAdapter) list(screen).getAdapter();

		// The canonical path finds no row and differs from the absolute path: both are tried.
		adapter.deleteFromMediaStore(screen.getContentResolver(), file);
		assertEquals(2, deletes(screen).size());
		assertArrayEquals(new String[] { file.getCanonicalPath() }, deletes(screen).get(0).getSelectionArgs());
		assertArrayEquals(new String[] { file.getAbsolutePath() }, deletes(screen).get(1).getSelectionArgs());
		List<Intent> broadcasts = shadowOf(screen.getApplication()).getBroadcastIntents();
		// The most recent broadcast is the media scanner request for the deleted file.
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(broadcasts.size() - 1).getAction());

		// The same path twice: no second try.
		adapter.deleteFromMediaStore(screen.getContentResolver(), new File(real, "a.png"));
		// Two statements become three: a file under the real folder has equal canonical and
		// absolute paths, so only one delete is sent.
		assertEquals(3, deletes(screen).size());
	}
}
