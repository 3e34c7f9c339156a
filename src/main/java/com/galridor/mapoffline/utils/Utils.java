/*
 * Small static helpers: boolean values in private SharedPreferences files, kilometre text for
 * distances, and drawables looked up by position in a resource array. Each preference call opens
 * the named file afresh.
 */
package com.galridor.mapoffline.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import java.util.Locale;

import com.galridor.mapoffline.R;

public class Utils {

   public static void savePref(Context context, String ref, String key_pref,
         boolean value) {
      SharedPreferences mSharedPreferences = context.getSharedPreferences(ref,
            Context.MODE_PRIVATE);
      Editor mEditor = mSharedPreferences.edit();
      mEditor.putBoolean(key_pref, value);
      // commit writes synchronously, so the value is stored when the method returns.
      mEditor.commit();
   }

   public static void clearPref(Context context, String ref, String key_pref) {
      SharedPreferences mSharedPreferences = context.getSharedPreferences(ref,
            Context.MODE_PRIVATE);
      Editor mEditor = mSharedPreferences.edit();
      mEditor.remove(key_pref);
      mEditor.commit();
   }

   public static boolean getPrefBoolean(Context context, String ref,
         String key_pref) {
      SharedPreferences mSharedPreferences = context.getSharedPreferences(ref,
            Context.MODE_PRIVATE);
      // A missing key reads as false, so after clearPref the value is false again.
      return mSharedPreferences.getBoolean(key_pref, false);
   }

   /**
    * Locale.US keeps a dot as the decimal separator whatever the device language.
    */
   @SuppressLint("DefaultLocale")
   public static String convert_khoangcach(double value) {
      // One decimal: 1.2345 gives "1.2 km", 12.345 gives "12.3 km".
      return String.format(Locale.US, "%.1f", value) + " km";
   }

   public static Drawable getdrablefile(Context context, int value) {
      TypedArray typedarray = context.getResources().obtainTypedArray(
            R.array.array_resource_icon);
      // value is a position in array_resource_icon, not a drawable id; recycle comes after
      // getDrawable because the typed array cannot be read once released.
      Drawable drawable = typedarray.getDrawable(value);
      typedarray.recycle();
      return drawable;
   }

}
