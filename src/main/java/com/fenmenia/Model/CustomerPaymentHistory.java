/*
 * Holds one payment record: customer name, payment date, paid amount and collector, all as
 * strings. The no-argument constructor leaves every field null, and there are no setters to fill
 * them later.
 */
package com.fenmenia.Model;

public class CustomerPaymentHistory {

    private String customername,paymentdate,paidamount,collector;

    public CustomerPaymentHistory() {
    }

    public CustomerPaymentHistory(String customername, String paymentdate, String paidamount, String collector) {
        this.customername = customername;
        this.paymentdate = paymentdate;
        this.paidamount = paidamount;
        this.collector = collector;
    }

    public String getCustomername() {
        return customername;
    }

    public String getPaymentdate() {
        return paymentdate;
    }

    public String getPaidamount() {
        return paidamount;
    }

    public String getCollector() {
        return collector;
    }
}
