package com.fenmenia;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.fenmenia.Model.Reminder;
import com.fenmenia.main.AlarmService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimerTask;

/**
 * Polled each second by ReminderService; broadcasts to AlarmService for each reminder due in this
 * minute when this is the minute's first tick.
 */
public class CustomTimerTask extends TimerTask {

    public Context context = null;

    private Handler mHandler = new Handler();

    public Calendar calendar;
    public SimpleDateFormat dateFormat, timeFormat;
    public String currentDate, current_time ;
    public SQLiteHelper db;
    public ArrayList<Reminder> reminders;

    public CustomTimerTask(Context context)
    {
        this.context = context;


    }

    @Override
    public void run() {

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // mHandler took the looper of the thread that built this task, so this body runs
                // there, not on t.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        // Runs through the Handler; fires an alarm for every reminder due in this minute,
                        // once, at the first tick that reaches it, however late that tick runs.

                        calendar = Calendar.getInstance();
                        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        currentDate = dateFormat.format(calendar.getTime());

                        timeFormat = new SimpleDateFormat("HH:mm:ss");
                        String last_time = current_time; // the previous tick's, null at the first
                        current_time = timeFormat.format(calendar.getTime());

                        db = new SQLiteHelper(context);

                        reminders = db.getAllReminders();

                        for ( int i = 0;  i < reminders.size(); i++)
                        {

                            String reminder_date = String.valueOf(reminders.get(i).getDate());
                            // A stored '09:30' becomes '09:30:00', matched by its minute '09:30:'.
                            String reminder_time = reminders.get(i).getTime()+":00";

                            // Plain string equality, so dates must be stored as yyyy-MM-dd to ever
                            // match.
                            if(  ( reminder_date.equals( currentDate))   &&    reminder_time.startsWith(current_time.substring(0, 6))
                                    && (last_time == null || !reminder_time.startsWith(last_time.substring(0, 6)))) {

                                // This is the list index, not the reminder row id.
                                Common.notification_id = i;

                                Intent alarmIntent = new Intent(context, AlarmService.class);
                                alarmIntent.putExtra("name", reminders.get(i).getName());
                                alarmIntent.putExtra("phone", reminders.get(i).getMobile());

                                // Request code i keeps the PendingIntents of reminders due in the
                                // same tick distinct.
                                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, i, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                                // A trigger time of 0 is in the past, so the alarm fires at once.
                                alarmManager.set(AlarmManager.RTC_WAKEUP, 0, pendingIntent);
                            }
                        }
                    }
                });
            }
        });
        t.start();
    }
}
