/*
 * Shows one category's page: a banner slider, a sideways grid of that category's subcategories and
 * a two-column grid of featured products, plus call, cart and back controls. onCreate finds the
 * views and then sends three Volley POST requests, one per section. The requests run independently
 * and fill their sections in whatever order the responses arrive. Each response is parsed from a
 * top-level "data" array into parallel string lists kept in fields, and those lists are handed to
 * an adapter. The category id and name come from the launching intent's "Cat_Id" and "Cat_Name"
 * extras.
 */
package com.jalvonor.yantrabazaar;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.jalvonor.yantrabazaar.API_URL.API;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubCategoryActivity extends AppCompatActivity {
    /**
     * Slider that SliderImagesApi fills once the banner response arrives.
     */
    private SliderLayout mDemoSlider;
    /**
     * Banner image URLs in response order. The slider loop reads them by its loop counter, so this
     * list must start empty.
     */
    ArrayList<String> slidimg = new ArrayList<>();
    RecyclerView Sub_Category, Products;
    TextView SubCatName;
    RelativeLayout Loader;
    /**
     * Parallel lists for the subcategory grid: index i in each of the three belongs to the same
     * subcategory, so Sub_Category_Api appends to them together.
     */
    ArrayList<String> CatrgoryImage = new ArrayList<>();
    ArrayList<String> CategoryName = new ArrayList<>();
    ArrayList<String> CategoryId = new ArrayList<>();
    /**
     * Parallel lists for the product grid, appended together per item in ProductApi and shared
     * with SubProductAdapter. The adapter sends ProductId to the detail screen and ID in wishlist
     * requests.
     */
    ArrayList<String> ProductImage = new ArrayList<>();
    ArrayList<String> ProductName = new ArrayList<>();
    ArrayList<String> ProductSalePrice = new ArrayList<>();
    ArrayList<String> ProductRealPrice = new ArrayList<>();
    ArrayList<String> ProductId = new ArrayList<>();
    ArrayList<String> ID = new ArrayList<>();
    /**
     * Placeholder lists, the first for subcategories and the second for products. Each is shown
     * when its request starts and hidden when a response arrives.
     */
    ShimmerRecyclerView shimmerRecycler, shimmerRecycler2;
    /**
     * Request code passed along with the CALL_PHONE permission request.
     */
    int REQUEST_PHONE_CALL = 0;

    /**
     * The category id travels in the POST body built by getParams, not after the trailing '?'.
     */
    String sub_cat_api = API.API_URL+"subcategory.php?";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);
        shimmerRecycler = (ShimmerRecyclerView)findViewById(R.id.shimmer_recycler_view);
        shimmerRecycler2 = (ShimmerRecyclerView)findViewById(R.id.shimmer_recycler_view2);
        // Hides the action bar; call, cart and back are separate views in this layout.
        getSupportActionBar().hide();
        TextView call = (TextView) findViewById(R.id.call);
        Loader = (RelativeLayout) findViewById(R.id.loader);
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialing happens only in the else branch, so a tap without the permission just
                // asks for it and places no call; a later tap dials once the permission is
                // granted.
                if (ContextCompat.checkSelfPermission(SubCategoryActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(SubCategoryActivity.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PHONE_CALL);
                } else {
                    String phone = "5550100100";
                    // ACTION_CALL dials straight away rather than opening the dialer, which is why
                    // CALL_PHONE is checked first.
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + phone));
                    startActivity(intent);
                }
            }
        });
        ImageView cart = (ImageView) findViewById(R.id.cart);
        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent CartViewer = new Intent(getApplicationContext(), CartActivity.class);
                // The intent is started with the application context rather than the activity, so
                // Android requires FLAG_ACTIVITY_NEW_TASK.
                CartViewer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(CartViewer);
            }
        });
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SubCategoryActivity.this.finish();
            }
        });
        mDemoSlider = (SliderLayout) findViewById(R.id.slider);
        // Volley delivers responses later on the main thread, after onCreate has found every view
        // the callbacks use. That is why starting this request before the grids are set up works.
        SliderImagesApi();

        SubCatName = (TextView) findViewById(R.id.subcategoryname);
        // With Cat_Name "Pumps" this reads "TOP Pumps CATEGORIES"; a missing extra gives "TOP null
        // CATEGORIES".
        SubCatName.setText("TOP " + getIntent().getStringExtra("Cat_Name") + " CATEGORIES");

        Sub_Category = (RecyclerView) findViewById(R.id.sub_category);
        // Three rows scrolling sideways, so items fill each column top to bottom before moving
        // right.
        GridLayoutManager subCategoryLayoutManager = new GridLayoutManager(getApplicationContext(),3,LinearLayoutManager.HORIZONTAL,false);
        Sub_Category.setLayoutManager(subCategoryLayoutManager);
        Sub_Category_Api();
        Products = (RecyclerView) findViewById(R.id.products);
        // Two columns scrolling vertically.
        GridLayoutManager productLayoutManager = new GridLayoutManager(getApplicationContext(),2);
        Products.setLayoutManager(productLayoutManager);
        ProductApi();
    }

    /**
     * Fetches featured products with an empty POST body and appends each one to the product lists.
     * Calling it again appends to the lists rather than replacing them.
     */
    private void ProductApi() {
        shimmerRecycler2.showShimmerAdapter();
        RequestQueue requestQueue = API.requestQueue(SubCategoryActivity.this);

        String api = API.API_URL+"featured.php?";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, api, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                shimmerRecycler2.hideShimmerAdapter();
                Log.e("sadfFSFS", response);
                try {
                    JSONObject jsonObject1 = new JSONObject(response);
                    JSONArray jsonArray = jsonObject1.getJSONArray("data");
                    // Each item is appended to all six lists in one step, which keeps their
                    // indices aligned.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        ProductImage.add(jsonObject.getString("first_img"));
                        ProductName.add(jsonObject.getString("name"));
                        ProductRealPrice.add(jsonObject.getString("actual_price"));
                        ProductSalePrice.add(jsonObject.getString("sell_price"));
                        ProductId.add(jsonObject.getString("product_id"));
                        ID.add(jsonObject.getString("id"));
                        // A fresh adapter over the same shared lists is set after each append, so
                        // after the last item the grid shows every row. An empty "data" array sets
                        // no adapter and leaves the grid blank.
                        SubProductAdapter subProductAdapter = new SubProductAdapter(getApplicationContext(), ProductImage, ProductName, ProductRealPrice, ProductSalePrice, ProductId,ID);
                        Products.setAdapter(subProductAdapter);
                        Products.setHasFixedSize(true);
                        Products.setNestedScrollingEnabled(false);
                        Products.setFocusableInTouchMode(false);
                    }
                } catch (JSONException e) {
                    // A bad body or a missing key stops parsing at that point. Items already
                    // appended stay, and a key missing partway through an item leaves that item's
                    // earlier lists one entry longer.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the shimmer is shown again, so the section keeps its loading
                // look; nothing is retried here.
                shimmerRecycler2.showShimmerAdapter();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The featured endpoint receives no form fields.
                return new HashMap<>();
            }
        };
        // Initial timeout of zero milliseconds, with Volley's default retry count and backoff
        // multiplier. Every request in these files uses this same policy.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }

    /**
     * Fetches the subcategories of the "Cat_Id" category and fills the sideways grid the same way
     * ProductApi fills the product grid.
     */
    private void Sub_Category_Api() {
        shimmerRecycler.showShimmerAdapter();
        RequestQueue requestQueue = API.requestQueue(SubCategoryActivity.this);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, sub_cat_api, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                shimmerRecycler.hideShimmerAdapter();
                Log.e("sadfFSFS", response);
                try {
                    JSONObject jsonObject1 = new JSONObject(response);
                    JSONArray jsonArray = jsonObject1.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // id, image and name are appended in that order, so a missing image or
                        // name leaves CategoryId longer than the others.
                        CategoryId.add(jsonObject.getString("id"));
                        CatrgoryImage.add(jsonObject.getString("image"));
                        CategoryName.add(jsonObject.getString("name"));
                        AllCategoriesAdapter subCategoriesAdapter = new AllCategoriesAdapter(getApplicationContext(), CatrgoryImage, CategoryName, CategoryId);
                        Sub_Category.setAdapter(subCategoriesAdapter);
                        Sub_Category.setHasFixedSize(true);
                        Sub_Category.setNestedScrollingEnabled(false);
                        Sub_Category.setFocusableInTouchMode(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                shimmerRecycler.showShimmerAdapter();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> fields = new HashMap<>();
                // Volley calls getParams when it builds the request body, and the extra is read
                // from the intent at that moment.
                fields.put("catid", getIntent().getStringExtra("Cat_Id"));
                Log.e("catid", getIntent().getStringExtra("Cat_Id"));

                return fields;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }

    /**
     * Loads banner images and adds one slide per item. Transformer, indicator and timing are set
     * only after the whole array parses, so they stay unset if the request fails or the JSON is
     * bad.
     */
    private void SliderImagesApi() {
        RequestQueue mRequestQue = API.requestQueue(getApplicationContext());
        String api = API.API_URL+"cat_banner.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, api,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("All_Category_res", response);
                        try {
                            JSONObject jsonObject1 = new JSONObject(response);

                            JSONArray jsonarray = jsonObject1.getJSONArray("data");
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject jsonObject = jsonarray.getJSONObject(i);
                                slidimg.add(jsonObject.getString("image"));

                                TextSliderView textSliderView = new TextSliderView(SubCategoryActivity.this);
                                // slidimg.get(i) is this item's URL only because slidimg is filled
                                // nowhere but this loop and starts empty.
                                textSliderView
                                        .image(slidimg.get(i))
                                        .setScaleType(BaseSliderView.ScaleType.Fit);

                                // The URL is also stored under "extra" in the slide's bundle.
                                textSliderView.bundle(new Bundle());
                                textSliderView.getBundle()
                                        .putString("extra", slidimg.get(i));
                                mDemoSlider.addSlider(textSliderView);
                            }

                            mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
                            mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                            mDemoSlider.setCustomAnimation(new DescriptionAnimation());
                            // Slides advance every 4000 ms.
                            mDemoSlider.setDuration(4000);

                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }},
                new Response.ErrorListener() {
                    // Failures are ignored and the slider stays empty.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQue.add(stringRequest);
    }


}
