package com.valrelin.photomixercollage;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the user move, pinch-scale and twist any view it is attached to, such as the text image in
 * Text_Activity. Each event goes first to MultiTouchDetector, whose TransformGestureHandler
 * applies two-finger steps about the focus. The view is then brought to front. When translation is
 * on, a single-pointer drag shifts it by its offset from the down point while no gesture is
 * running.
 */
public class MultiTouchListener
implements View.OnTouchListener
{
public boolean rotateEnabled = true;
public boolean scaleEnabled = true;
public boolean translateEnabled = true;

private float startX;
private float startY;

private int activePointerId = MotionEvent.INVALID_POINTER_ID;

private MultiTouchDetector gestureDetector =
new MultiTouchDetector(new TransformGestureHandler());

public float maxScale = 10.0f;
public float minScale = 0.1f;

/**
 * Wraps the angle once into the range -180 to 180: 200 becomes -160, and -190 becomes 170.
 */
private static float normalizeAngle(float angle)
{
	if (angle > 180.0f)
	{
	return angle - 360.0f;
	}
	else if (angle < -180.0f)
	{
	return angle + 360.0f;
	}
	else
	{
	return angle;
	}
}

/**
 * The delta is in the view's own scaled and rotated frame, and mapVectors converts it to parent
 * pixels. At scale 0.5, a 40 px local move shifts the view 20 px.
 */
private static void translateView(View v, float dx, float dy)
{
	float[] translateVector = new float[] { dx, dy };
	v.getMatrix().mapVectors(translateVector);
	v.setTranslationX(v.getTranslationX() + translateVector[0]);
	v.setTranslationY(v.getTranslationY() + translateVector[1]);
}

/**
 * Re-pivoting moves a transformed view, so the origin's screen shift is measured and taken back
 * out of the translation.
 */
private static void setPivot(View v, float pivotX, float pivotY)
{
	if (v.getPivotX() != pivotX || v.getPivotY() != pivotY)
	{
	float[] points = new float[] { 0.0f, 0.0f };
	v.getMatrix().mapPoints(points);

	v.setPivotX(pivotX);
	v.setPivotY(pivotY);

	float[] newPoints = new float[] { 0.0f, 0.0f };
	v.getMatrix().mapPoints(newPoints);

	v.setTranslationX(v.getTranslationX() - (newPoints[0] - points[0]));
	v.setTranslationY(v.getTranslationY() - (newPoints[1] - points[1]));
	}
}

private static void applyTransform(View v, TransformInfo t)
{
	setPivot(v, t.pivotX, t.pivotY);
	translateView(v, t.dx, t.dy);
	// Using the same clamped value on both axes keeps scaling uniform; scaleX 0.2 times 0.4 gives
	// 0.08, which is raised to 0.1.
	float scale = Math.max(t.minScale, Math.min(t.maxScale, v.getScaleX() * t.scaleFactor));
	v.setScaleX(scale);
	v.setScaleY(scale);
	float rotation = normalizeAngle(v.getRotation() + t.rotation);
	v.setRotation(rotation);
}

@Override
public boolean onTouch(View v, MotionEvent event)
{
	gestureDetector.onTouchEvent(v, event);
	// The view is brought to front even when translation is off, unlike the drag below.
	v.bringToFront();
	
	if(!translateEnabled)
	return true;
	
	float curX, curY;

	switch (event.getAction() & MotionEvent.ACTION_MASK)
	{
	case MotionEvent.ACTION_DOWN:
	startX = event.getX();
	startY = event.getY();
	activePointerId = event.getPointerId(0);
	break;
	case MotionEvent.ACTION_POINTER_UP:
	final int pointerIndexPointerUp =
	(event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >>
	MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	final int pointerIdPointerUp = event.getPointerId(pointerIndexPointerUp);
	// When the tracked finger lifts, the remaining one of the first two pointers takes over with a
	// new start point, so the view does not jump.
	if (pointerIdPointerUp == activePointerId)
	{
	final int newPointerIndex = pointerIndexPointerUp == 0 ? 1 : 0;
	startX = event.getX(newPointerIndex);
	startY = event.getY(newPointerIndex);
	activePointerId = event.getPointerId(newPointerIndex);
	}
	break;
	case MotionEvent.ACTION_MOVE:
	final int pointerIndexMove =
	event.findPointerIndex(activePointerId);
	if (pointerIndexMove != -1)
	{
	curX = event.getX(pointerIndexMove);
	curY = event.getY(pointerIndexMove);
	if (!gestureDetector.isInProgress())
	{
	// startX is not advanced because event coordinates follow the view, so the offset from the
	// down point is each step's new movement.
	translateView(v, curX - startX, curY - startY);
	}
	}
	break;
	case MotionEvent.ACTION_UP:
	case MotionEvent.ACTION_CANCEL:
	activePointerId = MotionEvent.INVALID_POINTER_ID;
	break;
	}
	return true;
}

private class TransformGestureHandler
extends MultiTouchDetector.SimpleGestureListener
{
private float focusX;
private float focusY;
private TouchPoint lastVector = new TouchPoint(focusX, focusX);

@Override
public boolean onGestureBegin(View v, MultiTouchDetector d)
{
focusX = d.getFocusX();
focusY = d.getFocusY();
lastVector.set(d.getCurrentSpanVector());
return true;
}

/**
 * Each step uses the focus and span vector saved in onGestureBegin. Disabled parts fall back to no
 * scaling, no rotation and no shift.
 */
@Override
public boolean onGesture(View v, MultiTouchDetector d)
{
TransformInfo t = new TransformInfo();
t.scaleFactor = (scaleEnabled ? d.getScaleFactor() : 1.0f);
t.rotation = (rotateEnabled ? TouchPoint.getAngle(lastVector, d.getCurrentSpanVector()) : 0.0f);
t.dx = (translateEnabled ? d.getFocusX() - focusX : 0.0f);
t.dy = (translateEnabled ? d.getFocusY() - focusY : 0.0f);
t.pivotX = focusX;
t.pivotY = focusY;
t.minScale = minScale;
t.maxScale = maxScale;

applyTransform(v, t);

return false;
}
}

private class TransformInfo
{
public float dx;
public float dy;
public float rotation;
public float scaleFactor;
public float pivotX;
public float pivotY;
public float minScale;
public float maxScale;
}

}
