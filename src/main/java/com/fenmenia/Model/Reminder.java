package com.fenmenia.Model;

/**
 * One stored reminder; date is kept as yyyy-MM-dd and time as HH:mm, as CustomTimerTask compares
 * them.
 */
public class Reminder {

    private int id;
    private String name, mobile, date, time;

    public Reminder() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
