/*
 * Sets up a back button and a vertical list, then POSTs the stored email to fetch_wishlist.php.
 * The response's "data" array is copied into six parallel lists, one entry per item. The adapter
 * is attached only after every item parses, so the list stays empty until then, or on any failure.
 */
package com.jalvonor.yantrabazaar;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalvonor.yantrabazaar.API_URL.API;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stored user's wishlist, shown through WishLishProductAdapter.
 */
public class WishlistActivity extends AppCompatActivity {
    /**
     * Shows one row per wishlist entry once the adapter is set.
     */
    RecyclerView Products;
    ArrayList<String> ProductImage = new ArrayList<>();
    ArrayList<String> ProductName = new ArrayList<>();
    ArrayList<String> ProductSalePrice = new ArrayList<>();
    ArrayList<String> ProductRealPrice = new ArrayList<>();
    /**
     * ProductId holds each entry's "product_id" and ID holds its own "id"; both go to the adapter.
     */
    ArrayList<String> ProductId = new ArrayList<>();
    ArrayList<String> ID = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wishlist);
        getSupportActionBar().hide();
        // Back only finishes, returning to whichever screen opened the wishlist.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Products = (RecyclerView) findViewById(R.id.wishlist_itoms);
        Products.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        Wishlist_Api();
    }

    private void Wishlist_Api() {
        RequestQueue requestQueue = API.requestQueue(WishlistActivity.this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, API.API_URL + "fetch_wishlist.php?", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("sadfFSFS", response);
                try {
                    // A missing key in any item throws JSONException, and the catch only prints
                    // the trace.
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
                    // The lists are appended to, not cleared, so they assume one request per
                    // onCreate.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        ProductImage.add(jsonObject.getString("first_img"));
                        ProductName.add(jsonObject.getString("name"));
                        ProductRealPrice.add(jsonObject.getString("actual_price"));
                        ProductSalePrice.add(jsonObject.getString("sell_price"));
                        ProductId.add(jsonObject.getString("product_id"));
                        ID.add(jsonObject.getString("id"));
                    }
                    // The adapter takes the prices as actual then sell, the reverse of the fields'
                    // declaration order.
                    Products.setAdapter(new WishLishProductAdapter(getApplicationContext(), ProductImage, ProductName, ProductRealPrice, ProductSalePrice, ProductId, ID));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> fields = new HashMap<>();
                // Sends the email saved under USER_EMAIL as user_id, or an empty string when none
                // is stored.
                fields.put("user_id", getSharedPreferences("Login", Context.MODE_PRIVATE).getString("USER_EMAIL", ""));
                return fields;
            }
        };
        // Initial timeout of 0 ms, with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
}
