/*
 * Shows the user's cart, keyed by the email stored in the "Login" preferences. onCreate wires the
 * buttons and the layout manager, then starts a chain: SpecialOfferApi fetches the offer percent
 * and threshold, then calls Cart_Api, which fetches the cart lines and total. Cart_Api fills seven
 * parallel lists that back a CartAdapter and draws both totals, discounted or not.
 * AfterDeleteMessage refetches into the same lists and redraws through the adapter Cart_Api left
 * attached. Place Order leads to an email screen when no email is stored, otherwise to the address
 * screen.
 */
package com.jalvonor.yantrabazaar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.jalvonor.yantrabazaar.API_URL.API;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartActivity extends AppCompatActivity {

    /**
     * The user_id parameter travels in the POST body from getParams, not in this URL's query part.
     */
    String cart_api= API.API_URL+"fetch_cart.php?";

    /**
     * Parallel lists with one entry per cart line at the same index. Each fetch clears and refills
     * them in place rather than replacing them.
     */
    ArrayList<String> Pro_Name=new ArrayList<>();
    ArrayList<String> Pro_Cat=new ArrayList<>();
    ArrayList<String> Pro_Sub_Cat=new ArrayList<>();
    ArrayList<String> Pro_qunat=new ArrayList<>();
    ArrayList<String> Pro_Amount=new ArrayList<>();
    ArrayList<String> Pro_ID=new ArrayList<>();
    ArrayList<String> Pro_Image=new ArrayList<>();

    RecyclerView Products;
    LinearLayout Continue_Aria,Itom_Aria;
    RelativeLayout Loader;

    Button Continue,Place_Order;
    ImageView Back;

    LinearLayoutManager linearLayoutManager;
    CartAdapter cartAdapter;

    TextView TotalAmount,TotalPrice,Special_Offer;
    ShimmerRecyclerView shimmerRecycler;

    RelativeLayout Special_Aria;
    /**
     * They hold the offer percent and the minimum cart total the offer applies from, both as
     * strings. "" means no offer is known.
     */
    String Descount_Per="";
    String Descount_Max_Amount="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        getSupportActionBar().hide();

        // Special_Aria is the offer badge. Cart_Api shows it only while it is GONE and the
        // threshold is met, and AfterDeleteMessage hides it again when the total drops below.
        Special_Aria=(RelativeLayout)findViewById(R.id.special_aria);
        Special_Offer=(TextView)findViewById(R.id.special_offer);
        // TotalPrice always gets the undiscounted total, and TotalAmount gets the payable amount
        // after any discount.
        TotalPrice=(TextView)findViewById(R.id.total);

        shimmerRecycler = (ShimmerRecyclerView)findViewById(R.id.shimmer_recycler_view);
        TotalAmount=(TextView)findViewById(R.id.total_amount);
        Loader=(RelativeLayout)findViewById(R.id.loader);

        Products=(RecyclerView)findViewById(R.id.cart_itoms);
        Continue_Aria=(LinearLayout)findViewById(R.id.continue_aria);
        Itom_Aria=(LinearLayout)findViewById(R.id.itom_aria);

        // Cart_Api starts once this has answered, so the discount fields are set by then.
        SpecialOfferApi();

        Continue=(Button)findViewById(R.id.continue_shopping);
        Continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(),HomePageActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // finish() takes the cart off the back stack, so Back from the home screen does
                // not return here.
                finish();
            }
        });

        Place_Order=(Button)findViewById(R.id.place_order);
        Place_Order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences sharedPreferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
                String email = sharedPreferences.getString("USER_EMAIL", "");

                // An empty stored email means no user is signed in, so the user must enter an
                // email before choosing an address.
                if(email.equalsIgnoreCase(""))
                {
                    Intent intent=new Intent(getApplicationContext(),EmailAddressActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }else
                {
                    Intent intent=new Intent(getApplicationContext(),AddressActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }


            }
        });

        Back=(ImageView)findViewById(R.id.back);
        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Set up here so the empty-cart checks, which read linearLayoutManager.getItemCount(), see
        // the adapter's row count once one is attached.
        linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        Products.setLayoutManager(linearLayoutManager);


    }

    /**
     * Fills Descount_Per and Descount_Max_Amount; on a network error or bad JSON both stay "",
     * and the cart then shows its plain total.
     */
    private void SpecialOfferApi() {
        RequestQueue requestQueue = API.requestQueue(this);
        String apiurl = API.API_URL + "special_offer.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, apiurl, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("sadfFSFS",response);
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    JSONObject jsonObject1=jsonObject.getJSONObject("data");
                    Descount_Per=jsonObject1.getString("discount_per");
                    Descount_Max_Amount=jsonObject1.getString("max_dis_amnt");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the parse whether or not it succeeded, so the cart always loads after
                // a response.
                Cart_Api();

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Cart_Api();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                SharedPreferences sharedPreferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
                // The stored email is sent as user_id; with no one signed in it is "".
                params.put("user_id", sharedPreferences.getString("USER_EMAIL",""));
                Log.e("user_id",sharedPreferences.getString("USER_EMAIL",""));
                return params;
            }
        };
        // A zero initial timeout with Volley's default retry count and backoff; all three requests
        // in this class use the same policy.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    public void Cart_Api()
    {
        // Cleared before the request so a repeated call does not append a second copy of every
        // row.
        Pro_Name.clear();
        Pro_Cat.clear();
        Pro_Sub_Cat.clear();
        Pro_qunat.clear();
        Pro_Amount.clear();
        Pro_ID.clear();
        Pro_Image.clear();

        // The full-screen loader stays until either listener hides it.
        Loader.setVisibility(View.VISIBLE);
        RequestQueue requestQueue = API.requestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, cart_api, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Loader.setVisibility(View.GONE);

                Log.e("sadfFSFS",response);
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    String total=jsonObject.getString("total");
                    // The total is treated as a whole number, so all the discount arithmetic below
                    // is int arithmetic.
                    int amount=Integer.parseInt(total);


                    // Any failure here is swallowed and leaves both total labels unset. Without an
                    // offer (both fields "" when its request failed) the plain total is shown.
                    try {
                        // Apply the special-offer discount once the cart total reaches the threshold
                        if(!Descount_Max_Amount.equals("") && amount>=Integer.parseInt(Descount_Max_Amount))
                        {
                            if(Special_Aria.getVisibility()==View.GONE)
                            {
                                Special_Aria.setVisibility(View.VISIBLE);
                                // The badge text is only set when the badge is first shown; later
                                // calls leave it as it is.
                                Special_Offer.setText("("+Descount_Per+"%  off)");
                            }

                            int Per=Integer.parseInt(Descount_Per);
                            // Integer division rounds the discount down: 999 at 15% gives
                            // 14985/100 = 149 off and 850 payable, and 1000 at 10% gives 900.
                            int Discount=(amount*Per)/100;
                            int total_amt=amount-Discount;

                            TotalAmount.setText("₹ "+total_amt);
                        }else
                        {
                            TotalAmount.setText("₹ "+total);
                        }

                        TotalPrice.setText("₹ "+total);

                    }catch (Exception e){

                    }


                    // Rows are read even when the total block above failed, since its exceptions
                    // are caught separately.
                    JSONArray jsonArray=jsonObject.getJSONArray("data");
                    for (int i=0;i<jsonArray.length();i++)
                    {
                        JSONObject jsonObject1=jsonArray.getJSONObject(i);
                        Pro_Name.add(jsonObject1.getString("product_name"));
                        Pro_Cat.add(jsonObject1.getString("product_cat"));
                        Pro_Sub_Cat.add(jsonObject1.getString("product_subcat"));
                        Pro_qunat.add(jsonObject1.getString("quantity"));
                        Pro_Amount.add(jsonObject1.getString("total_price"));
                        Pro_ID.add(jsonObject1.getString("product_id"));
                        Pro_Image.add(jsonObject1.getString("images"));

                        // Each pass attaches a new CartAdapter over the shared lists. The last one
                        // built covers every row, stays attached, and is the adapter
                        // AfterDeleteMessage later notifies.
                        cartAdapter = new CartAdapter(getApplicationContext(), Pro_Name, Pro_Cat, Pro_Sub_Cat, Pro_qunat, Pro_Amount,Pro_ID,Pro_Image,CartActivity.this);
                        Products.setAdapter(cartAdapter);
                        Products.setHasFixedSize(true);

                        Products.setNestedScrollingEnabled(false);
                        Products.setFocusableInTouchMode(false);

                    }

                    // With an empty data array the loop attaches no adapter, so on a first load
                    // the count is 0 and the empty-cart area replaces the item area.
                    if(linearLayoutManager.getItemCount()==0)
                    {
                        Continue_Aria.setVisibility(View.VISIBLE);
                        Itom_Aria.setVisibility(View.GONE);
                        Continue.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // On a network error only the loader is hidden: the lists stay empty and no totals
                // are drawn.
                Loader.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                SharedPreferences sharedPreferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
                params.put("user_id", sharedPreferences.getString("USER_EMAIL",""));
                Log.e("user_id",sharedPreferences.getString("USER_EMAIL",""));
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }


    /**
     * Reloads after a deletion and reuses the adapter from Cart_Api, so Cart_Api must have built
     * one with at least one item first. Totals, badge and the empty-cart view follow Cart_Api's
     * rules.
     */
    public void AfterDeleteMessage(CartActivity cartActivity)
    {
        // Cleared in place so the attached adapter's next redraw sees only the refetched rows.
        Pro_Name.clear();
        Pro_Cat.clear();
        Pro_Sub_Cat.clear();
        Pro_qunat.clear();
        Pro_Amount.clear();
        Pro_ID.clear();
        Pro_Image.clear();
        // A shimmer placeholder is shown instead of the full-screen loader while the cart is
        // refetched.
        shimmerRecycler.showShimmerAdapter();

        RequestQueue requestQueue = API.requestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, cart_api, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                shimmerRecycler.hideShimmerAdapter();

                Log.e("sadfFSFS",response);
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    String total=jsonObject.getString("total");

                    int amount=Integer.parseInt(total);
                    // Uses the same threshold test as Cart_Api, but a met threshold here only
                    // updates TotalAmount and never shows the badge.
                    if(!Descount_Max_Amount.equals("") && amount>=Integer.parseInt(Descount_Max_Amount))
                    {
                        // Uses the same rounding as Cart_Api: 1200 at 10% shows 1200 - 12000/100 =
                        // 1080.
                        TotalAmount.setText("₹ "+(amount-(amount*Integer.parseInt(Descount_Per))/100));
                    }else
                    {
                        // A total that fell below the threshold no longer shows the offer badge.
                        Special_Aria.setVisibility(View.GONE);
                        TotalAmount.setText("₹ "+total);
                    }
                    TotalPrice.setText("₹ "+total);



                    JSONArray jsonArray=jsonObject.getJSONArray("data");
                    for (int i=0;i<jsonArray.length();i++)
                    {
                        JSONObject jsonObject1=jsonArray.getJSONObject(i);
                        Pro_Name.add(jsonObject1.getString("product_name"));
                        Pro_Cat.add(jsonObject1.getString("product_cat"));
                        Pro_Sub_Cat.add(jsonObject1.getString("product_subcat"));
                        Pro_qunat.add(jsonObject1.getString("quantity"));
                        Pro_Amount.add(jsonObject1.getString("total_price"));
                        Pro_ID.add(jsonObject1.getString("product_id"));
                        Pro_Image.add(jsonObject1.getString("images"));

                    }

                    // Redraws through the existing adapter instead of building a new one.
                    cartAdapter.notifyDataSetChanged();
                    // Once the last item has been deleted the count is 0, so the screen switches
                    // to the empty-cart area.
                    if(linearLayoutManager.getItemCount()==0)
                    {
                        Continue_Aria.setVisibility(View.VISIBLE);
                        Itom_Aria.setVisibility(View.GONE);
                        Continue.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // A failed refetch only hides the shimmer; the cleared lists stay empty until
                // another load.
                shimmerRecycler.hideShimmerAdapter();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                SharedPreferences sharedPreferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
                params.put("user_id", sharedPreferences.getString("USER_EMAIL",""));
                Log.e("user_id",sharedPreferences.getString("USER_EMAIL",""));
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
}
