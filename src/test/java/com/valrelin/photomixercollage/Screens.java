package com.valrelin.photomixercollage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BiFunction;

/** Drives the app's screens as a user would, from the launcher activity on. */
final class Screens
{
	private static int photos;

	/** Where the editor saves and My creations looks. */
	static File saveFolder()
	{
		return new File(Environment.getExternalStorageDirectory(), AppInfo.saveFolder);
	}

	/**
	 * Checks a screen's scale-to-fit with an offset of 102: a wide image fits the width, a tall
	 * narrow one and a 9:16 photo wider than the screen the height left after the offset.
	 */
	static void assertFitsScreen(Activity screen, BiFunction<Bitmap, Integer, Bitmap> fit)
	{
		int width = screen.getResources().getDisplayMetrics().widthPixels;
		int height = screen.getResources().getDisplayMetrics().heightPixels - 102;
		Bitmap wide = fit.apply(Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888), 102);
		assertEquals(width, wide.getWidth());
		assertEquals((int) (width * 0.75f), wide.getHeight());
		Bitmap tall = fit.apply(Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888), 102);
		assertEquals(height, tall.getHeight());
		assertEquals(height / 4, tall.getWidth());
		Bitmap portrait = fit.apply(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888), 102);
		assertEquals(height, portrait.getHeight());
		assertEquals((int) (height * 0.5625f), portrait.getWidth());
	}

	/** The activity that the package manager's launch intent names, built and shown. */
	static Activity launch() throws ClassNotFoundException
	{
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, launch).setup().get();
	}

	/** The launcher activity, the mixer. */
	static Main_Photo_Activity startApp() throws ClassNotFoundException
	{
		Activity launched = launch();
		assertEquals(Main_Photo_Activity.class, launched.getClass());
		return (Main_Photo_Activity) launched;
	}

	/** The screen that from has just started, built from its intent. */
	static <T extends Activity> T next(Activity from, Class<T> screen)
	{
		return nextController(from, screen).get();
	}

	static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> screen)
	{
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup();
	}

	static void click(Activity activity, int id)
	{
		activity.findViewById(id).performClick();
		idle();
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A solid JPEG of the given size and colour, with the given EXIF orientation (0 for none). */
	static String photo(int width, int height, int color, int orientation) throws Exception
	{
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + photos++ + ".jpg");
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file))
		{
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		if (orientation != 0)
		{
			ExifInterface exif = new ExifInterface(file.getPath());
			exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
			exif.saveAttributes();
		}
		return file.getPath();
	}

	/** Add photo, and the gallery answers with the file. */
	static void addPhoto(Main_Photo_Activity mixer, String path)
	{
		click(mixer, R.id.addPhotoButton);
		ShadowActivity shadow = shadowOf(mixer);
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
		idle();
	}

	/** The editor, opened from the mixer with one photo on it. */
	static Photo_Editor openEditor() throws Exception
	{
		return editorController().get();
	}

	static ActivityController<Photo_Editor> editorController() throws Exception
	{
		Main_Photo_Activity mixer = startApp();
		addPhoto(mixer, photo(300, 200, Color.BLUE, 0));
		click(mixer, R.id.nextButton);
		return nextController(mixer, Photo_Editor.class);
	}

	/** The screen that the editor's button opens. */
	static <T extends Activity> T openFromEditor(int buttonId, Class<T> screen) throws Exception
	{
		Photo_Editor editor = openEditor();
		click(editor, buttonId);
		return next(editor, screen);
	}

	/** Window coordinates of the centre of a view, as it is drawn. */
	static float[] centre(View view)
	{
		int[] parent = new int[2];
		((View) view.getParent()).getLocationInWindow(parent);
		return new float[] { parent[0] + view.getLeft() + view.getWidth() / 2f + view.getTranslationX(),
				parent[1] + view.getTop() + view.getHeight() / 2f + view.getTranslationY() };
	}

	/** A touch event with a finger at each of the points (x, y, x, y, ...). */
	static MotionEvent event(int action, float... points)
	{
		int count = points.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++)
		{
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = points[2 * i];
			coords[i].y = points[2 * i + 1];
		}
		return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** A touch event at the given window points, through the activity's window. */
	static void touch(Activity activity, int action, float... points)
	{
		activity.dispatchTouchEvent(event(action, points));
	}

	/** One finger down at from, moved to to, and up. */
	static void drag(Activity activity, float[] from, float[] to)
	{
		touch(activity, MotionEvent.ACTION_DOWN, from);
		touch(activity, MotionEvent.ACTION_MOVE, to);
		touch(activity, MotionEvent.ACTION_UP, to);
		idle();
	}

	static int pointer(int action, int index)
	{
		return action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
	}

	/** A media store whose every row holds dataPath in its data column, and that deletes nothing. */
	public static class FakeMediaStore extends ContentProvider
	{
		static String dataPath;

		@Override
		public boolean onCreate()
		{
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder)
		{
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { dataPath });
			return cursor;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs)
		{
			return 0;
		}

		@Override
		public String getType(Uri uri)
		{
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values)
		{
			return null;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
		{
			return 0;
		}
	}
}
