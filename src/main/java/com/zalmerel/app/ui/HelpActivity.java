/*
 * Sends a help question with a reply email address. The button validates both fields, then
 * sendQuestion posts them through Retrofit and shows the server's message. The screen closes only
 * when the reply's status is "true"; other replies and errors leave it open.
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
import com.zalmerel.app.data.model.HelpResponce;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HelpActivity extends AppCompatActivity {
    private static final String TAG ="LoginActivity" ;
    private TextView login;
    private ProgressBar pbar;

    private APIInterface apiInterface;
    /**
     * Copied from the inputs on each click and read by sendQuestion, so the request carries the
     * values that passed validation.
     */
    private String emails,questions;

    private EditText email,question;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_help);
        apiInterface= APIClient.getClient().create(APIInterface.class);
        pbar =  findViewById(R.id.pbar);
        email=findViewById(R.id.email);
        question=findViewById(R.id.question);

        login=findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param view The view that was clicked.
             */
            @Override
            public void onClick(View view) {
                emails=email.getText().toString();
                questions=question.getText().toString();


                // The question is checked before the email, so with both fields empty only the
                // question toast appears. Any non-empty question passes, even whitespace.
                if (questions.equalsIgnoreCase(""))
                {
                    Toast.makeText(HelpActivity.this, "Please input Valid Questions",Toast.LENGTH_SHORT).show();
                }
                else if (emails.equalsIgnoreCase(""))
                {
                    Toast.makeText(HelpActivity.this, "Please input Valid Email Address",Toast.LENGTH_SHORT).show();
                }
                else if (!emails.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+"))
                {
                    Toast.makeText(getApplicationContext(),"valid email address",Toast.LENGTH_SHORT).show();

                }else {
                    sendQuestion();
                }
            }
        });
    }


    /**
     * Reads the emails and questions fields, so it relies on the click handler having filled them
     * first.
     */
    public void sendQuestion()
    {
        pbar.setVisibility(View.VISIBLE);
        apiInterface.helps(emails,questions).enqueue(new Callback<HelpResponce>() {
            @Override
            public void onResponse(Call<HelpResponce> call, Response<HelpResponce>response) {
                    // Returns early once the activity is finishing, so no view or toast is touched
                    // after that.
                    if (isFinishing()) return;
                if(response.isSuccessful())
                {
                    pbar.setVisibility(View.GONE);
                    Log.d("TAG",response.code()+"");
                    HelpResponce responce = response.body();
                    Log.d(TAG,"onResponse: "+responce);

                        // status is a string compared case-insensitively with "true", so "TRUE"
                        // also counts as success.
                        if (responce.getStatus().equalsIgnoreCase("true")) {
                            Toast.makeText(HelpActivity.this,responce.getMessage(), Toast.LENGTH_SHORT).show();
                            finish();
                        }else {
                            Toast.makeText(HelpActivity.this,responce.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                } else {
                    // A non-success HTTP status shows a generic message, not the body's.
                    pbar.setVisibility(View.GONE);

                    call.cancel();
                    Toast.makeText(HelpActivity.this,"Something went wrong.",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<HelpResponce> call, Throwable t) {
                if (isFinishing()) return;
                pbar.setVisibility(View.GONE);

                call.cancel();
                // Failures show the throwable's own message, unlike the generic text for bad
                // status codes.
                Toast.makeText(HelpActivity.this,t.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });
    }
}
