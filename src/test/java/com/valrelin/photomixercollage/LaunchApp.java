package com.valrelin.photomixercollage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android would, on the Robolectric host: the package manager's launch intent
 * names the manifest's launcher activity, which is built and shown, and a picture of its window
 * is written to target/launch.png. The default test run leaves this class out; run it with
 * mvn -q test -Dtest=LaunchApp.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp
{
	@Test
	public void launch() throws Exception
	{
		Activity activity = Screens.launch();
		View window = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new android.graphics.Canvas(picture));
		try (FileOutputStream out = new FileOutputStream(new File("target/launch.png")))
		{
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + activity.getClass().getName() + "; its window is in target/launch.png");
	}
}
