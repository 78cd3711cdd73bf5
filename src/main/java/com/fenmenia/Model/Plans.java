/*
 * Holds one plan's name, amount, GST and lcono as strings. They are set once through the
 * four-argument constructor and read back through getters.
 */
package com.fenmenia.Model;

public class Plans {

    private String planname,amount,gst,lcono;

    public Plans() {
    }

    public Plans(String planname, String amount, String gst, String lcono) {
        this.planname = planname;
        this.amount = amount;
        this.gst = gst;
        this.lcono = lcono;
    }

    public String getPlanName() {
        return planname;
    }

    public String getAmount() {
        return amount;
    }

    public String getGst() {
        return gst;
    }

    public String getLcono() {
        return lcono;
    }
}
