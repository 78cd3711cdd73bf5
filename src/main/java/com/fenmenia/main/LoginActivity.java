/*
 * Signs an operator in by posting the typed credentials and, on a JSON answer, saving lcono,
 * usertype and the typed username to "loginPrefs" before handing over to MainActivity. The
 * Remember me choice is kept through SettingSQLite as the text "true" or "false". On the next
 * launch, onCreate seeds that setting when it is absent and skips the form only when it reads
 * "true" and an lcono is stored. Any answer that is not a JSON object with both keys is shown to
 * the user as it came.
 */
package com.fenmenia.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.fenmenia.SettingSQLite;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Launcher: signs in against the server and stores lcono, usertype and username in "loginPrefs".
 * With "Remember me" stored as "true" and an lcono kept, it goes straight on to MainActivity.
 */
public class LoginActivity extends Activity {

    /**
     * Sign-in shares this endpoint with MainActivity's lists; the posted "request" field selects
     * the operation.
     */
    private String API_LISTUSER = "http://api.example/cabletv/Checking_CableTvApp/users_ListApi.php";
    private SharedPreferences loginPreferences;
    private SettingSQLite settingSQLite;
    private EditText username, password;
    private CheckBox remember;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginPreferences = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        settingSQLite = new SettingSQLite(this);
        // A null value is taken to mean no stored setting, so one is inserted before it is read
        // again below.
        if (settingSQLite.getValue() == null)
            settingSQLite.insert();
        // Returning before setContentView means the form views are never looked up on this path,
        // so username, password and remember stay null.
        if ("true".equals(settingSQLite.getValue()) && loginPreferences.getString("lcono", null) != null) {
            openMain();
            return;
        }
        setContentView(R.layout.activity_login);
        username = (EditText) findViewById(R.id.edtUsername);
        password = (EditText) findViewById(R.id.edtPassword);
        remember = (CheckBox) findViewById(R.id.remember);
        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
    }

    /**
     * finish() removes the sign-in screen, so Back from MainActivity does not return to the form.
     */
    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void login() {
        // A fresh queue is made on each tap; several taps send several requests, and each
        // successful answer calls openMain.
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, API_LISTUSER,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // getString throws JSONException when lcono or usertype is missing, so
                            // a JSON answer without both keys also lands in the catch and is shown
                            // as text.
                            JSONObject o = new JSONObject(response);
                            // The stored username is the one typed, not one from the server;
                            // apply() writes to disk later, but the values are already readable by
                            // the MainActivity started just after.
                            loginPreferences.edit()
                                    .putString("lcono", o.getString("lcono"))
                                    .putString("usertype", o.getString("usertype"))
                                    .putString("username", username.getText().toString())
                                    .apply();
                            // String.valueOf gives "true" or "false", matching the "true" test in
                            // onCreate; an unchecked box turns automatic sign-in off for the next
                            // launch.
                            settingSQLite.update(String.valueOf(remember.isChecked()));
                            openMain();
                        } catch (JSONException e) {
                            // Not a user: the server's refusal is shown as it came.
                            Toast.makeText(LoginActivity.this, response, Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP failures land here, and the error's class name and
                        // message are shown.
                        Toast.makeText(LoginActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this while building the POST body, so the fields are read at that
                // moment.
                Map<String, String> paramV = new HashMap<>();
                paramV.put("request", "login");
                paramV.put("username", username.getText().toString());
                paramV.put("password", password.getText().toString());
                return paramV;
            }
        };
        // Keeps this answer out of Volley's response cache.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }
}
