/*
 * Lets a user request a password reset by email. The button first checks the typed address
 * locally, then forgotpassword sends it through Retrofit and shows the server's message in a
 * toast. The screen closes only when that message matches one expected sentence.
 */
package com.zalmerel.app.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalmerel.app.APIClient;
import com.zalmerel.app.APIInterface;
import com.zalmerel.app.R;
import com.zalmerel.app.data.model.RegisterResponce;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends AppCompatActivity {
    TextView resetpass;
    EditText emails;
    APIInterface apiInterface ;
    ProgressBar pbar;
    /**
     * One or more letters, digits, dots, underscores or hyphens, then an @, a label and at least
     * one dot-and-label group. A domain with no dot fails, as does any space.
     */
    final String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
    /**
     * Set on each click and read later by forgotpassword, so the request carries the address that
     * was validated.
     */
    String Emails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_forgotpassword);
        apiInterface= APIClient.getClient().create(APIInterface.class);
        resetpass=findViewById(R.id.resetpass);
        emails=findViewById(R.id.emails);
        pbar =  findViewById(R.id.pbar);
        resetpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Emails=emails.getText().toString();
                // Checks run in order, empty input first and then the pattern; only input passing
                // both triggers the request.
                if (Emails.equalsIgnoreCase(""))
                {
                    Toast.makeText(ForgotPasswordActivity.this, "Please input Valid Email Address",Toast.LENGTH_SHORT).show();
                }
                else
                 if (!Emails.matches(emailPattern))
                {
                    Toast.makeText(getApplicationContext(),"valid email address",Toast.LENGTH_SHORT).show();
                }else {
                    forgotpassword();
                }
            }
        });


    }


    public void forgotpassword()
    {
        // Shown until a reply or failure arrives; each branch of the callback hides it again.
        pbar.setVisibility(View.VISIBLE);
        apiInterface.forgotpassword(Emails).enqueue(new Callback<RegisterResponce>() {
            @Override
            public void onResponse(Call<RegisterResponce> call, Response<RegisterResponce>response) {
                if(response.isSuccessful())
                {
                    pbar.setVisibility(View.GONE);
                    Log.d("TAG",response.code()+"");
                    RegisterResponce responce = response.body();


                    // Success is recognised by comparing the message text, ignoring case, with
                    // this exact sentence. Any other message is shown and the screen stays open
                    // for another try.
                    if (responce.getMessage().equalsIgnoreCase("Please check your registered email.")) {
                        Toast.makeText(ForgotPasswordActivity.this,responce.getMessage(), Toast.LENGTH_SHORT).show();
                        finish();
                    }else {
                        Toast.makeText(ForgotPasswordActivity.this,responce.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }
                else {
                    Toast.makeText(ForgotPasswordActivity.this,"Something went wrong.", Toast.LENGTH_SHORT).show();


                    pbar.setVisibility(View.GONE);

                    call.cancel();
                }

            }

            @Override
            public void onFailure(Call<RegisterResponce> call, Throwable t) {

                // Network failures hide the bar without any message to the user.
                pbar.setVisibility(View.GONE);

                call.cancel();
            }
        });
    }
}
