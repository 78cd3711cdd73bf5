/*
 * Binds customer rows to a RecyclerView and filters them by a search text that matches name or
 * mobile. customerlist holds the full data, and filteredArrayList is what gets counted and bound.
 * They start as the same list, and a filter result replaces filteredArrayList. Row icons either
 * open the dialer or pass the customer id to MainActivity through triggerPay or trigger, so the
 * context must be a MainActivity. Edit and add-package icons are hidden when MainActivity.type is
 * "user".
 */
package com.fenmenia.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CustomerAdapter extends RecyclerView.Adapter<CustomerAdapter.ViewHolder> implements Filterable {
    public ArrayList<CustomerList> filteredArrayList;
    ArrayList<CustomerList> customerlist;
    /**
     * Static, so each constructor overwrites it, and every instance uses the context of the most
     * recently created adapter.
     */
    public static Context context;
    int pos;
    LayoutInflater layoutInflater;
    public String idBundle,nameBundle,type;
    MainActivity activity;
    private SharedPreferences loginPreferences;
    EditText editText;


    public CustomerAdapter(ArrayList<CustomerList> customerlist, Context context) {
        this.customerlist = customerlist;
        // Same list instance until the first filter result replaces it.
        this.filteredArrayList=this.customerlist;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_customer_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int i) {
        // Reads from the filtered list, so positions index the filtered rows, not the full list.
        final CustomerList cu = filteredArrayList.get(i);
        holder.Name.setText(cu.getName());
        holder.Mobile.setText(cu.getMobile());
        holder.Period.setText(cu.getPeriod());
        holder.Balance.setText(cu.getBalance());
        holder.Datee.setText(dateconversion(cu.getDate()));
        holder.Resadd.setText(cu.getResadd());
        holder.Offadd.setText(cu.getOffadd());
        holder.LastDate.setText(dateconversion(cu.getLastPaid()));
        // Holds the last bound position, which is not necessarily the row the user touches.
        pos = i;
        holder.Call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the number as shown in the row, trimmed. ACTION_DIAL opens the dialer with
                // it but does not place the call.
                String ph = holder.Mobile.getText().toString().trim();
                Intent i = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", ph, null));
                context.startActivity(i);
            }
        });
        holder.Pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nameBundle = holder.Name.getText().toString();
                idBundle=cu.getId();
                // The cast fails unless the adapter was built with a MainActivity context.
                activity = (MainActivity) context;
                activity.triggerPay(idBundle);

            }
        });
        // Only hides the icons; nothing in this method makes them visible again.
        type = MainActivity.type;
        if(type.equalsIgnoreCase("user")){
            holder.Edit.setVisibility(View.INVISIBLE);
        }
        if(type.equalsIgnoreCase("user")){
            holder.addpackage.setVisibility(View.INVISIBLE);
        }
        holder.Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nameBundle = holder.Name.getText().toString();
                idBundle=cu.getId();
                activity = (MainActivity) context;
                activity.trigger(idBundle);
            }
        });

    }

    @Override
    public int getItemCount() {
        return filteredArrayList.size();
    }

    @Override
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString();
                ArrayList<CustomerList> result;
                Log.v("Search Text", charString);

                // An empty query or "all" (any case) restores the full list. Otherwise a customer
                // matches on a case-insensitive substring of the name or a case-sensitive
                // substring of the mobile. Example: "ra" matches the name "Ravi", and "98" matches
                // the mobile "9876543210".
                if (charString.isEmpty() || charString.equalsIgnoreCase("all")) {

                    result = customerlist;
                } else {

                    ArrayList<CustomerList> filteredList = new ArrayList<>();
                    for (CustomerList customer : customerlist) {

                        // here we are looking for name or phone number match
                        if (customer.getName().toLowerCase().contains(charString.toLowerCase()) || customer.getMobile().contains(charString) || customer.getName().equalsIgnoreCase(charString)) {

                            filteredList.add(customer);
                            Log.d("List", customer.getName());

                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // Replaces the bound list with the filter result and redraws every row.
                filteredArrayList = (ArrayList<CustomerList>) filterResults.values;

                notifyDataSetChanged();
            }
        };
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView lastpaid,Pack;
        public TextView Name, Mobile, Period, Datee,Balance,LastDate;
        ImageView Call, Edit,Pay,paid,addpackage;
        EditText edtName,edtMobile;
        public TextView Resadd, Offadd;
        public TextView area,noOfCustom;

        public ViewHolder(View view) {
            super(view);
            Name = (TextView) view.findViewById(R.id.name);
            Mobile = (TextView) view.findViewById(R.id.mobile);
            Period = (TextView) view.findViewById(R.id.period);
            Datee = (TextView) view.findViewById(R.id.date);
            Balance = (TextView) view.findViewById(R.id.balance);
            LastDate = (TextView) view.findViewById(R.id.lastpaid);
            Resadd = (TextView) view.findViewById(R.id.resadd);
            Offadd = (TextView) view.findViewById(R.id.offadd);
            Call = (ImageView) view.findViewById(R.id.img_call);
            Edit = (ImageView) view.findViewById(R.id.img_edit);
            Pay=(ImageView)view.findViewById(R.id.pay);
            noOfCustom=(TextView)view.findViewById(R.id.noOfCustomers);
            area=(TextView)view.findViewById(R.id.area);
            paid=(ImageView)view.findViewById(R.id.paid);
            addpackage=(ImageView)view.findViewById(R.id.addpackage);

        }
    }
    /**
     * Returns the position itself, so an id follows the row's place in the filtered list, not the
     * customer.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Reformats a "yyyy-MM-dd" string into "dd-MM-yyyy". The literal text "null" gives an empty
     * string, and text that cannot be parsed is returned unchanged.
     */
    public  String dateconversion(String d){
        String c = "";
        if(!"null".equals(d)) {
            DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
            DateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy");
            Date date = null;

            try {
                date = originalFormat.parse(d);
            } catch (ParseException e) {
                e.printStackTrace();
                return d;
            }
            c = targetFormat.format(date);
        }

        return c;
    }


}
