/*
 * Binds a list of payment records to list rows. It inflates a row layout for each position and
 * copies the record's four strings into that row's text views.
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

public class CustomerPaymentHistoryAdapter extends ArrayAdapter<CustomerPaymentHistory> {

    private Context mCtx;
    private List<CustomerPaymentHistory> HistoryList;

    public CustomerPaymentHistoryAdapter(List<CustomerPaymentHistory> HistoryList, Context mCtx) {
        // The resource given to the superclass is not the one getView inflates, because getView
        // builds every row itself.
        super(mCtx,  R.layout.users_list_item, HistoryList);

        this.HistoryList = HistoryList;
        this.mCtx = mCtx;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        // A new row is inflated on each call and convertView is ignored, so row views are not
        // reused.
        View listViewItem = inflater.inflate(R.layout.customer_payment_history_item, null, true);

        TextView customername = (TextView) listViewItem.findViewById(R.id.customername);
        TextView paymentdate = (TextView) listViewItem.findViewById(R.id.paymentdate);
        TextView payment = (TextView) listViewItem.findViewById(R.id.payment);
        TextView collector = (TextView) listViewItem.findViewById(R.id.collector);

        // The position indexes the same list handed to the superclass, so it stays within the
        // count the adapter reports.
        CustomerPaymentHistory history = HistoryList.get(position);

        customername.setText(history.getCustomername());
        paymentdate.setText(history.getPaymentdate());
        payment.setText(history.getPaidamount());
        collector.setText(history.getCollector());

        return listViewItem;
    }
}
