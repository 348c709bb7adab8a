/*
 * Binds featured products to rows of a grid and lets each row add or remove the product from the
 * user's wishlist. The adapter keeps the very lists passed to its constructor, so it sees whatever
 * the caller has appended to them. Each bind fills the text and image, resets the wishlist icons
 * and attaches three click listeners that capture the row's position. The row itself opens the
 * product detail screen, and the two icons post to the wishlist endpoint. Icon state lives only in
 * the row's views and is not loaded from the server, so every bind shows the not-added state.
 */
package com.jalvonor.yantrabazaar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.jalvonor.yantrabazaar.API_URL.API;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SubProductAdapter extends RecyclerView.Adapter<SubProductAdapter.ViewHolder> {
    /**
     * This is the application context. Activities started from it therefore need
     * FLAG_ACTIVITY_NEW_TASK, and Glide loads follow the application's lifecycle rather than a
     * screen's.
     */
    Context context;
    /**
     * Parallel lists indexed by adapter position. getItemCount uses ProductName's size, so every
     * other list must be at least that long.
     */
    ArrayList<String> ProductImage = new ArrayList<>();
    ArrayList<String> ProductName = new ArrayList<>();
    ArrayList<String> ProductSalePrice = new ArrayList<>();
    ArrayList<String> ProductRealPrice = new ArrayList<>();
    ArrayList<String> ProductId = new ArrayList<>();
    ArrayList<String> ID = new ArrayList<>();

    /**
     * Stores the given lists by reference, not copies. The parameter order puts the real price
     * before the sale price.
     */
    public SubProductAdapter(Context applicationContext, ArrayList<String> productImage, ArrayList<String> productName, ArrayList<String> productRealPrice, ArrayList<String> productSalePrice, ArrayList<String> productId, ArrayList<String> id) {
        this.context = applicationContext;
        this.ProductImage = productImage;
        this.ProductName = productName;
        this.ProductRealPrice = productRealPrice;
        this.ProductSalePrice = productSalePrice;
        this.ProductId = productId;
        this.ID = id;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_lay, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        holder.Product_Name.setText(ProductName.get(position));
        // Prices are shown as received, so "499" becomes "Rs. 499".
        holder.Sale_Price.setText("Rs. " + ProductSalePrice.get(position));
        holder.Real_Price.setText("Rs. " + ProductRealPrice.get(position));
        // The strike-through flag is OR-ed in, which keeps the TextView's other paint flags, so
        // the real price shows crossed out beside the sale price.
        holder.Real_Price.setPaintFlags(holder.Real_Price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        Glide.with(context).load(ProductImage.get(position)).into(holder.Product_Image);
        // A recycled row starts in the not-added state, as a new row does, not in its last
        // product's.
        holder.fav_add.setVisibility(View.VISIBLE);
        holder.fav_remove.setVisibility(View.GONE);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                // The detail screen receives ProductId, while the wishlist requests below send ID;
                // the two lists hold different keys from the response.
                intent.putExtra("Product_ID", ProductId.get(position));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        holder.fav_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the not-added state sends a request, and the icons flip after the server
                // answers "1", not on the tap.
                if (holder.fav_remove.getVisibility() == View.GONE) {
                    holder.Loader.setVisibility(View.VISIBLE);
                    RequestQueue requestQueue = API.requestQueue(context);

                    String api = API.API_URL+"wishlist.php?";
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, api, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            holder.Loader.setVisibility(View.GONE);
                            Log.e("sadfFSFS", response);
                            try {
                                JSONObject jsonObject1 = new JSONObject(response);
                                String success = jsonObject1.getString("success");
                                // A "1" flips the icons and confirms, a "0" shows a generic error,
                                // and any other value is shown to the user as the message itself.
                                if (success.equalsIgnoreCase("1")) {
                                    // Icons flip only while the row still shows this product.
                                    if (holder.getLayoutPosition() == position) {
                                        holder.fav_remove.setVisibility(View.VISIBLE);
                                        holder.fav_add.setVisibility(View.GONE);
                                    }
                                    Toast.makeText(context, "Product added in wishlist", Toast.LENGTH_SHORT).show();
                                } else if (success.equalsIgnoreCase("0")) {
                                    Toast.makeText(context, "Something want wrong", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, success, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On network failure only the loading view is hidden; the icons stay
                            // as they were.
                            holder.Loader.setVisibility(View.GONE);
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> fields = new HashMap<>();
                            // position is the value captured at bind time, so the ID sent is the
                            // one this row was bound with.
                            fields.put("product_id", ID.get(position));
                            Log.e("product_id", ID.get(position));

                            SharedPreferences sharedPreferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);

                            // The user is identified by the value stored under USER_EMAIL in the
                            // "Login" preferences.
                            fields.put("user_id", sharedPreferences.getString("USER_EMAIL", ""));
                            Log.e("user_id", sharedPreferences.getString("USER_EMAIL", ""));

                            return fields;
                        }
                    };
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    requestQueue.add(stringRequest);
                } else {
                    // When fav_remove is already visible, the icons reset to the not-added state
                    // locally, with no request.
                    holder.fav_remove.setVisibility(View.GONE);
                    holder.fav_add.setVisibility(View.VISIBLE);

                }


            }
        });

        holder.fav_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike adding, the icons flip back to not-added at tap time, before the request
                // goes out, so a "0" reply or a network error leaves them in that state.
                if (holder.fav_add.getVisibility() == View.GONE) {
                    holder.fav_add.setVisibility(View.VISIBLE);
                    holder.fav_remove.setVisibility(View.GONE);
                    holder.Loader.setVisibility(View.VISIBLE);
                    RequestQueue requestQueue = API.requestQueue(context);

                    String api = API.API_URL+"wishlist.php?";
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, api, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            holder.Loader.setVisibility(View.GONE);
                            Log.e("sadfFSFS", response);
                            try {
                                JSONObject jsonObject1 = new JSONObject(response);
                                String success = jsonObject1.getString("success");
                                if (success.equalsIgnoreCase("1")) {
                                    if (holder.getLayoutPosition() == position) {
                                        holder.fav_add.setVisibility(View.VISIBLE);
                                        holder.fav_remove.setVisibility(View.GONE);
                                    }
                                    Toast.makeText(context, "Product remove from wishlist", Toast.LENGTH_SHORT).show();
                                } else if (success.equalsIgnoreCase("0")) {
                                    Toast.makeText(context, "Something want wrong", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, success, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            holder.Loader.setVisibility(View.GONE);
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            // Same endpoint and fields as the add request; only the icon handling
                            // and the toast text differ.
                            Map<String, String> fields = new HashMap<>();
                            fields.put("product_id", ID.get(position));
                            Log.e("product_id", ID.get(position));

                            SharedPreferences sharedPreferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);

                            fields.put("user_id", sharedPreferences.getString("USER_EMAIL", ""));
                            Log.e("user_id", sharedPreferences.getString("USER_EMAIL", ""));

                            return fields;
                        }
                    };
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    requestQueue.add(stringRequest);
                } else {
                    // If fav_add is visible too, the icons switch to the added state locally, with
                    // no request.
                    holder.fav_add.setVisibility(View.GONE);
                    holder.fav_remove.setVisibility(View.VISIBLE);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // The row count follows ProductName, so rows appended to the shared lists count as soon as
        // the adapter is asked again.
        return ProductName.size();
    }

    private void AddWishlistApi() {
    }

    /**
     * Looks up each row's views once, when the row is inflated, so later binds reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView Product_Name, Sale_Price, Real_Price;
        ImageView Product_Image, fav_add, fav_remove;
        RelativeLayout Loader;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            Product_Name = itemView.findViewById(R.id.product_name);
            Sale_Price = itemView.findViewById(R.id.sale_price);
            Real_Price = itemView.findViewById(R.id.real_price);
            Product_Image = itemView.findViewById(R.id.product_image);
            fav_add = itemView.findViewById(R.id.favadd);
            fav_remove = itemView.findViewById(R.id.favremove);
            // Per-row loading view, shown while a wishlist request for this row is pending.
            Loader = itemView.findViewById(R.id.loader);
        }
    }
}
