package com.valrelin.photomixercollage;

import android.view.MotionEvent;
import android.view.View;

/**
 * Follows the first two pointers of a view's touch events. The gesture begins when the second
 * finger goes down, goes on with each move while two are down, and ends when one of them lifts or
 * the events are cancelled.
 */
public class MultiTouchDetector
{
	/**
	 * Callbacks of a two-finger gesture; the defaults do nothing.
	 */
	public static class SimpleGestureListener
	{
		/**
		 * Returns whether the gesture should go on.
		 */
		public boolean onGestureBegin(View v, MultiTouchDetector detector)
		{
			return true;
		}

		/**
		 * Returns true when the change so far is used up, so that the current event becomes the
		 * reference of getScaleFactor.
		 */
		public boolean onGesture(View v, MultiTouchDetector detector)
		{
			return false;
		}
	}

	private final SimpleGestureListener listener;
	private boolean inProgress;
	private final TouchPoint currentSpan = new TouchPoint(0.0f, 0.0f);
	private float referenceSpanLength;
	private float focusX;
	private float focusY;

	public MultiTouchDetector(SimpleGestureListener listener)
	{
		this.listener = listener;
	}

	public boolean onTouchEvent(View v, MotionEvent event)
	{
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_POINTER_DOWN:
			if (!inProgress && event.getPointerCount() == 2)
			{
				update(event);
				referenceSpanLength = currentSpan.length();
				inProgress = listener.onGestureBegin(v, this);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (inProgress && event.getPointerCount() >= 2)
			{
				update(event);
				if (listener.onGesture(v, this))
				{
					referenceSpanLength = currentSpan.length();
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Only the lift of one of the two followed fingers ends the gesture.
			if (event.getActionIndex() < 2)
			{
				inProgress = false;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			inProgress = false;
			break;
		}
		return true;
	}

	private void update(MotionEvent event)
	{
		float x0 = event.getX(0);
		float y0 = event.getY(0);
		float x1 = event.getX(1);
		float y1 = event.getY(1);
		focusX = (x0 + x1) / 2.0f;
		focusY = (y0 + y1) / 2.0f;
		currentSpan.x = x1 - x0;
		currentSpan.y = y1 - y0;
	}

	public boolean isInProgress()
	{
		return inProgress;
	}

	public float getFocusX()
	{
		return focusX;
	}

	public float getFocusY()
	{
		return focusY;
	}

	public TouchPoint getCurrentSpanVector()
	{
		return currentSpan;
	}

	/**
	 * Current span length over the span length at the reference event; 1 when that was zero.
	 */
	public float getScaleFactor()
	{
		return referenceSpanLength > 0.0f ? currentSpan.length() / referenceSpanLength : 1.0f;
	}
}
