/*
 * Checks the typed email when Proceed is tapped. A blank entry, after trimming, only raises a
 * toast. Anything else is saved with apply() before the next screen opens and this one finishes.
 */
package com.jalvonor.yantrabazaar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Asks for the email that CartActivity finds missing, stores it as the user's USER_EMAIL and goes
 * on to the address step.
 */
public class EmailAddressActivity extends AppCompatActivity {
    EditText Email;
    Button Proceed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_address);
        getSupportActionBar().hide();
        Email = (EditText) findViewById(R.id.email);
        Proceed = (Button) findViewById(R.id.proceed);
        Proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes an all-space entry count as empty, so "  " is refused just like
                // "".
                String email = Email.getText().toString().trim();
                if (email.equalsIgnoreCase("")) {
                    Toast.makeText(EmailAddressActivity.this, "Please Enter Email", Toast.LENGTH_SHORT).show();
                } else {
                    SharedPreferences sharedPreferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
                    // apply() updates the in-memory preferences at once, so the next screen sees
                    // the email even before the disk write ends.
                    sharedPreferences.edit().putString("USER_EMAIL", email).apply();
                    Intent intent = new Intent(getApplicationContext(), AddressActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    // finish() removes this step, so Back from the address screen does not return
                    // here.
                    finish();
                }
            }
        });
    }
}
