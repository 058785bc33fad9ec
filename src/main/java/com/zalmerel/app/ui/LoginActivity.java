/*
 * Signs a user in against the app's REST login endpoint and, on success, loads the matching
 * Firebase user record, saves the session into shared preferences and opens MainActivity. onCreate
 * wires the buttons, then redirects at once when the LOGIN flag is already set, or opens
 * RegisterActivity while FIRSTTIME has not been set. The login button validates the email and
 * password text, copies both into fields and calls logins(). The callbacks in logins() then run in
 * a chain: the network reply, a single Firebase read and a messaging-token update. The static
 * Constant.sharedpreferences and Constant.editor are assigned here before any callback writes
 * through them.
 */
package com.zalmerel.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.zalmerel.app.APIClient;
import com.zalmerel.app.APIInterface;
import com.zalmerel.app.Constant;
import com.zalmerel.app.R;
import com.zalmerel.app.SharedPrefs;
import com.zalmerel.app.ZalmeRelApp;
import com.zalmerel.app.data.model.LoginResponce;
import com.zalmerel.app.data.model.UserLogin;
import com.zalmerel.app.data.model.models.User;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    TextView signup,login,forgotpass;
    EditText email,pass;
    ProgressBar pbar;
    APIInterface apiInterface;
    /**
     * The login click handler fills these right before it calls logins(), which sends these copies
     * rather than reading the text fields again.
     */
    String emails,passs;

    private static final String TAG = "LoginActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);
        // Both the static preferences and its editor are set on every onCreate, so logins() later
        // commits through the editor created here.
        Constant.sharedpreferences = getSharedPreferences("ZalmeRelPrefs", Context.MODE_PRIVATE);

        Constant.editor = Constant.sharedpreferences.edit();

        apiInterface = APIClient.getClient().create(APIInterface.class);

        pbar=findViewById(R.id.progress);
        email=findViewById(R.id.email);
        pass=findViewById(R.id.pass);
        signup=findViewById(R.id.signup);
        forgotpass=findViewById(R.id.forgotpass);
        login=findViewById(R.id.login);

        TextView needhelp = findViewById(R.id.needhelp);

        needhelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, HelpActivity.class);
                startActivity(intent);
            }
        });

        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
            }
        });

        forgotpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                startActivity(intent);
            }
        });

        // The checks run in order and stop at the first failure: empty email, then email shape,
        // then empty password. Only when all three pass is logins() called.
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emails=email.getText().toString();
                passs=pass.getText().toString();
                if (emails.equalsIgnoreCase(""))
                {

                    Toast.makeText(LoginActivity.this, "Please input Valid Email Address", Toast.LENGTH_SHORT).show();
                }
                else if (!(emails.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")))
                {
                    Toast.makeText(getApplicationContext(),"valid email address",Toast.LENGTH_SHORT).show();

                }
                else if (passs.equalsIgnoreCase(""))
                {
                    Toast.makeText(LoginActivity.this, "Please input Valid Password", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    logins();
                }
            }
        });
        // A stored LOGIN flag skips the form: MainActivity opens and this screen finishes.
        // Otherwise, while FIRSTTIME is still false, RegisterActivity is started on top and this
        // screen stays beneath it in the back stack.
        if(Constant.sharedpreferences.getBoolean("LOGIN",false)==true){
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        else
        {
            if(Constant.sharedpreferences.getBoolean("FIRSTTIME",false)==false){
                startActivity(new Intent(this, RegisterActivity.class));
            }

        }


        // The saved email and password are put into the fields only when both are non-empty; if
        // either is empty, neither field is filled.
        String savedEmail = Constant.sharedpreferences.getString("login_email", "");
        String savedPassword = Constant.sharedpreferences.getString("login_password", "");

        if (!savedEmail.equalsIgnoreCase("")
                && !savedPassword.equalsIgnoreCase("")
                )
        {
            email.setText(savedEmail);
            pass.setText(savedPassword);

        }

    }


    /**
     * Precondition: emails and passs already hold validated input. The progress bar shown here is
     * hidden again in both the response path and the failure path of the call.
     */
    public void logins(){
        pbar.setVisibility(View.VISIBLE);

        // The device's Android ID and model name are sent along with the credentials.
        String androidId = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);

        Log.d("Android", "Android ID : "+androidId);

        String device_name = Build.MODEL;


        Call<LoginResponce> call=apiInterface.logins(emails,passs,androidId,device_name);
        call.enqueue(new Callback<LoginResponce>() {
            @Override
            public void onResponse(Call<LoginResponce> call, Response<LoginResponce> response) {
                pbar.setVisibility(View.GONE);
                if (response.isSuccessful()) {

                    Log.d("TAG", response.code()+"");
                    final LoginResponce resource = response.body();
                    Log.d(TAG, "onResponse: "+resource);

                    // Only this exact message, ignoring case, counts as success. Any other message
                    // in a 2xx reply is shown as a toast and the user stays on this screen.
                    if(resource.getMessage().equalsIgnoreCase("Login successful.")) {
                        final String UserID = resource.getData().getId();

                        // The user id from the login reply keys a one-time read of users/<id> in
                        // Firebase Realtime Database. The rest of the sign-in finishes only inside
                        // this callback.
                        FirebaseDatabase.getInstance().getReference().child("users").child(UserID)
                                .addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        User user = dataSnapshot.getValue(User.class);
                                        ((ZalmeRelApp) getApplicationContext()).setUser(user);
                                        // The user object may be null, and it is handed to the
                                        // application and to SharedPrefs before the null check
                                        // below.
                                        SharedPrefs.setUserData(LoginActivity.this, user);
                                        if (user != null) {
                                            // The messaging token is written to the user's fcm
                                            // child only when a record exists and the token task
                                            // succeeded with a value. This runs independently of
                                            // the navigation below.
                                            FirebaseMessaging.getInstance().getToken()
                                                    .addOnCompleteListener(new OnCompleteListener<String>() {
                                                        @Override
                                                        public void onComplete(@NonNull Task<String> task) {
                                                            if (task.isSuccessful() && task.getResult() != null) {
                                                                Map<String, Object> updates = new HashMap<>();
                                                                updates.put("fcm", task.getResult());
                                                                FirebaseDatabase.getInstance().getReference().child("users")
                                                                        .child(UserID).updateChildren(updates);
                                                            }
                                                        }
                                                    });
                                        }

                                         // The user data from the login reply, not the Firebase
                                         // record, is serialized to JSON under user_profile;
                                         // ProfileActivity reads it back from there.
                                         UserLogin users = resource.getData();
                                        Gson gson = new Gson();
                                        String json = gson.toJson(users);
                                        Constant.editor.putString("user_profile", json);
                                        // With FIRSTTIME and LOGIN both true, the next onCreate
                                        // skips straight to MainActivity.
                                        Constant.editor.putBoolean("FIRSTTIME",true);

                                        Constant.editor.putBoolean("LOGIN",true);
                                        Constant.editor.putString("user_name",users.getName());
                                        Constant.editor.putString("user_id",users.getId());

                                        // commit writes synchronously, so the flags are stored
                                        // before MainActivity starts.
                                        Constant.editor.commit();

                                        SharedPrefs.setAdminPlaySound(LoginActivity.this, true);
                                        SharedPrefs.setPlaySound(LoginActivity.this, true);
                                        Toast.makeText(LoginActivity.this, resource.getMessage(), Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError error) {
                                        // A cancelled read shows its message and leaves the user
                                        // on this screen with nothing saved.
                                        Toast.makeText(LoginActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                    else {

                        Toast.makeText(LoginActivity.this, resource.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                } else {

                    // Non-2xx replies get a generic message, and the server body is not read.
                    Toast.makeText(LoginActivity.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                }


            }
            @Override
            public void onFailure(Call<LoginResponce> call, Throwable t) {
                // Network and conversion failures end here, and the throwable's message is shown.
                pbar.setVisibility(View.GONE);
                call.cancel();
                Toast.makeText(LoginActivity.this,t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }


}
