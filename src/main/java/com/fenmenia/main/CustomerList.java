/*
 * Immutable holder for one customer row, built by MainActivity from the string fields of a JSON
 * object; the getters hand the values on unchanged. Nothing is parsed or checked here, so balance
 * and period stay text, and a "null" lastpaid or an odd date reaches whatever displays it as it
 * came.
 */
package com.fenmenia.main;

/**
 * One customer row from the server; dates stay yyyy-MM-dd strings and lastpaid is "null" until a
 * payment.
 */
public class CustomerList {

    /**
     * All nine are plain strings; the constructor's argument order is the only mapping to them, so
     * swapped arguments still compile.
     */
    private String id, name, mobile, period, balance, date, resadd, offadd, lastpaid;

    public CustomerList(String id, String name, String mobile, String period, String balance, String date,
                        String resadd, String offadd, String lastpaid) {
        this.id = id;
        this.name = name;
        this.mobile = mobile;
        this.period = period;
        this.balance = balance;
        this.date = date;
        this.resadd = resadd;
        this.offadd = offadd;
        this.lastpaid = lastpaid;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPeriod() {
        return period;
    }

    public String getBalance() {
        return balance;
    }

    public String getDate() {
        return date;
    }

    public String getResadd() {
        return resadd;
    }

    public String getOffadd() {
        return offadd;
    }

    public String getLastPaid() {
        return lastpaid;
    }
}
