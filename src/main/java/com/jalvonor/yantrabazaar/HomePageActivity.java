package com.jalvonor.yantrabazaar;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class HomePageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
