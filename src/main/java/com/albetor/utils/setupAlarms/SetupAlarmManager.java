/*
 * Schedules three broadcasts through the system AlarmManager: a notification broadcast, an
 * app-usage check broadcast, and a daily data reset at a clock time taken from Utils. On API 21
 * and below each one uses setRepeating with a fixed interval. Above that each uses setAlarmClock,
 * which fires once, so the alarm is only scheduled again if one of these methods is called again.
 * The constructor must run first because it fills the AlarmManager fields from the given context.
 */
package com.albetor.utils.setupAlarms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.albetor.alarmmanager.ReceiverNotifiaction;
import com.albetor.alarmmanager.ReceiverResetData;
import com.albetor.alarmmanager.ReceiverTimeUsing;
import com.albetor.utils.Utils;

import java.util.Calendar;

/**
 * Schedules the three broadcast alarms.
 */
public class SetupAlarmManager
{
   /**
    * Each of the three fields is fetched from ALARM_SERVICE of the same context in the
    * constructor.
    */
   private AlarmManager alarmNotifiaction;

   private AlarmManager alarmResetData;

   private AlarmManager alarmCheckApps;

   public Context context;

   public SetupAlarmManager(Context context)
   {
      this.context = context;
      alarmNotifiaction = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
      alarmResetData =  (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
      alarmCheckApps = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
   }

   public void setAlarmNotifiaction()
   {
      Intent intent = new Intent(context, ReceiverNotifiaction.class);
      PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
      Calendar calendar = Calendar.getInstance();
      // Repeats every 600000 ms (10 minutes), starting now; newer versions schedule a single alarm
      // clock at the current time.
      if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP)
         alarmNotifiaction.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), 600000, pendingIntent);
      else
      {
         AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), pendingIntent);
         alarmNotifiaction.setAlarmClock(ac, pendingIntent);
      }
   }

   public void setAlarmCheckApps()
   {
      Intent intent = new Intent(context, ReceiverTimeUsing.class);
      PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
      Calendar calendar = Calendar.getInstance();
      // Repeats every 3000 ms (3 seconds); the else branch schedules a single alarm clock 3
      // seconds ahead.
      if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP)
      {
         alarmCheckApps.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), 3000, pendingIntent);
      }
      else if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
      {
         AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis() + 3000, pendingIntent);
         alarmCheckApps.setAlarmClock(ac, pendingIntent);
      }

   }

   public void setAlarmRestoreData()
   {
      Intent intent = new Intent(context, ReceiverResetData.class);
      PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
      // Expects getTimeNow to give at least three colon-separated numeric fields; parseInt throws
      // NumberFormatException or the split index throws otherwise.
      String[] timeNowSplit = Utils.getTimeNow().split(":");
      int hours = Integer.parseInt(timeNowSplit[0]);
      int minutes = Integer.parseInt(timeNowSplit[1]);
      int seconds = Integer.parseInt(timeNowSplit[2]);
      // Seconds since midnight, e.g. "14:30:15" gives 14*3600 + 30*60 + 15 = 52215.
      long timeNow = (hours * 3600) + (minutes * 60) + (seconds);
      // seconds after midnight at which the daily reset fires
      long timeSetAlarmManager = (Utils.SETALARMHOURS * 3600) + (Utils.SETALARMMINUTE * 60);
      Calendar calendar = Calendar.getInstance();
      // Still before today's reset time: wait the difference, e.g. a reset time of 23:00 (82800)
      // at 52215 gives 30585 s; the repeating form then recurs every 86400000 ms (one day).
      if (timeNow <= timeSetAlarmManager)
      {
         long between = timeSetAlarmManager - timeNow;
         if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP)
            alarmResetData.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis() + between * 1000, 86400000, pendingIntent);
         else
         {
            AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis() + between * 1000, pendingIntent);
            alarmResetData.setAlarmClock(alarmClockInfo, pendingIntent);
         }

      }
      else if (timeNow > timeSetAlarmManager)
      {
         // Reset time already passed today: wait until the same time tomorrow, e.g. reset 23:00
         // (82800) at 23:30 (84600) gives 86400 - 1800 = 84600 s.
         long between = (24 * 3600) - (timeNow - timeSetAlarmManager);
         if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP)
            alarmResetData.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis() + between * 1000, 86400000, pendingIntent);
         else
         {
            AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis() + between * 1000, pendingIntent);
            alarmResetData.setAlarmClock(alarmClockInfo, pendingIntent);
         }
      }
   }
}
