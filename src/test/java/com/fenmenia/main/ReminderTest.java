/*
 * Adds reminders through the menu dialog and checks that ReminderService posts exactly one
 * notification for the reminder that falls due. A reminder fires in its local minute, so
 * addReminderDue shifts the default time zone so that a minute begins exactly at a chosen instant.
 * This lets each test time the service's ticks against that boundary. Each test restores the saved
 * zone in a finally block.
 */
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

    /**
     * Waits for the dialog to close so the reminder is saved before the caller reads the list or
     * starts the service.
     */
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

    /** Adds a reminder for the minute that holds due, with the clock's zone set for it to begin at due. */
    static TimeZone addReminderDue(MainActivity main, String name, String mobile, long due) {
        TimeZone zone = TimeZone.getDefault();
        // Subtracting the milliseconds past the minute moves local minute boundaries onto due. For
        // example, if due % 60000 is 42500, the offset is -42500 ms and local time at due is a
        // whole minute. The value is under 60000, so the int cast cannot overflow.
        TimeZone.setDefault(new SimpleTimeZone((int) -(due % 60000), "due"));
        // Both formatters are created after the zone change, so they write the local date and
        // minute that begin at due.
        addReminder(main, name, mobile, new SimpleDateFormat("yyyy-MM-dd").format(new Date(due)),
                new SimpleDateFormat("HH:mm").format(new Date(due)));
        return zone;
    }

    @Test
    public void addedRemindersListAndTheDueOneNotifiesThroughTheService() throws InterruptedException {
        final MainActivity main = signIn("admin", "admin123");
        Intent started = shadowOf(main).getNextStartedService();
        assertEquals(ReminderService.class.getName(), started.getComponent().getClassName());

        // CustomTimerTask fires a reminder at the first tick in its minute, so the clock's zone is set
        // for that minute to begin two seconds from now.
        final NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Two seconds leave time to add both reminders before the due minute starts.
        long due = System.currentTimeMillis() + 2000;
        TimeZone zone = addReminderDue(main, "Ravi Kumar", "9876500001", due);
        try {
            addReminder(main, "Anita Sharma", "9876500002", "2030-01-01", "10:00");
            ListView list = (ListView) main.findViewById(R.id.list);
            assertEquals(2, list.getAdapter().getCount());
            assertEquals("Anita Sharma", text(list.getAdapter().getView(1, null, list), R.id.rname));

            // Ticks every second from here, one of them in the due minute's first second.
            Thread.sleep(Math.max(0, due - 500 - System.currentTimeMillis()));
            // Set before the service is created, so it covers any alarm the service schedules
            // while starting.
            ShadowAlarmManager.setAutoSchedule(true);
            ServiceController<ReminderService> service = Robolectric.buildService(ReminderService.class, started).create();
            await(() -> shadowOf(notifications).size() > 0);
            service.destroy();
        } finally {
            TimeZone.setDefault(zone);
        }
        // Exactly one is expected: the 2030 reminder is not due, and the due one notifies only
        // once despite repeated ticks in its minute.
        assertEquals(1, shadowOf(notifications).size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Reminder", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ravi Kumar", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("9876500001", notification.extras.getString(Notification.EXTRA_SUB_TEXT));
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aReminderStillFiresWhenTheTicksOfItsFirstSecondRunLate() throws InterruptedException {
        final MainActivity main = signIn("admin", "admin123");
        final NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        long due = System.currentTimeMillis() + 3000;
        TimeZone zone = addReminderDue(main, "Mohan Das", "9876500003", due);
        try {
            ShadowAlarmManager.setAutoSchedule(true);
            ServiceController<ReminderService> service = Robolectric.buildService(ReminderService.class).create();
            final long before = due - 1000;
            await(() -> System.currentTimeMillis() > before);
            // The main thread is busy through the due minute's first second; its ticks wait, then run.
            Thread.sleep(due + 1500 - System.currentTimeMillis());
            final long after = System.currentTimeMillis() + 1000;
            // One more second lets the delayed ticks run before the service is destroyed.
            await(() -> System.currentTimeMillis() > after);
            service.destroy();
        } finally {
            TimeZone.setDefault(zone);
        }
        assertEquals(1, shadowOf(notifications).size());
        assertEquals("Mohan Das", shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
    }
}
