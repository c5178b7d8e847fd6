/*
 * Holds app-wide static settings that other screens read directly; CreationsAdapter puts
 * saveFolder in front of each listed file name, and Text_Activity loads fontFileName from the
 * app's assets.
 */
package com.valrelin.photomixercollage;

import android.graphics.Typeface;
import android.net.Uri;

public class AppInfo
{

    public static String appName="Photo Mixer Editor";

    public static String appUrl="https://play.google.com/store/apps/details?id=com.example.photomixercollage";

    public static String saveFolder="Photo Mixer Editor";

    public static Uri shareUri=null;
    /**
     * This asset name is passed to Typeface.createFromAsset, so a file with this name must exist
     * under assets.
     */
    public static String fontFileName="font3.ttf";

    public static Typeface appTypeface;
   public static String shareText =
           "Hey! Check Out Photo Mixer Editor;Photo Mixer is a software photo editing, latest photo collage maker, very professional, easy to make photo grid..";
    public static String developerUrl="https://play.google.com/store/apps/developer?id=Example+Studio";

	
}
