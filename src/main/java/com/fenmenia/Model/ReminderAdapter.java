/*
 * Renders reminders as list rows, showing each one's name, mobile number, date and time.
 */
package com.fenmenia.Model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenmenia.main.R;

import java.util.List;

public class ReminderAdapter extends ArrayAdapter<Reminder> {

    private Context mCtx;
    private List<Reminder> reminderList;

    public ReminderAdapter(List<Reminder> reminderList, Context mCtx) {
        super(mCtx, R.layout.reminder_item, reminderList);

        this.reminderList = reminderList;
        this.mCtx = mCtx;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(mCtx);
        // Inflating with a null parent means layout params on the row's root in the XML are not
        // applied. A fresh row is built on every call.
        View listViewItem = inflater.inflate(R.layout.reminder_item, null, true);

        TextView rname = (TextView) listViewItem.findViewById(R.id.rname);
        TextView rmobile = (TextView) listViewItem.findViewById(R.id.rmobile);
        TextView rdate = (TextView) listViewItem.findViewById(R.id.rdate);
        TextView rtime = (TextView) listViewItem.findViewById(R.id.rtime);

        // The position indexes the same list given to the superclass, so rows follow that list's
        // current contents.
        Reminder reminder = reminderList.get(position);

        rname.setText(reminder.getName());
        rmobile.setText(reminder.getMobile());
        // Date and time appear exactly as their stored strings, with no parsing or formatting.
        rdate.setText(reminder.getDate());
        rtime.setText(reminder.getTime());

        return listViewItem;
    }

}
