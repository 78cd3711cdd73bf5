/*
 * Lets staff file a complaint against a customer mobile or set-top box number, and browse
 * complaints filtered as open or closed. Two switches take turns being checked, and each change
 * reloads the list through status(). status() posts a "status_list" request and passes the JSON
 * reply to showList(), which rebuilds the shared finalArrayList and sets a new ComplaintAdapter.
 * The adapter's close button calls closeComplaint(), which switches the view to the closed list
 * when the reply arrives. Every request sends "lcono" from the "loginPrefs" preferences, so
 * loginPreferences must be assigned in onCreateView before any request is built.
 */
package com.fenmenia.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintFragment extends Fragment {

    private ListView listComplaints;
    private Button saveComplaints;
    private EditText stbNo,Complaints,customerMobileNo,cusMobileNo;
    public SharedPreferences loginPreferences;
    /**
     * Single backing list: both parsers clear and refill this same instance and then pass it to a
     * new adapter, so the adapter's items and this field are the same object.
     */
    ArrayList<HashMap<String,String>> finalArrayList=new ArrayList<HashMap<String,String>>();
    /**
     * Static, so each onCreateView reassigns them to the views it has just inflated, and the
     * listeners below refer to whichever pair was assigned last.
     */
    public static Switch openSwitch,closeSwitch;
    private String API_ADDCOMPLAINT = "http://api.example/cabletv/Checking_CableTvApp/complaint.php";
    /**
     * Serves both listing by status and closing a complaint; the "request" parameter tells them
     * apart.
     */
    private String API_VIEWCOMPLAINT = "http://api.example/cabletv/Checking_CableTvApp/complaintview.php";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_complaint, container, false);

        cusMobileNo = (EditText) view.findViewById(R.id.edtCusMobNo);
        stbNo = (EditText) view.findViewById(R.id.edtStbbNo);
        Complaints = (EditText) view.findViewById(R.id.edtComplaints);
        saveComplaints = (Button) view.findViewById(R.id.btnSaveComplaints);
        listComplaints = (ListView) view.findViewById(R.id.lstComplaints);

       // Must be assigned before the status("Open") call below, because that request reads "lcono"
       // from it when it builds its parameters.
       loginPreferences =  getContext().getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        openSwitch = (Switch) view.findViewById(R.id.open);
        closeSwitch = (Switch) view.findViewById(R.id.close);


        // The listeners are attached after this call, so it triggers nothing, and the explicit
        // status("Open") loads the first list.
        openSwitch.setChecked(true);
        if (openSwitch.isChecked()) {
            status("Open");
        }

        // The two switches act as a pair: exactly one of them is checked at a time
        openSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // setChecked notifies the listener only when the state actually changes, so each
                // user toggle produces one reload. Checking open unchecks close, and close's
                // listener then loads "Open". Unchecking open checks close, and this branch loads
                // "Close".
                if (isChecked)
                { closeSwitch.setChecked(false);}
                else
                {closeSwitch.setChecked(true);status("Close");
                }

            }
        });

        // Mirror of the open listener. Its "else" branch is where a check on the open switch ends
        // up requesting the open list.
        closeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked)

                {openSwitch.setChecked(false);
                }
                else{openSwitch.setChecked(true);status("Open");
                }


            }
        });

        saveComplaints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The complaint is posted only after validation passes; otherwise the validation
                // toast is the only result.
                if (chkEditVal()){
                    AddComplaint();
                }

            }
        });

        return view;
    }

    private String getEdittexVal(EditText k){
        return k.getText().toString();
    }

    /**
     * Needs a mobile or an STB number, and also a complaint text. Text is not trimmed, so spaces
     * alone count as filled in. Example: mobile empty, STB "123", complaint empty passes the first
     * test but fails the second and shows "Please Enter Complaint.".
     */
    private boolean chkEditVal(){
        if (getEdittexVal(cusMobileNo).length() <= 0 && getEdittexVal(stbNo).length() <= 0 )
        {
            android.widget.Toast.makeText(getActivity(), "Please Enter Customer Mobile Number Or STB No.", android.widget.Toast.LENGTH_LONG).show();
            return false;
        }
        if (getEdittexVal(Complaints).length() <= 0 )
        {
            android.widget.Toast.makeText(getActivity(), "Please Enter Complaint.", android.widget.Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    private void AddComplaint(){

        // A non-cancelable dialog blocks input until either the response callback or the error
        // callback dismisses it.
        final ProgressDialog loading = ProgressDialog.show(getActivity(),"Loading. . .","Please wait...",false,false);
        RequestQueue requestQueue;
        // A new request queue is created on each call to this method.
        requestQueue = Volley.newRequestQueue(getContext());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, API_ADDCOMPLAINT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("registration", response);
                // The dialog is dismissed before the isAdded check, so it closes even when the
                // fragment has been detached in the meantime.
                loading.dismiss();
                if (!isAdded()) return;
                Toast.makeText(getContext(), response, Toast.LENGTH_SHORT).show();
                // Only the exact reply "Added Successful", after trimming, clears the form. Any
                // other reply is just shown as a toast, and the input stays.
                if(response.trim().equals("Added Successful")){
                    cusMobileNo.setText("");
                    stbNo.setText("");
                    Complaints.setText("");
                    // If the closed list was showing, this change runs the switch listeners, which
                    // also request "Open", so two reloads are sent. If open was already checked,
                    // only the explicit call below reloads.
                    openSwitch.setChecked(true);
                    if (openSwitch.isChecked()) {
                        status("Open");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                if (!isAdded()) return;
                Toast.makeText(getContext(), error.toString(), Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected HashMap<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("mobile",cusMobileNo.getText().toString());
                params.put("stbno",stbNo.getText().toString());
                // Sends an empty string if no "lcono" has been stored.
                params.put("lcono",loginPreferences.getString("lcono",""));
                params.put("complaint",Complaints.getText().toString());
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        final int socketTimeout = 60000; //60 seconds timeout
        // Each attempt waits up to 60 seconds, using Volley's default retry count and backoff
        // multiplier.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Complaint");
    }

    /**
     * Fills finalArrayList from an already decoded array, storing mobile, name, complaint and id,
     * but no "status" key. It then sets a new adapter on the list.
     */
    public void JSON_PARSE_DATA_AFTER_WEBCALL(JSONArray array){
        finalArrayList.clear();
        Log.d("Array VAlue :: ", array+"");
        for(int i=0; i<array.length();i++){
            JSONObject json = null;
            // The try block is inside the loop, so an element missing a key is skipped and the
            // later elements are still added.
            try {
                json = array.getJSONObject(i);
                HashMap<String,String> complaint = new HashMap<String,String>();
                complaint.put("mobile",json.getString("mobile"));
                complaint.put("name",json.getString("name"));
                complaint.put("complaint", json.getString("complaint"));
                complaint.put("id", json.getString("id"));
                Log.v("Test" ,complaint.toString());
                finalArrayList.add(complaint);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        for(int i=0;i<finalArrayList.size();i++)
        {
            Log.v("Display for"+String.valueOf(i),String.valueOf(finalArrayList.get(i)));
        }

        listComplaints.setAdapter(new ComplaintAdapter(getActivity(), finalArrayList));
    }

    @Override
    public void onResume() {
        super.onResume();

        // The root view has to be focusable and focused to receive key events. On key-up of Back,
        // the listener starts MainActivity, finishes the host activity and returns true, so the
        // default back handling does not run.
        this.getView().setFocusableInTouchMode(true);
        this.getView().requestFocus();
        this.getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    startActivity(new Intent(getActivity(), MainActivity.class));
                    getActivity().finish();
                    return true;
                }
                return false;
            }
        });
    }

//*****************************************complaint Adapter*************************************************************************************

  public class ComplaintAdapter extends BaseAdapter {

        /**
         * Used only to get the layout inflater service for new rows.
         */
        private Context context;
        /**
         * This initial list is replaced in the constructor, so the adapter ends up holding the
         * caller's list itself, not a copy of it.
         */
        private ArrayList<HashMap<String,String>> items = new ArrayList<HashMap<String,String>>() ;

        public ComplaintAdapter(Context context, ArrayList<HashMap<String,String>> items) {
            this.context = context;
            this.items.clear();
            this.items = items;
            Log.v("Items Array :: ", items.toString());
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the holder stored in the row's tag when convertView is given. When a row is
         * inflated, usertype "admin" shows the close button and other types hide it. On each bind,
         * a "Close" row hides the button and an open row shows it again for admin. Example: an
         * admin row recycled from a closed complaint to an open one becomes visible again.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView;
            final ViewHolder viewHolder;
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (row == null) {
                viewHolder = new ViewHolder();
                row = inflater.inflate(R.layout.complaint_adapter_layout, null);
                viewHolder.custMobno = (TextView)row.findViewById(R.id.txtadpMobno);
                viewHolder.stbNo = (TextView)row.findViewById(R.id.txtadpStbno);
                viewHolder.complaints = (TextView)row.findViewById(R.id.txtadpComplaints);
                // Reads "usertype" with a null default and calls equals on it, so a stored
                // usertype is expected here.
                if(loginPreferences.getString("usertype",null).equals("admin"))
                {viewHolder.comClose = (Button)row.findViewById(R.id.btnCloseCompliant);
                    viewHolder.comClose.setVisibility(View.VISIBLE);}

                else{
                    viewHolder.comClose = (Button)row.findViewById(R.id.btnCloseCompliant);

                viewHolder.comClose.setVisibility(View.INVISIBLE);
                }
                row.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();

            }

            // finalArrayList is the same list as items, so these log lines show the adapter's own
            // data.
            Log.v("Display "+String.valueOf(finalArrayList.size()),"Counting");
            Log.v("Display "+String.valueOf(position),finalArrayList.get(position).get("complaint"));
            viewHolder.custMobno.setText(items.get(position).get("mobile"));
            viewHolder.stbNo.setText(items.get(position).get("name"));
            viewHolder.complaints.setText(items.get(position).get("complaint"));
            // Every item must have a "status" entry; showList stores one, but the other parser
            // does not.
            if(items.get(position).get("status").equals("Close"))
            {viewHolder.comClose.setVisibility(View.INVISIBLE);}

            else if(loginPreferences.getString("usertype",null).equals("admin")){
                viewHolder.comClose.setVisibility(View.VISIBLE);
            }
            // The listener is replaced on every bind, so a recycled row closes the complaint it
            // currently shows.
            viewHolder.comClose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String id = items.get(position).get("id");
                    closeComplaint(id);
                }
            });
            return row;
        }

        /**
         * Caches the row's views in the row tag so findViewById runs only when a row is inflated.
         */
        public class ViewHolder {

            TextView custMobno, stbNo, complaints;
            Button comClose;

        }
    }


    /**
     * Posts request "close" with the complaint id and "lcono". Whatever the reply text is, it is
     * shown as a toast and the view moves to the closed list. No progress dialog is shown here.
     */
    private void closeComplaint(final String id)
    {

        RequestQueue requestQueue;
        requestQueue = Volley.newRequestQueue(getContext());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, API_VIEWCOMPLAINT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("close", response);
                if (!isAdded()) return;
                Toast.makeText(getContext(), response, Toast.LENGTH_SHORT).show();
                // If close was unchecked, this change runs the listener chain, which ends in
                // status("Close"), and the explicit call below sends a second request. If it was
                // already checked, only the explicit call runs.
                closeSwitch.setChecked(true);
                if (closeSwitch.isChecked()) {
                    status("Close");
                }
            }
        },  new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) return;
                Toast.makeText(getContext(), error.toString(), Toast.LENGTH_LONG).show();

            }
        }){
            @Override
            protected HashMap<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("request","close");
                params.put("id",id);

                params.put("lcono",loginPreferences.getString("lcono",""));
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        final int socketTimeout = 60000; //60 seconds timeout
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);

    }

    /**
     * Posts request "status_list" with "Open" or "Close" and "lcono", and passes the raw reply to
     * showList. A non-cancelable dialog stays up until the reply or an error arrives.
     */
    private void status(final String status)
    {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle("Loading Complaint Data...");
        dialog.setCancelable(false);
        dialog.show();

        RequestQueue requestQueue;
        requestQueue = Volley.newRequestQueue(getContext());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, API_VIEWCOMPLAINT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("status", response);
                // The list is rebuilt before the dialog is dismissed.
                showList(response);
                dialog.dismiss();

            }
        },  new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                if (isAdded()) Toast.makeText(getContext(), error.toString(), Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected HashMap<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("request","status_list");
                params.put("status",status);

                params.put("lcono",loginPreferences.getString("lcono",null));
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        final int socketTimeout = 60000; //60 seconds timeout
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);

    }

    /**
     * Rebuilds finalArrayList from a JSON array string, storing "status" along with the other
     * fields. A single try block surrounds the loop, so a bad element at index k keeps elements 0
     * to k-1 and drops the rest. An unparseable reply leaves the list empty. The adapter is set in
     * every case.
     */
    private void showList(String response)
    {

        finalArrayList.clear();
        try {
            JSONArray ja = new JSONArray(response);


            for (int i = 0; i<ja.length();i++)
            {
                JSONObject json = ja.getJSONObject(i);
                HashMap<String,String> complaint = new HashMap<String,String>();
                complaint.put("mobile",json.getString("mobile"));
                complaint.put("name",json.getString("name"));
                complaint.put("complaint", json.getString("complaint"));
                complaint.put("id", json.getString("id"));
                complaint.put("status", json.getString("status"));
                finalArrayList.add(complaint);


                // This log loop runs after each append and logs the whole list each time, so n
                // items produce n(n+1)/2 log lines (3 items give 6).
                for(int j=0;j<finalArrayList.size();j++)
                {
                    Log.v("Display for"+String.valueOf(j),String.valueOf(finalArrayList.get(j)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        listComplaints.setAdapter(new ComplaintAdapter(getActivity(), finalArrayList));
    }
}
