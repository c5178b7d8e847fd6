package com.valrelin.photomixercollage;

/**
 * A 2-D vector, such as the span from one finger to another.
 */
public class TouchPoint
{
	float x;
	float y;

	public TouchPoint(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	public void set(TouchPoint other)
	{
		x = other.x;
		y = other.y;
	}

	float length()
	{
		return (float) Math.hypot(x, y);
	}

	/**
	 * Signed angle in degrees, in (-180, 180], that turns from onto to. With y pointing down, as on
	 * screen, a positive angle is clockwise, as View.setRotation takes it.
	 */
	public static float getAngle(TouchPoint from, TouchPoint to)
	{
		double cross = from.x * to.y - from.y * to.x;
		double dot = from.x * to.x + from.y * to.y;
		return (float) Math.toDegrees(Math.atan2(cross, dot));
	}
}
