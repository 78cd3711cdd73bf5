/*
 * Fragment screen for adding packages and channels to a subscriber. When its view is created it
 * sends three Volley POSTs: the user list, package names and channel names. Each is keyed by the
 * lcono saved in the "loginPrefs" preferences, and the JSON arrays that come back fill a hidden
 * list and two spinners. The Save button checks four text fields and then posts an "addpackage"
 * request; a "Successful" reply clears the checked selections and reloads the package spinner.
 * updateUser fetches one customer's details by mobile number and writes them into the form through
 * static view fields, keeping the returned id for the next save. Every request builds its own
 * queue, skips the cache and uses a 60-second initial timeout.
 */
package com.fenmenia.main;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.fenmenia.Common;
import com.fenmenia.Model.SpinnerArea;
import com.fenmenia.Model.SpinnerAreaAdapter;
import com.fenmenia.Model.SpinnerChannelAdapter;
import com.fenmenia.Model.SpinnerPackageAdapter;
import com.fenmenia.Model.Users;
import com.fenmenia.Model.UsersAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Addpackage extends Fragment{

    /**
     * The same list endpoint serves users, packages and channels; the "request" value put in each
     * getParams decides which array comes back.
     */
    private String API_LISTUSER = "http://api.example/cabletv/Checking_CableTvApp/users_ListApi.php";
    private String UPDATE_USER_URL = "http://api.example/cabletv/Checking_CableTvApp/user_updated.php";
    /**
     * Adapter left on the package spinner by package_names; addPackage clears it after a
     * successful save.
     */
    public SpinnerPackageAdapter adapter;
    /**
     * Adapter left on the channel spinner by channel_names; inside package_names a local variable
     * of another type reuses this name.
     */
    public SpinnerChannelAdapter adapter1;
    SharedPreferences loginPreferences;
    private Spinner usertype;
    List<Users> usersList;
    public SpinnerArea area;
    public SpinnerArea area1;
    public static Spinner sp_package, sp_channel;
    ListView listView;
    public static Button btnAdd;
    /**
     * Static, so updateView reaches the text fields of the most recently created view, even when
     * called on an instance whose own view was never built.
     */
    public static EditText customerName, stbNo, areaName, subtotal, subs, subs1;
    String lcono;
    ArrayList<SpinnerArea> listVOs, listVOs1;
    SpinnerArea stateVO, stateVO1;
    /**
     * Customer id set by the last updateView; addPackage sends it, or an empty string while it is
     * still null.
     */
    public static String id;
    MainActivity activity;
    /**
     * Assigned only by updateUser, which builds its request queue from it.
     */
    public static Context context;
    public static String checkbox_areas_pass;
    public static String[] checked_String;
    final List<String> list = new ArrayList<>();
    /**
     * Backing lists for the final spinner adapters; each gets a blank first entry and then one
     * entry per JSON element, and nothing here clears them between loads.
     */
    public ArrayList<SpinnerArea> str_area, str_area1;
    /**
     * toString of the item last picked in each spinner, refreshed by the selection listeners.
     */
    public String select_area, select_channel;

    @SuppressLint("LongLogTag")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_pack, container, false);
        // lcono is null when nothing has been stored; it is read first because the getParams of
        // all three requests below use it.
        loginPreferences = getActivity().getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        lcono = loginPreferences.getString("lcono", null);
        // The requests go out before the views are looked up; Volley delivers responses on the
        // main thread after this method returns, so sp_package, sp_channel and listView are
        // assigned by the time the callbacks use them.
        sendlcono(lcono);
        package_names();
        channel_names();

        sp_package = (Spinner) view.findViewById(R.id.sp_area);
        str_area = new ArrayList<SpinnerArea>();
        sp_channel = (Spinner) view.findViewById(R.id.sp_channel);
        str_area1 = new ArrayList<SpinnerArea>();

        sp_package.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @SuppressLint("LongLogTag")
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads the item through the spinner's current selection rather than the position
                // argument; both refer to the same row here.
                String str = sp_package.getItemAtPosition(sp_package.getSelectedItemPosition()).toString();
                Log.e("Selected", str);
                select_area = str;
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        sp_channel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @SuppressLint("LongLogTag")
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String str = sp_channel.getItemAtPosition(sp_channel.getSelectedItemPosition()).toString();
                Log.e("Selected", str);
                select_channel = str;
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        customerName = (EditText) view.findViewById(R.id.edtUsername);
        stbNo = (EditText) view.findViewById(R.id.edtPassword);
        areaName = (EditText) view.findViewById(R.id.edtName);
        subtotal = (EditText) view.findViewById(R.id.edtMobileNo);
        usertype = (Spinner) view.findViewById(R.id.spnUserType);
        btnAdd = (Button) view.findViewById(R.id.btnSave);
        subs = (EditText) view.findViewById(R.id.Sub);
        subs1 = (EditText) view.findViewById(R.id.SubC);
        // The user-type spinner and the list view stay hidden, so the form shows only text fields
        // and the two spinners.
        usertype.setVisibility(View.GONE);
        // updateUser sets editMode to 1; the button is relabelled only while the mode is 0,
        // otherwise the layout's text stays.
        if (Common.editMode == 0)
            btnAdd.setText("Add");

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is sent only when all four checked fields are non-empty; otherwise
                // chkEditVal has already shown a toast.
                if (chkEditVal())
                    addPackage();
            }
        });
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setVisibility(View.GONE);
        usersList = new ArrayList<>();

        return view;
    }

    /**
     * Posts request "packages" and, on reply, adds a blank row plus one SpinnerArea per element to
     * str_area and one per element to listVOs, then attaches the spinner adapters.
     */
    private void package_names() {
        listVOs = new ArrayList<SpinnerArea>();
        listVOs.clear();
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, API_LISTUSER,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A detached fragment has no activity, so the reply is dropped instead of
                        // touching views or building adapters with a null context.
                        if (!isAdded()) return;
                        Log.e("Package response", response);
                        try {

                            JSONArray array = new JSONArray(response);
                            // empty first entry of the spinner
                            area = new SpinnerArea();
                            str_area.add(area);

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject o = array.getJSONObject(i);
                                // String.valueOf turns a JSON null into the text "null"; a missing
                                // "area" key throws JSONException, which the catch below logs, and
                                // the adapters are then not set for this reply.
                                String value = String.valueOf(o.get("area"));
                                area = new SpinnerArea();
                                area.setArea(value);
                                area.setSelected(false);
                                // Example: a reply [{"area":"Gold"},{"area":"Basic"}] leaves
                                // str_area as [blank, Gold, Basic] and listVOs as [Gold, Basic].
                                str_area.add(area);

                                stateVO = new SpinnerArea();
                                stateVO.setArea(value);
                                stateVO.setSelected(false);
                                listVOs.add(stateVO);
                                Log.e("collect", value);
                            }

                            SpinnerAreaAdapter adapter1 = new SpinnerAreaAdapter(getActivity(), 0, listVOs);
                            sp_package.setAdapter(adapter1);


                            adapter = new SpinnerPackageAdapter(getContext(), 0, str_area);
                            // This second setAdapter replaces the one just above, so the spinner
                            // ends up showing str_area with its blank first row.
                            sp_package.setAdapter(adapter);
                            adapter1.notifyDataSetChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (!isAdded()) return;
                        Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> paramV = new HashMap<>();
                paramV.put("request", "packages");
                paramV.put("lcono", lcono);
                return paramV;
            }
        };
        // Caching is off and the first attempt may wait 60000 ms, with Volley's default retry
        // count and backoff multiplier.
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new
                DefaultRetryPolicy(60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }

    /**
     * Same flow as package_names with request "channels", filling str_area1 and listVOs1 and
     * attaching the adapters to sp_channel.
     */
    private void channel_names() {
        listVOs1 = new ArrayList<SpinnerArea>();
        listVOs1.clear();
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, API_LISTUSER,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!isAdded()) return;
                        Log.e("Package response", response);
                        try {

                            JSONArray array = new JSONArray(response);
                            // empty first entry of the spinner
                            area1 = new SpinnerArea();
                            // Blank first row of the channel spinner, added before the parsed
                            // entries.
                            str_area1.add(area1);

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject o = array.getJSONObject(i);
                                String value = String.valueOf(o.get("area"));
                                area1 = new SpinnerArea();
                                area1.setArea(value);
                                area1.setSelected(false);
                                str_area1.add(area1);

                                stateVO1 = new SpinnerArea();
                                stateVO1.setArea(value);
                                stateVO1.setSelected(false);
                                listVOs1.add(stateVO1);
                                Log.e("collect Channel", value);
                            }

                            SpinnerChannelAdapter adapter11 = new SpinnerChannelAdapter(getActivity(), 0, listVOs1);
                            sp_channel.setAdapter(adapter11);


                            adapter1 = new SpinnerChannelAdapter(getContext(), 0, str_area1);
                            // Replaces adapter11 on the spinner, so sp_channel shows str_area1
                            // with its blank first row.
                            sp_channel.setAdapter(adapter1);
                            adapter11.notifyDataSetChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (!isAdded()) return;
                        Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> paramV = new HashMap<>();
                paramV.put("request", "channels");
                paramV.put("lcono", lcono);
                return paramV;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new
                DefaultRetryPolicy(60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }

    private void updateComplete(final String id, final String updated_username, final String updated_password, final String updated_name,
                                final String updated_mobileno) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, UPDATE_USER_URL,
                new Response.Listener<String>() {


                    @Override
                    public void onResponse(String response) {

                        Log.d("updated after Success", "" + response);
                        Common.editMode = 0;
                        Toast.makeText(getActivity(), "" + response, Toast.LENGTH_SHORT).show();

                        if (response.equalsIgnoreCase("Successfully Updated")) {
                            if (getActivity() != null) {
                                adapter.clear();
                                adapter1.clear();
                                adapter1 = new SpinnerChannelAdapter(getActivity(), 0, null);
                                SpinnerChannelAdapter.checkedList.clear();
                                adapter = new SpinnerPackageAdapter(getActivity(), 0, null);
                                SpinnerAreaAdapter.checkedList.clear();
                                list.clear();
                            }
                        }
                        activity = (MainActivity) context;
                        activity.userUpdated_triggerBack();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getActivity(), "Failed", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("request", "save");
                hashMap.put("id", id);
                hashMap.put("lcono", lcono);
                hashMap.put("username", updated_username);
                hashMap.put("password", updated_password);
                hashMap.put("name", updated_name);
                hashMap.put("mobile", updated_mobileno);

                String charSequence = TextUtils.join(",", SpinnerAreaAdapter.checkedList);
                hashMap.put("area", charSequence);
                return hashMap;
            }
        };

        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new
                DefaultRetryPolicy(60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.getCache().clear();
        requestQueue.add(stringRequest);
    }

    /**
     * Posts request "user_list" and rebuilds usersList with one Users object per returned element,
     * shown through the hidden listView.
     */
    private void sendlcono(final String lcono) {
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, API_LISTUSER,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!isAdded()) return;
                        // Cleared before parsing so a repeated reply replaces the list instead of
                        // appending to it.
                        usersList.clear();
                        try {
                            JSONArray array = new JSONArray(response);
                            String uname;
                            String upwd;
                            // These locals shadow the lcono field and the usertype spinner inside
                            // this callback.
                            String lcono;
                            String name;
                            String mobileno;
                            String usertype;

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject o = array.getJSONObject(i);
                                uname = String.valueOf(o.get("username"));
                                upwd = String.valueOf(o.get("password"));
                                lcono = String.valueOf(o.get("lcono"));
                                name = String.valueOf(o.get("name"));
                                mobileno = String.valueOf(o.get("mobile"));
                                usertype = String.valueOf(o.get("area"));

                                Users users = new Users(uname, upwd, lcono, name, mobileno, usertype);
                                usersList.add(users);
                                // A new adapter is set after each element, so once the loop ends
                                // the list view holds every parsed row.
                                UsersAdapter adapter = new UsersAdapter(usersList, getActivity());
                                listView.setAdapter(adapter);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (!isAdded()) return;
                        Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> paramV = new HashMap<>();
                paramV.put("request", "user_list");
                paramV.put("lcono", lcono);
                return paramV;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new
                DefaultRetryPolicy(60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Returns the raw text without trimming, so a field holding only spaces counts as filled.
     */
    private String getEdittexVal(EditText ed) {
        return ed.getText().toString();
    }

    /**
     * Checks customerName, stbNo, areaName and subtotal in that order; the first empty one shows
     * its toast and the method returns false. Example: customerName "A" and stbNo "" shows the
     * password message.
     */
    private boolean chkEditVal() {
        if (getEdittexVal(customerName).length() > 0) {
            if (getEdittexVal(stbNo).length() > 0) {
                if (getEdittexVal(areaName).length() > 0) {
                    if (getEdittexVal(subtotal).length() > 0) {
                        return true;
                    } else
                        Toast.makeText(getActivity(), "Please Mobile No", Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(getActivity(), "Please Enter Name", Toast.LENGTH_LONG).show();
            } else
                Toast.makeText(getActivity(), "Please Enter  Password.", Toast.LENGTH_LONG).show();
        } else
            Toast.makeText(getActivity(), "Please Enter User name.", Toast.LENGTH_LONG).show();

        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the activity title once the view exists, since getActivity is attached at this
        // point.
        getActivity().setTitle("Add Packages");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused, or its key listener never receives the back
        // key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key release is handled, so one press acts once; returning true keeps
                // the default back handling from also running.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

                    // Starts a new MainActivity and finishes the hosting activity instead of
                    // popping the fragment.
                    startActivity(new Intent(getActivity(), MainActivity.class));
                    getActivity().finish();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Sends the form as an "addpackage" request behind a blocking progress dialog, then resets the
     * form on any reply.
     */
    private void addPackage() {

        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());

        // Neither indeterminate nor cancelable, so the user cannot dismiss it; only the response
        // or error callback closes it.
        final ProgressDialog loading = ProgressDialog.show(getActivity(), "Loading. . .", "Please wait...", false, false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, UPDATE_USER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("registration", response);
                        // Dismissed before the isAdded check so the dialog closes even when the
                        // fragment has been detached.
                        loading.dismiss();
                        if (!isAdded()) return;
                        Toast.makeText(getContext(), response, Toast.LENGTH_SHORT).show();

                        // trim lets a reply with surrounding whitespace or a trailing newline
                        // still count as success.
                        if (response.trim().equals("Successful")) {
                            SpinnerAreaAdapter.checkedList.clear();
                            adapter.clear();
                            // Fetches the package names again so the spinner is rebuilt after the
                            // saved selection.
                            package_names();
                            list.clear();
                        }
                        // Runs on every reply that reaches here, so the fields are emptied whether
                        // or not the save succeeded.
                        customerName.setText("");
                        stbNo.setText("");
                        areaName.setText("");
                        subtotal.setText("");
                        subs.setText("");
                        subs1.setText("");
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        if (!isAdded()) return;
                        Toast.makeText(getContext(), error.toString(), Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the request body, so the values are the
                // field text at send time, not when addPackage was called.
                Map<String, String> params = new HashMap<>();

                params.put("request", "addpackage");
                params.put("name", customerName.getText().toString());
                params.put("stbno", stbNo.getText().toString());
                // Reads lcono from preferences again with "" as default, unlike the other
                // requests, which use the field that may be null.
                params.put("lcono", loginPreferences.getString("lcono", ""));
                params.put("subtotal", subtotal.getText().toString());
                params.put("Sub", subs.getText().toString());
                params.put("SubC", subs1.getText().toString());
                params.put("id", id == null ? "" : id);

                Log.e("Print", params.toString());
                return params;
            }
        };

        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);
    }

    /**
     * Loads one customer by mobile number into the form. It sets edit mode, keeps the given
     * context and reads the preferences from it, because this instance may never have run
     * onCreateView. Some instance must already have created its view, since updateView writes to
     * the static fields.
     */
    public void updateUser(final String mobile, Context context) {
        Common.editMode = 1;
        Addpackage.context = context;
        loginPreferences = context.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, UPDATE_USER_URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d("Success", "" + response);
                        // Writes the reply into the form; updateView has no isAdded guard.
                        updateView(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (!isAdded()) return;
                        Toast.makeText(getActivity(), "Failed", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("request", "cdetail");
                hashMap.put("mobile", mobile);
                hashMap.put("lcono", loginPreferences.getString("lcono", ""));

                return hashMap;
            }
        };

        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new
                DefaultRetryPolicy(60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The queue is built from the passed context rather than getActivity, so the request also
        // works from an instance that is not attached.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.getCache().clear();
        requestQueue.add(stringRequest);

    }

    /**
     * Expects a reply shaped like {"details":[{...}]} and uses only the first element. On a JSON
     * error, fields already set keep their new values: a reply without "stb" updates id and name
     * and leaves the rest as they were.
     */
    private void updateView(String json) {
        try {
            JSONObject result = new JSONObject(json);
            JSONArray jArray = result.getJSONArray("details");
            JSONObject jsonObject = jArray.getJSONObject(0);

            // Stored in the static id, so the next addPackage sends it with the form.
            id = jsonObject.getString("id");
            customerName.setText(jsonObject.getString("name"));
            stbNo.setText(jsonObject.getString("stb"));
            areaName.setText(jsonObject.getString("area"));
            subs.setText(jsonObject.getString("packs"));
            subs1.setText(jsonObject.getString("channels"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
