/*
 * Hosts three areas that are never shown together: the customer RecyclerView, one ListView shared
 * by several lists, and a fragment container. open() routes both the first launch and every
 * options-menu choice to one of them. Server lists go through list(), which posts a request name
 * with the stored lcono via send() and hands the parsed JSONArray to a Rows callback that builds
 * the adapter. Reminders come from the local SQLite store instead. triggerPay and PlanEditTrigger
 * ask for an amount, post it and reopen the list they changed; trigger and userEditTrigger open
 * the customer editor.
 */
package com.fenmenia.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.fenmenia.Model.CustomerPaymentHistory;
import com.fenmenia.Model.CustomerPaymentHistoryAdapter;
import com.fenmenia.Model.Plans;
import com.fenmenia.Model.PlansAdapter;
import com.fenmenia.Model.Reminder;
import com.fenmenia.Model.ReminderAdapter;
import com.fenmenia.ReminderService;
import com.fenmenia.SQLiteHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Home screen: the customer list with its search; the options menu shows payment history, plans,
 * reminders and complaints in the same screen. Starts ReminderService.
 */
public class MainActivity extends FragmentActivity {

    /**
     * Static and public; it is refilled from the stored usertype on each onCreate and is "" when
     * none is stored.
     */
    public static String type;
    private String API_LISTUSER = "http://api.example/cabletv/Checking_CableTvApp/users_ListApi.php";
    /**
     * Every amount posted through askAmount goes to this endpoint.
     */
    private String UPDATE_USER_URL = "http://api.example/cabletv/Checking_CableTvApp/user_updated.php";
    private SharedPreferences loginPreferences;
    /**
     * Replaced on each customer load; trigger() searches whichever list arrived last, and the list
     * is empty until the first answer.
     */
    private ArrayList<CustomerList> customerList = new ArrayList<>();
    /**
     * Null until the first customer list arrives, which is why the search watcher checks it before
     * filtering.
     */
    private CustomerAdapter adapter;
    private View customers, container;
    private RecyclerView recyclerView;
    private ListView listView;

    /**
     * Turns one server list into the rows of the screen.
     */
    private interface Rows {
        /**
         * Receives the whole array from one successful answer; a JSONException thrown part way is
         * caught in list(), so a new adapter is set only if every row parsed.
         */
        void rows(JSONArray array) throws JSONException;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        loginPreferences = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        type = loginPreferences.getString("usertype", "");
        customers = findViewById(R.id.customer_list);
        container = findViewById(R.id.container);
        listView = (ListView) findViewById(R.id.list);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((EditText) findViewById(R.id.search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text typed before the first list arrives is not applied to the adapter created
                // later.
                if (adapter != null)
                    adapter.getFilter().filter(s);
            }
        });
        // Calling startService on a running service only delivers a new start to it, so recreating
        // this activity does not create a second instance.
        startService(new Intent(this, ReminderService.class));
        // Takes the same path as choosing Customers from the menu, so the list is fetched again on
        // every onCreate, including after rotation.
        open(R.id.customers);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        open(item.getItemId());
        // Every item is reported as handled, including ids that open() ignores.
        return true;
    }

    private void open(int item) {
        // Ids other than these six cases fall through and change nothing.
        switch (item) {
            case R.id.customers:
                // The area is switched before the request, so the previous rows stay visible until
                // the answer replaces the adapter.
                show(customers);
                list("customers", new Rows() {
                    @Override
                    public void rows(JSONArray array) throws JSONException {
                        // Assigned before the loop, so if a later row fails to parse, trigger()
                        // sees the partial new list while the adapter still shows the old rows.
                        customerList = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject o = array.getJSONObject(i);
                            // Every key must be present; getString throws on a missing one, and
                            // the whole load is dropped in list().
                            customerList.add(new CustomerList(o.getString("id"), o.getString("name"), o.getString("mobile"),
                                    o.getString("period"), o.getString("balance"), o.getString("date"),
                                    o.getString("resadd"), o.getString("offadd"), o.getString("lastpaid")));
                        }
                        adapter = new CustomerAdapter(customerList, MainActivity.this);
                        recyclerView.setAdapter(adapter);
                    }
                });
                break;
            case R.id.history:
                // History and plans share one ListView, so each load replaces the other's adapter.
                show(listView);
                list("payment_history", new Rows() {
                    @Override
                    public void rows(JSONArray array) throws JSONException {
                        ArrayList<CustomerPaymentHistory> history = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject o = array.getJSONObject(i);
                            history.add(new CustomerPaymentHistory(o.getString("customername"), o.getString("paymentdate"),
                                    o.getString("paidamount"), o.getString("collector")));
                        }
                        listView.setAdapter(new CustomerPaymentHistoryAdapter(history, MainActivity.this));
                    }
                });
                break;
            case R.id.plans:
                show(listView);
                list("plans", new Rows() {
                    @Override
                    public void rows(JSONArray array) throws JSONException {
                        ArrayList<Plans> plans = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject o = array.getJSONObject(i);
                            plans.add(new Plans(o.getString("planname"), o.getString("amount"), o.getString("gst"),
                                    o.getString("lcono")));
                        }
                        listView.setAdapter(new PlansAdapter(plans, MainActivity.this));
                    }
                });
                break;
            case R.id.reminders:
                show(listView);
                // Read from SQLite on the main thread with no server call, so reminders show even
                // without a network.
                listView.setAdapter(new ReminderAdapter(new SQLiteHelper(this).getAllReminders(), this));
                break;
            case R.id.add_reminder:
                // Leaves the visible area unchanged; saving the dialog then switches to the
                // reminders list.
                addReminder();
                break;
            case R.id.complaints:
                // Each choice creates a new fragment, and openFragment replaces whatever the
                // container held.
                openFragment(new ComplaintFragment());
                break;
        }
    }

    private void show(View view) {
        // Exactly one of the three areas ends up VISIBLE; GONE rather than INVISIBLE lets it take
        // the whole layout. A view outside the array would hide all three.
        for (View v : new View[]{customers, listView, container})
            v.setVisibility(v == view ? View.VISIBLE : View.GONE);
    }

    private void openFragment(Fragment fragment) {
        show(container);
        // commitNow runs the replace synchronously, so the fragment's view already exists when
        // userEditTrigger calls updateUser right after.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
    }

    /**
     * Posts the fields, with this operator's lcono, to the server.
     */
    private void send(String url, Response.Listener<String> listener, final String... fields) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, listener,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(MainActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // lcono goes in first, so a field named "lcono" would overwrite it. The fields are
                // read as name, value pairs, so ("request", "plans") becomes request=plans, and
                // the count must be even.
                params.put("lcono", loginPreferences.getString("lcono", ""));
                for (int i = 0; i < fields.length; i += 2)
                    params.put(fields[i], fields[i + 1]);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        // A new queue per request; Volley delivers answers on the main thread, where the listeners
        // touch views.
        Volley.newRequestQueue(this).add(stringRequest);
    }

    /**
     * Example: list("plans", rows) posts lcono and request=plans. A reply that is not a JSON array
     * only prints a stack trace and leaves the screen as it was.
     */
    private void list(String request, final Rows rows) {
        send(API_LISTUSER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    rows.rows(new JSONArray(response));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, "request", request);
    }

    /**
     * Asks an amount in a dialog, posts it with the fields, shows the server's answer and reloads.
     */
    private void askAmount(String title, String amount, final int reload, final String... fields) {
        final EditText input = new EditText(this);
        // Numeric input with a decimal point; the prefilled amount lets a plan edit start from its
        // current value.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setText(amount);
        new AlertDialog.Builder(this).setTitle(title).setView(input)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String value = input.getText().toString().trim();
                        // Input made only of spaces counts as empty; the dialog still closes and
                        // nothing is sent.
                        if (value.isEmpty()) {
                            Toast.makeText(MainActivity.this, "Please Enter Amount", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // copyOf pads the array with two nulls, which the next lines fill so that
                        // amount is the last pair. Example: triggerPay("7") with 120 entered posts
                        // request=pay, id=7, collector=<username> and amount=120, plus lcono from
                        // send.
                        String[] all = Arrays.copyOf(fields, fields.length + 2);
                        all[fields.length] = "amount";
                        all[fields.length + 1] = value;
                        send(UPDATE_USER_URL, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Toast.makeText(MainActivity.this, response, Toast.LENGTH_SHORT).show();
                                // Any answer text, success or refusal, is toasted and the affected
                                // list is reloaded, so the screen reflects the server's current
                                // state.
                                open(reload);
                            }
                        }, all);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void addReminder() {
        // Inflated with a null parent because the AlertDialog supplies the frame.
        final View view = getLayoutInflater().inflate(R.layout.dialog_reminder, null);
        new AlertDialog.Builder(this).setTitle("Add Reminder").setView(view)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Reminder reminder = new Reminder();
                        reminder.setName(text(view, R.id.rname));
                        reminder.setMobile(text(view, R.id.rmobile));
                        reminder.setDate(text(view, R.id.rdate));
                        reminder.setTime(text(view, R.id.rtime));
                        // Nothing here checks the yyyy-MM-dd and HH:mm forms described on
                        // Reminder, so other text is stored as typed.
                        new SQLiteHelper(MainActivity.this).addReminder(reminder);
                        open(R.id.reminders);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    private static String text(View view, int id) {
        // Trims so that stray spaces around typed values are not stored.
        return ((EditText) view.findViewById(id)).getText().toString().trim();
    }

    public void triggerPay(String id) {
        // The collector is the username typed at sign-in, read from loginPrefs; the customer list
        // is reloaded after the answer.
        askAmount("Pay", "", R.id.customers, "request", "pay", "id", id,
                "collector", loginPreferences.getString("username", ""));
    }

    public void PlanEditTrigger(String amount) {
        // The current amount is both the dialog's starting text and the "old" field, so the server
        // receives the old and the new value.
        askAmount("Edit Plan", amount, R.id.plans, "request", "plan_update", "old", amount);
    }

    /**
     * Opens Addpackage for the customer with this id, filled by mobile through userEditTrigger.
     */
    public void trigger(String id) {
        // A linear scan over the last loaded list: no match does nothing, and a repeated id would
        // open the editor once for each match.
        for (CustomerList customer : customerList)
            if (customer.getId().equals(id))
                userEditTrigger(customer.getMobile());
    }

    public void userEditTrigger(String mobile) {
        Addpackage addpackage = new Addpackage();
        openFragment(addpackage);
        addpackage.updateUser(mobile, this);
    }

    public void userUpdated_triggerBack() {
        // Reloads the customers from the server, since an edit may have changed any row.
        open(R.id.customers);
    }
}
