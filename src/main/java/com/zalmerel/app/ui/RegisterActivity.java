/*
 * Collects name, email, password, country and an optional state, checks them on the device, and
 * posts them to create_user. Countries are requested as soon as the screen opens. Choosing the
 * country with id "1" sends a second request that fills and shows the state spinner; any other
 * country hides it and resets stateID. The spinner listeners write countryID and stateID, and the
 * register click reads them together with the text fields, so the request carries whatever was
 * chosen at click time. The progress bar is shown while a request runs and hidden when its
 * callback arrives.
 */
package com.zalmerel.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalmerel.app.APIClient;
import com.zalmerel.app.APIInterface;
import com.zalmerel.app.Constant;
import com.zalmerel.app.R;
import com.zalmerel.app.data.model.CountriesResponse;
import com.zalmerel.app.data.model.Country;
import com.zalmerel.app.data.model.RegisterResponce;
import com.zalmerel.app.data.model.States;
import com.zalmerel.app.data.model.StatesResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-up screen. On success the email and password are saved as login_email/login_password, which
 * LoginActivity fills in when it is created, and the screen closes. States are asked for only with
 * country "1".
 */
public class RegisterActivity extends AppCompatActivity {

    private static final String TAG = "RegisterActivity";

    EditText name, email, pass;
    Spinner spCountry, spState;
    TextView register;
    ProgressBar pbar;
    APIInterface apiInterface;
    /**
     * Copy of the text fields taken on each register click; registerUser and its success callback
     * read these, not the EditTexts.
     */
    String names, emails, passs;
    /**
     * "0" stands for no selection.
     */
    String countryID = "0";
    /**
     * Reset to "0" whenever a country other than "1" is picked, so an earlier state choice is not
     * sent with it.
     */
    String stateID = "0";
    /**
     * Used directly as the spinner's data, so each entry is shown by its toString() text.
     */
    List<Country> countryList;
    List<States> statesList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_register);
        // The preferences and editor held in Constant are bound here, so the success callback in
        // registerUser can save the login through Constant.editor.
        Constant.sharedpreferences = getSharedPreferences("ZalmeRelPrefs", Context.MODE_PRIVATE);
        Constant.editor = Constant.sharedpreferences.edit();

        apiInterface = APIClient.getClient().create(APIInterface.class);

        name = findViewById(R.id.name);
        email = findViewById(R.id.email);
        pass = findViewById(R.id.pass);
        spCountry = findViewById(R.id.sp_Country);
        spState = findViewById(R.id.sp_State);
        register = findViewById(R.id.register);
        pbar = findViewById(R.id.progress);

        // Checks run in a fixed order and only the first failure is shown; an empty name, for
        // example, hides every later problem. The password is not trimmed, so a password made only
        // of spaces passes the empty check.
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                names = name.getText().toString().trim();
                emails = email.getText().toString().trim();
                passs = pass.getText().toString();
                if (names.equalsIgnoreCase("")) {
                    Toast.makeText(RegisterActivity.this, "Please input Name", Toast.LENGTH_SHORT).show();
                } else if (emails.equalsIgnoreCase("")) {
                    Toast.makeText(RegisterActivity.this, "Please input Valid Email Address", Toast.LENGTH_SHORT).show();
                } else if (!(emails.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+"))) {
                    Toast.makeText(getApplicationContext(), "valid email address", Toast.LENGTH_SHORT).show();
                } else if (passs.equalsIgnoreCase("")) {
                    Toast.makeText(RegisterActivity.this, "Please input Valid Password", Toast.LENGTH_SHORT).show();
                } else if (countryID.equals("0")) {
                    Toast.makeText(RegisterActivity.this, "Please select Country", Toast.LENGTH_SHORT).show();
                } else if (countryID.equals("1") && stateID.equals("0")) {
                    Toast.makeText(RegisterActivity.this, "Please select State", Toast.LENGTH_SHORT).show();
                } else {
                    registerUser();
                }
            }
        });

        // First network request of the screen; states are requested only later, from the country
        // listener.
        getCountries();
    }

    /**
     * Loads the countries asynchronously; the Retrofit callback runs on the main thread, where it
     * binds the spinner and attaches the selection listener. A null or empty list leaves the
     * spinner without an adapter, so countryID stays "0" and registration stops at the country
     * check.
     */
    private void getCountries() {
        pbar.setVisibility(View.VISIBLE);
        apiInterface.getallcountry().enqueue(new Callback<CountriesResponse>() {
            @Override
            public void onResponse(Call<CountriesResponse> call, Response<CountriesResponse> response) {
                // Returns early when the activity is closing, so no view or Toast is touched after
                // the user has left.
                if (isFinishing()) return;
                pbar.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body() != null) {
                    countryList = response.body().getData();
                    if (countryList != null && countryList.size() > 0) {
                        ArrayAdapter<Country> adapter = new ArrayAdapter<>(RegisterActivity.this, android.R.layout.simple_spinner_item, countryList);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spCountry.setAdapter(adapter);
                        // Attached after setAdapter; the spinner normally reports its initial item
                        // once laid out, so the first country becomes countryID without a tap.
                        spCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                Country selected = (Country) spCountry.getSelectedItem();
                                countryID = selected.getId();
                                // Each selection of "1" sends a new states request, even when the
                                // list is already shown; setAdapter then replaces the old adapter.
                                if (selected.getId().equals("1")) {
                                    getStates();
                                } else {
                                    spState.setVisibility(View.GONE);
                                    stateID = "0";
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
                    }
                } else {
                    Toast.makeText(RegisterActivity.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                    call.cancel();
                }
            }

            @Override
            public void onFailure(Call<CountriesResponse> call, Throwable t) {
                if (isFinishing()) return;
                pbar.setVisibility(View.GONE);
                call.cancel();
                Toast.makeText(RegisterActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests all states with no country argument. The state spinner is made visible only once a
     * non-empty list arrives. An unsuccessful response or a failure hides the progress bar without
     * a message, and stateID keeps its last value.
     */
    private void getStates() {
        pbar.setVisibility(View.VISIBLE);
        apiInterface.getallstate().enqueue(new Callback<StatesResponse>() {
            @Override
            public void onResponse(Call<StatesResponse> call, Response<StatesResponse> response) {
                if (isFinishing()) return;
                pbar.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body() != null) {
                    statesList = response.body().getData();
                    if (statesList != null && statesList.size() > 0) {
                        ArrayAdapter<States> adapter = new ArrayAdapter<>(RegisterActivity.this, android.R.layout.simple_spinner_item, statesList);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spState.setAdapter(adapter);
                        spState.setVisibility(View.VISIBLE);
                        spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Each selection overwrites stateID with the id of the chosen
                                // States entry; as with countries, the first entry is normally
                                // reported when the spinner lays out.
                                stateID = ((States) spState.getSelectedItem()).getId();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
                    }
                } else {
                    call.cancel();
                }
            }

            @Override
            public void onFailure(Call<StatesResponse> call, Throwable t) {
                if (isFinishing()) return;
                pbar.setVisibility(View.GONE);
                call.cancel();
            }
        });
    }

    /**
     * Sends the fields captured at click time.
     */
    private void registerUser() {
        // countryID and stateID go out as strings; for any country other than "1", stateID is "0".
        pbar.setVisibility(View.VISIBLE);
        apiInterface.create_user(names, emails, passs, countryID, stateID).enqueue(new Callback<RegisterResponce>() {
            @Override
            public void onResponse(Call<RegisterResponce> call, Response<RegisterResponce> response) {
                pbar.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body() != null) {
                    Log.d(TAG, response.code() + "");
                    RegisterResponce resource = response.body();
                    // The server's message is shown whatever the outcome; only status true saves
                    // the login and closes the screen.
                    Toast.makeText(RegisterActivity.this, resource.getMessage(), Toast.LENGTH_SHORT).show();
                    if (resource.isStatus()) {
                        Constant.editor.putString("login_email", emails);
                        Constant.editor.putString("login_password", passs);
                        // commit() writes synchronously, so both values are stored before finish()
                        // closes the screen.
                        Constant.editor.commit();
                        finish();
                    }
                } else {
                    // Reached on a non-2xx status or an empty body; the entered fields stay
                    // filled, so the user can try again.
                    Toast.makeText(RegisterActivity.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<RegisterResponce> call, Throwable t) {
                pbar.setVisibility(View.GONE);
                call.cancel();
                Toast.makeText(RegisterActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
