package com.jalvonor.yantrabazaar.API_URL;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Base address that endpoint file names are appended to.
 */
public class API {

    public static String API_URL = "https://shop.example/api/";

    private static RequestQueue requestQueue;

    /**
     * The one request queue that every screen and adapter sends through, so its worker threads
     * are started once for the app rather than once per request.
     */
    public static RequestQueue requestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

}
