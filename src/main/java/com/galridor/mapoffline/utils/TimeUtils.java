/*
 * Formats the moment each instance was created as year-month-day text; getInstall returns a new
 * instance on every call.
 */
package com.galridor.mapoffline.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
   SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

   Date date = new Date();

   public static TimeUtils getInstall() {
      return new TimeUtils();
   }

   public String getDateNow() {
      date.setDate(date.getDate());
      return dateFormat.format(date);
   }
}
