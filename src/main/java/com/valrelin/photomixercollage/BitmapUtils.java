/*
 * Loads an image file at reduced size so that its longer side is at most a given length, and
 * rotates it by ImageOrientation's reading. decodeScaled reads the bounds first and decodes with
 * an integer subsample from computeSampleSize. It then shrinks the result exactly with
 * computeScaledOptions and rotates it in one matrix pass. saveAsPng writes that result as a PNG.
 */
package com.valrelin.photomixercollage;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

/**
 * An Options object is used here only to carry a target size: the longer side becomes scale, and
 * the other side keeps the ratio and is rounded. For example, 4000x3000 with scale 1024 gives
 * 1024x768.
 */
private static BitmapFactory.Options computeScaledOptions(int inWidth, int inHeight, int scale)
{
BitmapFactory.Options out = new BitmapFactory.Options();

float inScale, outScale;
if (inWidth >= inHeight) {
inScale = inWidth;
outScale = scale/inScale;
} else {
inScale = inHeight;
outScale = scale/inScale;
}

out.outWidth = (int)(inWidth * outScale + 0.5f);
out.outHeight = (int)(inHeight * outScale + 0.5f);

return out;
}

/**
 * Finds the first i for which i*scale passes the longer side and returns i-1, never less than 1.
 * For example, 4000x3000 with scale 1024 stops at i=4 (4096) and returns 3.
 */
private static int computeSampleSize(int inWidth, int inHeight, int scale)
{
int largest = Math.max(inWidth, inHeight);
final int SAMPLE_MAX = 0x7FFFFFFF;
int sampleSize = SAMPLE_MAX;
for (int i = 1; i<SAMPLE_MAX; i++) {
if (i * scale>largest) {
sampleSize = i - 1;
break;
}
}
return sampleSize > 0?sampleSize : 1;
}

@SuppressLint("UseValueOf")
public static Bitmap decodeScaled(String path, int scale)
{
BitmapFactory.Options options = new BitmapFactory.Options();
// This bounds-only pass fills outWidth and outHeight without loading any pixels.
options.inJustDecodeBounds = true;
BitmapFactory.decodeFile(path, options);
BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
decodeOptions.inSampleSize = computeSampleSize(options.outWidth, options.outHeight, scale);
Bitmap b = BitmapFactory.decodeFile(path, decodeOptions);
// A missing or undecodable file gives no bitmap.
if (b == null) {
return null;
}
Matrix matrix = new Matrix();

// The bitmap is only ever shrunk; one already within scale keeps its size.
if (b.getWidth()>scale || b.getHeight()>scale) {
BitmapFactory.Options scaleopts = computeScaledOptions(b.getWidth(), b.getHeight(), scale);
float sx = (float)scaleopts.outWidth/(float)b.getWidth();
float sy = (float)scaleopts.outHeight/(float)b.getHeight();
matrix.postScale(sx, sy);
}
// The SDK string is parsed as a number, and rotation is applied only above level 4.
if (new Integer(Build.VERSION.SDK).intValue()>4) {
int r = ImageOrientation.getRotation(path);
if (r != 0) {
matrix.postRotate(r);
}
}
b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);

return b;
}

public static void saveAsPng(String src, String dst, int largestDimen)
throws IOException
{
Bitmap b = decodeScaled(src, largestDimen);
if (b == null) {
throw new FileNotFoundException(src);
}

// The finally block closes the stream even when compress throws.
FileOutputStream out = new FileOutputStream(dst);
try {
b.compress(Bitmap.CompressFormat.PNG, 100, out);
} finally {
out.close();
}
}

}
