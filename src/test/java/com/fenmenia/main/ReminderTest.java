package com.fenmenia.main;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenmenia.ReminderService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ReminderTest extends AppScreen {

    static void addReminder(MainActivity main, String name, String mobile, String date, String time) {
        shadowOf(main).clickMenuItem(R.id.add_reminder);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View form = shadowOf(dialog).getView();
        type(form, R.id.rname, name);
        type(form, R.id.rmobile, mobile);
        type(form, R.id.rdate, date);
        type(form, R.id.rtime, time);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !dialog.isShowing());
    }

    @Test
    public void addedRemindersListAndTheDueOneNotifiesThroughTheService() throws InterruptedException {
        final MainActivity main = signIn("admin", "admin123");
        Intent started = shadowOf(main).getNextStartedService();
        assertEquals(ReminderService.class.getName(), started.getComponent().getClassName());

        // CustomTimerTask matches a reminder only in second :00 of its minute, so the clock's zone is
        // set for that second to begin two seconds from now.
        final NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        TimeZone zone = TimeZone.getDefault();
        long due = System.currentTimeMillis() + 2000;
        TimeZone.setDefault(new SimpleTimeZone((int) -(due % 60000), "due"));
        try {
            addReminder(main, "Ravi Kumar", "9876500001", new SimpleDateFormat("yyyy-MM-dd").format(new Date(due)),
                    new SimpleDateFormat("HH:mm").format(new Date(due)));
            addReminder(main, "Anita Sharma", "9876500002", "2030-01-01", "10:00");
            ListView list = (ListView) main.findViewById(R.id.list);
            assertEquals(2, list.getAdapter().getCount());
            assertEquals("Anita Sharma", text(list.getAdapter().getView(1, null, list), R.id.rname));

            // Ticks every second from here, one of them in the middle of the due second.
            Thread.sleep(Math.max(0, due - 500 - System.currentTimeMillis()));
            ShadowAlarmManager.setAutoSchedule(true);
            ServiceController<ReminderService> service = Robolectric.buildService(ReminderService.class, started).create();
            await(() -> shadowOf(notifications).size() > 0);
            service.destroy();
        } finally {
            TimeZone.setDefault(zone);
        }
        assertEquals(1, shadowOf(notifications).size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Reminder", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ravi Kumar", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("9876500001", notification.extras.getString(Notification.EXTRA_SUB_TEXT));
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
