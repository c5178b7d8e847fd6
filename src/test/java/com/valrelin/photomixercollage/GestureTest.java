/*
 * Tests touch handling at three levels. A sticker on the sticker screen is moved, turned and
 * scaled by touches sent through the activity's window. MultiTouchDetector is fed events directly
 * while a Recorder logs each callback. TouchPoint.getAngle is checked on fixed points.
 * Screens.event numbers the fingers 0, 1, 2 in the order their points are given.
 */
package com.valrelin.photomixercollage;

import static com.valrelin.photomixercollage.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GestureTest
{
	@Test
	public void stickerFollowsDragPinchAndTurn() throws Exception
	{
		Sticker_Activity screen = openFromEditor(R.id.sticker_button, Sticker_Activity.class);
		// Picking st14 puts a sticker on the screen as the first child of stickerLayout.
		click(screen, R.id.st14);
		View sticker = screen.stickerLayout.getChildAt(0);

		float[] c = centre(sticker);
		// A one-finger drag of (30, 20) moves the sticker's translation by the same amounts.
		drag(screen, c, new float[] { c[0] + 30, c[1] + 20 });
		assertEquals(30, sticker.getTranslationX(), 0.5);
		assertEquals(20, sticker.getTranslationY(), 0.5);

		// Two fingers 20 apart, then 40 apart and turned a quarter clockwise about the same centre.
		c = centre(sticker);
		touch(screen, MotionEvent.ACTION_DOWN, c[0] - 10, c[1]);
		touch(screen, pointer(MotionEvent.ACTION_POINTER_DOWN, 1), c[0] - 10, c[1], c[0] + 10, c[1]);
		for (int step = 1; step <= 4; step++)
		{
			// Each step turns the pair a further 22.5 degrees and widens the half-span by 2.5.
			// Step 4 therefore reaches 90 degrees with half-span 20: fingers at (c, c - 20) and
			// (c, c + 20).
			double a = Math.toRadians(22.5 * step);
			float r = 10 + 2.5f * step;
			float dx = (float) (r * Math.cos(a));
			float dy = (float) (r * Math.sin(a));
			touch(screen, MotionEvent.ACTION_MOVE, c[0] - dx, c[1] - dy, c[0] + dx, c[1] + dy);
		}
		touch(screen, pointer(MotionEvent.ACTION_POINTER_UP, 1), c[0], c[1] - 20, c[0], c[1] + 20);
		touch(screen, MotionEvent.ACTION_UP, c[0], c[1] - 20);
		// After the turn the scale is expected near 1, within 0.02, and the rotation at 90 within
		// a degree.
		assertEquals(1.0, sticker.getScaleX(), 0.02);
		assertEquals(1.0, sticker.getScaleY(), 0.02);
		assertEquals(90, sticker.getRotation(), 1);

		// Spreading the fingers a hundredfold stops at MultiTouchListener's largest scale.
		c = centre(sticker);
		touch(screen, MotionEvent.ACTION_DOWN, c[0] - 1, c[1]);
		touch(screen, pointer(MotionEvent.ACTION_POINTER_DOWN, 1), c[0] - 1, c[1], c[0] + 1, c[1]);
		touch(screen, MotionEvent.ACTION_MOVE, c[0] - 100, c[1], c[0] + 100, c[1]);
		// The span goes from 2 to 200. The gesture ends with cancel rather than lifting, and the
		// scale is expected at 10 within 0.001.
		touch(screen, MotionEvent.ACTION_CANCEL, c[0] - 100, c[1], c[0] + 100, c[1]);
		assertEquals(10, sticker.getScaleX(), 0.001);
	}

	/** Records the scale factor at each callback; onGesture answers from consume. */
	private static class Recorder extends MultiTouchDetector.SimpleGestureListener
	{
		final List<String> calls = new ArrayList<String>();
		boolean consume;

		@Override
		public boolean onGestureBegin(View v, MultiTouchDetector d)
		{
			calls.add("begin");
			return true;
		}

		@Override
		public boolean onGesture(View v, MultiTouchDetector d)
		{
			// The factor is logged as float text, so the expected strings read like "2.0".
			calls.add("gesture " + d.getScaleFactor());
			return consume;
		}
	}

	private static void send(MultiTouchDetector detector, int action, float... points)
	{
		// The view passed is null; the detector is given only the event.
		detector.onTouchEvent(null, event(action, points));
	}

	@Test
	public void detectorBeginsMovesAndEnds()
	{
		Recorder recorder = new Recorder();
		MultiTouchDetector detector = new MultiTouchDetector(recorder);

		// One finger is no gesture.
		send(detector, MotionEvent.ACTION_DOWN, 0, 0);
		send(detector, MotionEvent.ACTION_MOVE, 5, 5);
		assertFalse(detector.isInProgress());
		assertTrue(recorder.calls.isEmpty());

		// The second finger begins it: focus is the midpoint, the span runs from finger 0 to 1.
		send(detector, pointer(MotionEvent.ACTION_POINTER_DOWN, 1), 0, 0, 10, 20);
		assertTrue(detector.isInProgress());
		// Fingers at (0, 0) and (10, 20) give focus (5, 10) and span vector (10, 20).
		assertEquals(5, detector.getFocusX(), 0);
		assertEquals(10, detector.getFocusY(), 0);
		assertEquals(10, detector.getCurrentSpanVector().x, 0);
		assertEquals(20, detector.getCurrentSpanVector().y, 0);

		// Unconsumed moves stay relative to the start; a consumed one becomes the reference.
		send(detector, MotionEvent.ACTION_MOVE, 0, 0, 20, 40);
		recorder.consume = true;
		send(detector, MotionEvent.ACTION_MOVE, 0, 0, 30, 60);
		send(detector, MotionEvent.ACTION_MOVE, 0, 0, 15, 30);
		assertEquals(List.of("begin", "gesture 2.0", "gesture 3.0", "gesture 0.5"), recorder.calls);

		// A third finger lifting goes on; one of the first two lifting ends it.
		send(detector, pointer(MotionEvent.ACTION_POINTER_DOWN, 2), 0, 0, 15, 30, 50, 50);
		send(detector, pointer(MotionEvent.ACTION_POINTER_UP, 2), 0, 0, 15, 30, 50, 50);
		assertTrue(detector.isInProgress());
		send(detector, pointer(MotionEvent.ACTION_POINTER_UP, 0), 0, 0, 15, 30);
		assertFalse(detector.isInProgress());
		// A move after the end adds no callback: the log still holds the four entries above.
		send(detector, MotionEvent.ACTION_MOVE, 40, 40);
		assertEquals(4, recorder.calls.size());

		// Cancel ends it too.
		send(detector, pointer(MotionEvent.ACTION_POINTER_DOWN, 1), 0, 0, 10, 0);
		assertTrue(detector.isInProgress());
		send(detector, MotionEvent.ACTION_CANCEL, 0, 0, 10, 0);
		assertFalse(detector.isInProgress());
	}

	@Test
	public void angleIsSignedClockwiseOnScreen()
	{
		TouchPoint right = new TouchPoint(1, 0);
		TouchPoint down = new TouchPoint(0, 2);
		// Screen y grows downwards, so turning from right (1, 0) to down (0, 2) is +90 and back is
		// -90; the vector lengths do not matter.
		assertEquals(90, TouchPoint.getAngle(right, down), 1e-4);
		assertEquals(-90, TouchPoint.getAngle(down, right), 1e-4);
		// Opposite vectors are checked by absolute value, so either sign of 180 passes.
		assertEquals(180, Math.abs(TouchPoint.getAngle(right, new TouchPoint(-3, 0))), 1e-4);
		// (1, -1) points up and right on screen, an anticlockwise eighth turn: -45.
		assertEquals(-45, TouchPoint.getAngle(right, new TouchPoint(1, -1)), 1e-4);
	}
}
