package com.valrelin.photomixercollage;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Handles touches on collage layers. Each touched view must be a RelativeLayout whose first child
 * holds the original image and whose second child holds the shown image. Every event first feeds
 * MultiTouchDetector, whose ImageGestureHandler scales, rotates and pans the view around the
 * two-finger focus. Unless translation is off, the touch then makes that layer the selection by
 * writing into Main_Photo_Activity's static views and fields. A single-pointer drag then moves the
 * layer while no gesture is running.
 */
class ImageTouchListener implements View.OnTouchListener {
	public boolean rotateEnabled = true;

	public boolean scaleEnabled = true;

	public boolean translateEnabled = true;

	private float startX;

	private float startY;

	private int activePointerId = MotionEvent.INVALID_POINTER_ID;

	private MultiTouchDetector gestureDetector = new MultiTouchDetector(
			new ImageGestureHandler());

	public float maxScale = 10.0f;

	public float minScale = 0.1f;

	/**
	 * Wraps the angle once into the range -180 to 180, so 190 becomes -170. One wrap is enough
	 * when the input is an in-range angle plus a small step.
	 */
	private static float normalizeAngle(float angle) {
		if (angle > 180.0f) {
			return angle - 360.0f;
		} else if (angle < -180.0f) {
			return angle + 360.0f;
		} else {
			return angle;
		}
	}

	/**
	 * mapVectors turns a delta in the view's own scaled and rotated frame into parent pixels and
	 * ignores translation. At scale 2, a 10 px local move shifts the view 20 px.
	 */
	private static void translateView(View v, float dx, float dy) {
		float[] translateVector = new float[] { dx, dy };
		v.getMatrix().mapVectors(translateVector);
		v.setTranslationX(v.getTranslationX() + translateVector[0]);
		v.setTranslationY(v.getTranslationY() + translateVector[1]);
	}

	/**
	 * Changing only the pivot would make a scaled or rotated view jump. Mapping the local origin
	 * before and after the change, and subtracting the shift from the translation, keeps the view
	 * still on screen.
	 */
	private static void setPivot(View v, float pivotX, float pivotY) {
		if (v.getPivotX() != pivotX || v.getPivotY() != pivotY) {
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

	/**
	 * The pivot is set first so that scale and rotation turn about the gesture focus. Scale is
	 * taken from scaleX for both axes and clamped, so 9 times 1.5 becomes 10.
	 */
	private static void applyTransform(View v, ImageTransformInfo t) {
		setPivot(v, t.pivotX, t.pivotY);
		translateView(v, t.dx, t.dy);
		float scale = Math.max(t.minScale,
				Math.min(t.maxScale, v.getScaleX() * t.scaleFactor));
		v.setScaleX(scale);
		v.setScaleY(scale);
		float rotation = normalizeAngle(v.getRotation() + t.rotation);
		v.setRotation(rotation);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		gestureDetector.onTouchEvent(v, event);
		// With translation off, gestures still apply, but the view is neither selected nor
		// dragged.
		if (!translateEnabled)
			return true;

		v.bringToFront();

		RelativeLayout layout = (RelativeLayout) v;

		Main_Photo_Activity.selectedImage = (ImageView) layout.getChildAt(1);
		ImageView originalView = (ImageView) layout.getChildAt(0);

		// The seek bar shows transparency as max minus alpha, so a fully opaque image sets it to
		// max-255. Up to level 16, alpha comes from the view's 0..1 value times 255.
		if (Build.VERSION.SDK_INT <= 16) {
			Main_Photo_Activity.opacitySeekBar.setProgress(Main_Photo_Activity.opacitySeekBar.getMax()
					- (int) (Main_Photo_Activity.selectedImage.getAlpha() * 255));
		} else {
			Main_Photo_Activity.opacitySeekBar.setProgress(Main_Photo_Activity.opacitySeekBar.getMax()
					- Main_Photo_Activity.selectedImage.getImageAlpha());
		}
		Drawable d = originalView.getDrawable();
		Bitmap b = ((BitmapDrawable) d).getBitmap();
		Main_Photo_Activity.selectedBitmap = b;

		// The shown image's content description must hold the level as a decimal string, or
		// parseInt throws.
		Main_Photo_Activity.levelSeekBar.setProgress(Integer.parseInt((String) Main_Photo_Activity.selectedImage
				.getContentDescription()));

		Main_Photo_Activity.editLayout.setVisibility(View.VISIBLE);
		Main_Photo_Activity.seekBarLayout.setVisibility(View.VISIBLE);
		Main_Photo_Activity.adjustSelected = false;
		Main_Photo_Activity.adjustButton.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.adjust1, 0, 0);
		Main_Photo_Activity.menuLayout.setVisibility(View.GONE);
		Main_Photo_Activity.editMode = true;
		Main_Photo_Activity.backButton.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.backs, 0, 0);
		// On the first layer touch, tutorial stage 2 advances to stage 3; commit writes the change
		// synchronously.
		if (Main_Photo_Activity.preferences.getInt("tut", 0) == 2) {
			Main_Photo_Activity.tutorialStepThree.setVisibility(View.VISIBLE);
			Main_Photo_Activity.tutorialStepOne.setVisibility(View.GONE);
			Main_Photo_Activity.tutorialStepTwo.setVisibility(View.GONE);
			SharedPreferences.Editor editor = Main_Photo_Activity.preferences.edit();
			editor.putInt("tut", 3);
			editor.commit();
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:

			startX = event.getX();
			startY = event.getY();
			activePointerId = event.getPointerId(0);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			final int pointerIndexPointerUp = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			final int pointerIdPointerUp = event
					.getPointerId(pointerIndexPointerUp);
			// If the tracked finger lifts, tracking moves to the other of the first two pointers,
			// and the start point is reset so the drag does not jump.
			if (pointerIdPointerUp == activePointerId) {
				final int newPointerIndex = pointerIndexPointerUp == 0 ? 1 : 0;
				startX = event.getX(newPointerIndex);
				startY = event.getY(newPointerIndex);
				activePointerId = event.getPointerId(newPointerIndex);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			final int pointerIndexMove = event.findPointerIndex(activePointerId);
			// A value of -1 means the tracked pointer is absent, as after an up event resets it.
			if (pointerIndexMove != -1) {
				final float curX = event.getX(pointerIndexMove);
				final float curY = event.getY(pointerIndexMove);
				if (!gestureDetector.isInProgress()) {
					// startX is not advanced because event coordinates are relative to the moving
					// view, so the offset from the down point is the new step each time.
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

	private class ImageGestureHandler extends MultiTouchDetector.SimpleGestureListener
	{
		private float focusX;

		private float focusY;

		/**
		 * Starts at (0, 0) and is overwritten with the span vector in onGestureBegin.
		 */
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
		 * Each step combines the scale factor, the angle from the span vector saved at begin, and
		 * the focus offset from begin. Any part whose switch is off becomes 1 or 0, and the step
		 * is applied with the current clamp limits.
		 */
		@Override
		public boolean onGesture(View v, MultiTouchDetector d)
		{
			ImageTransformInfo t = new ImageTransformInfo();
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

	private class ImageTransformInfo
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
