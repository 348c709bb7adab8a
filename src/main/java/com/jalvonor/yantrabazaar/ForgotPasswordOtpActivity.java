/*
 * Second step of a password reset: shows the mobile number the code was sent to, checks the code
 * typed into the verify view against the expected one, and on a match opens ChangePasswordActivity
 * with the email from the launching intent. The expected code lives in OTPSTRING, which starts
 * from the "OTP" extra and is replaced when a resend request succeeds, so a later Proceed compares
 * against the newest code. The loader overlay is shown while the resend request runs and is hidden
 * in both its success and error callbacks.
 */
package com.jalvonor.yantrabazaar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.irvingryan.VerifyCodeView;
import com.jalvonor.yantrabazaar.API_URL.API;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordOtpActivity extends AppCompatActivity {
 TextView OTPTXT,Edit_Mobile;
 RelativeLayout Loader;
 /**
  * MobileNumber is set once in onCreate and reused as the resend request's only parameter;
  * EmailAddress is read again on each Proceed click.
  */
 String MobileNumber,EmailAddress,OTPSTR;
 VerifyCodeView OTPET;
 Button Proceed;
    String otp_api=API.API_URL+"otp_send.php?";
    /**
     * Expected code, compared case-insensitively with what the user typed.
     */
    String OTPSTRING="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password_otp);
        getSupportActionBar().hide();
        OTPTXT=(TextView)findViewById(R.id.otptxt);
        Edit_Mobile=(TextView)findViewById(R.id.edit_mobile);
        Loader=(RelativeLayout)findViewById(R.id.loader);
        MobileNumber=getIntent().getStringExtra("MOBILE");
        OTPSTRING =getIntent().getStringExtra("OTP");

        OTPTXT.setText("OTP FOR RESET PASSWORD HAS BEEN SENT ON +91"+MobileNumber);
        OTPET=(VerifyCodeView)findViewById(R.id.etOTP);
        Proceed=(Button)findViewById(R.id.proceed);
        Proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OTPSTR=OTPET.getText();
                EmailAddress=getIntent().getStringExtra("EMAIL");
                // Checks run in order: empty, then fewer than 4 characters (for example "123"
                // shows "Enter Valid OTP"), then mismatch. Only input that passes all three
                // reaches the navigation branch.
                if(OTPSTR.equalsIgnoreCase("")){
                    Toast.makeText(ForgotPasswordOtpActivity.this,"Please Enter OTP",Toast.LENGTH_SHORT).show();
                }
                else if(OTPSTR.length()<4){
                    Toast.makeText(ForgotPasswordOtpActivity.this,"Enter Valid OTP",Toast.LENGTH_SHORT).show();
                }
                else  if(!OTPSTR.equalsIgnoreCase(OTPSTRING)){
                    Toast.makeText(ForgotPasswordOtpActivity.this,"Wrong Otp",Toast.LENGTH_SHORT).show();
                }
                else if(OTPSTR.equalsIgnoreCase(OTPSTRING)){
                    // finish() drops this screen from the back stack, so Back from the password
                    // change does not return to code entry.
                    Intent i =new Intent(getApplicationContext(), ChangePasswordActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("EMAIL",EmailAddress);
                    startActivity(i);
                    finish();
                }
            }
        });

        // Requests a new OTP for the same mobile number
        Edit_Mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Loader.setVisibility(View.VISIBLE);
                RequestQueue requestQueue = API.requestQueue(ForgotPasswordOtpActivity.this);


                StringRequest stringRequest = new StringRequest(Request.Method.POST, otp_api,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Loader.setVisibility(View.GONE);
                                try {
                                    JSONObject object = new JSONObject(response);
                                    String res=object.getString("success");
                                    // The "success" field doubles as the payload: "0" means
                                    // failure, and any other value is taken as the new code.
                                    if (res.equalsIgnoreCase("0")){
                                        Toast.makeText(ForgotPasswordOtpActivity.this,"something want wrong",Toast.LENGTH_SHORT).show();
                                    }
                                    else {
                                        // After a successful resend, the code from the launching
                                        // intent no longer matches.
                                        OTPSTRING=res;

                                    }

                                } catch (JSONException e) {
                                    // On unparsable JSON the loader is already hidden and no
                                    // message is shown.
                                    e.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Loader.setVisibility(View.GONE);
                                Toast.makeText(ForgotPasswordOtpActivity.this,"something want wrong",Toast.LENGTH_SHORT).show();
                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() {
                        // Volley sends these as the POST form body.
                        Map<String, String> params = new HashMap<>();
                        params.put("mobile",MobileNumber);
                        Log.e("mobile",MobileNumber);
                        return params;
                    }
                };
                // Zero initial timeout with the default retry count and backoff multiplier; each
                // resend click queues a fresh request.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                        0,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue.add(stringRequest);
            }
        });

    }
}
