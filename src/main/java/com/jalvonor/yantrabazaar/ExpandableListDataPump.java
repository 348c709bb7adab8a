/*
 * Builds a map from category name to a list of strings for an expandable list by posting a request
 * to the category endpoint and filling the map from its response. The map is returned at once and
 * stays empty until Volley delivers the response later. Callers that read it immediately see no
 * entries, and must keep the same instance to see the keys appear.
 */
package com.jalvonor.yantrabazaar;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalvonor.yantrabazaar.API_URL.API;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpandableListDataPump {

    public static HashMap<String, List<String>> getData(Context context) {
        HashMap<String, List<String>> expandableListDetail = new HashMap<String, List<String>>();

        List<String> cricket = new ArrayList<String>();
        cricket.add("India");
        cricket.add("Pakistan");
        cricket.add("Australia");
        cricket.add("England");
        cricket.add("South Africa");

        List<String> football = new ArrayList<String>();
        football.add("Brazil");
        football.add("Spain");
        football.add("Germany");
        football.add("Netherlands");
        football.add("Italy");

        List<String> others = new ArrayList<String>();
        others.add("United States");
        others.add("Spain");
        others.add("Argentina");
        others.add("France");
        others.add("Russia");

        // The map is filled asynchronously once the category request completes
        RequestQueue requestQueue = API.requestQueue(context);
        String url = API.API_URL+"all_cat_data.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("All_Category_res",response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // The response must be an object whose "data" array holds objects with
                            // a "name" string; a missing key throws JSONException and ends the
                            // loop.
                            JSONArray dataAr = object.getJSONArray("data");
                            for (int i = 0;i<dataAr.length();i++){
                                JSONObject object1 = dataAr.getJSONObject(i);
                                // Every key gets the same cricket list instance, so a change to
                                // one group's children shows under all groups. A repeated name
                                // overwrites the earlier put and leaves a single key.
                                expandableListDetail.put(object1.getString("name"), cricket);

                            }

                        } catch (JSONException e) {
                            // A parse error part way through leaves the entries already put in the
                            // map.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

        return expandableListDetail;
    }
}
