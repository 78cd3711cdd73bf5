/*
 * Android service that, from onCreate until onDestroy, runs a CustomTimerTask once a second on a
 * Timer thread, starting at once.
 */
package com.fenmenia;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class ReminderService  extends Service {

    private final IBinder binder = new LocalBinder();
    private ServiceCallbacks serviceCallbacks;

    Timer timer = new Timer();
    /**
     * The task receives the service as its Context, which is usable only after onCreate. That is
     * when the timer first runs the task.
     */
    TimerTask reminderTask= new CustomTimerTask(this);


    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("ReminderService", "Reminder Service Started");
        timer.scheduleAtFixedRate(reminderTask, 0, 1000);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("ReminderService", "Reminder Service Stopped");
        // cancel stops the timer for good, and this Timer cannot schedule tasks again.
        timer.cancel();

    }

    public class LocalBinder extends Binder {
        public ReminderService getService() {
            return ReminderService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A null result means a bind request gets no binder back.
        return null;
    }

    public void setCallbacks(ServiceCallbacks callbacks)
    {
        serviceCallbacks = callbacks;
    }

}
