/*
 * Builds the home screen in onCreate from three parts. Two category lists are filled by one POST
 * to all_cat_data.php. A hidden menu's expandable list is rebuilt from ExpandableListDataPump's
 * map on each opening. Three product fragments are added once. The category response fills four
 * parallel lists and only then sets both adapters, so the grid and header list stay empty until it
 * arrives, or for good if it fails.
 */
package com.jalvonor.yantrabazaar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.SimpleExpandableListAdapter;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalvonor.yantrabazaar.API_URL.API;
import com.jalvonor.yantrabazaar.Fragments.BestsellerProductsFragment;
import com.jalvonor.yantrabazaar.Fragments.FeaturedProductsFragment;
import com.jalvonor.yantrabazaar.Fragments.LatestProductsFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: the category grid, a category menu, the three product sections and the way to the
 * wishlist.
 */
public class HomePageActivity extends AppCompatActivity {
    /**
     * Categories is the three-column grid; Header_Categories is the list inside the menu.
     */
    RecyclerView Categories, Header_Categories;
    LinearLayout Category_Menu;
    ExpandableListView expandableListView;
    /**
     * Maps each group name to its child names; it is read on every menu opening and never copied.
     */
    HashMap<String, List<String>> expandableListDetail;
    /**
     * Filled in step by Category_Api, so index i of these four lists is the same category.
     */
    ArrayList<String> CatrgoryImage = new ArrayList<>();
    ArrayList<String> CategoryName = new ArrayList<>();
    ArrayList<String> CategoryId = new ArrayList<>();
    /**
     * Holds drawable resource ids, one per category, for the header list.
     */
    ArrayList<Integer> CategoryIcon = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        getSupportActionBar().hide();

        Categories = (RecyclerView) findViewById(R.id.categories);
        // Three columns, so six categories fill two rows.
        Categories.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        // The grid scrolls with its parent instead of on its own.
        Categories.setNestedScrollingEnabled(false);
        Header_Categories = (RecyclerView) findViewById(R.id.header_categories);
        Header_Categories.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        Category_Menu = (LinearLayout) findViewById(R.id.category_menu);
        expandableListView = (ExpandableListView) findViewById(R.id.expandable_list);
        expandableListDetail = ExpandableListDataPump.getData(this);
        Category_Api();

        findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap on the menu button flips the menu; only the opening branch rebuilds the
                // adapter.
                if (Category_Menu.getVisibility() == View.VISIBLE) {
                    Category_Menu.setVisibility(View.GONE);
                } else {
                    // The pump's map fills only once its request has answered, so the list is
                    // built from it each time the menu opens.
                    expandableListView.setAdapter(CategoryMenuAdapter());
                    Category_Menu.setVisibility(View.VISIBLE);
                }
            }
        });

        findViewById(R.id.wishlist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), WishlistActivity.class));
            }
        });

        // On recreation the fragment manager restores the three fragments itself; adding them
        // again would stack duplicates in each container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.featured_products, new FeaturedProductsFragment())
                    .add(R.id.latest_products, new LatestProductsFragment())
                    .add(R.id.bestseller_products, new BestsellerProductsFragment())
                    .commit();
        }
    }

    /**
     * Turns each map entry into a group row and each entry's list into child rows. Every row is
     * keyed "name" and drawn into android.R.id.text1 of the platform layouts. Groups follow the
     * HashMap's iteration order, so their order on screen is not fixed.
     */
    private SimpleExpandableListAdapter CategoryMenuAdapter() {
        List<Map<String, String>> groups = new ArrayList<>();
        List<List<Map<String, String>>> children = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : expandableListDetail.entrySet()) {
            groups.add(Collections.singletonMap("name", entry.getKey()));
            List<Map<String, String>> items = new ArrayList<>();
            for (String child : entry.getValue()) {
                items.add(Collections.singletonMap("name", child));
            }
            children.add(items);
        }
        String[] from = {"name"};
        int[] to = {android.R.id.text1};
        return new SimpleExpandableListAdapter(this, groups, android.R.layout.simple_expandable_list_item_1, from, to,
                children, android.R.layout.simple_list_item_1, from, to);
    }

    /**
     * Loads the top-level categories into the grid and the menu's header list.
     */
    private void Category_Api() {
        RequestQueue requestQueue = API.requestQueue(HomePageActivity.this);
        // The POST carries no parameters, so every user gets the same list.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, API.API_URL + "all_cat_data.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("All_Category_res", response);
                try {
                    // Expects a "data" array of objects with "id", "image" and "name"; a missing
                    // key throws and skips setting both adapters.
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
                    // Appends without clearing, which relies on the lists starting empty and on
                    // the request running once per onCreate.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        CategoryId.add(jsonObject.getString("id"));
                        CatrgoryImage.add(jsonObject.getString("image"));
                        CategoryName.add(jsonObject.getString("name"));
                        // Every category gets the same logo drawable in the header list.
                        CategoryIcon.add(R.drawable.yb_logo);
                    }
                    // Both adapters share CategoryName; only the grid also gets the images and
                    // ids.
                    Categories.setAdapter(new AllCategoriesAdapter(getApplicationContext(), CatrgoryImage, CategoryName, CategoryId));
                    Header_Categories.setAdapter(new Header_caregoriesAdapter(getApplicationContext(), CategoryIcon, CategoryName));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
}
