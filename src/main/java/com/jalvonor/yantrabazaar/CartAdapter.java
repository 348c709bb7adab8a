/*
 * Binds each cart row by reading the same position from seven parallel lists, and sends a delete
 * request when a row's delete icon is tapped. Each row shows its own loader while its request
 * runs, and any answer or error hides it again. A status of "1" shows a toast and calls back into
 * the CartActivity given at construction; any other status shows a different toast. The request
 * names the user by the USER_EMAIL value stored in the "Login" preferences.
 */
package com.jalvonor.yantrabazaar;

import android.content.Context;
import android.content.SharedPreferences;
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

/**
 * Shows the cart lines of CartActivity's parallel lists by position; a delete asks the cart
 * screen to reload once the server has removed the line.
 */
public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ViewHolder> {
    /**
     * Used for Glide, toasts, the request queue and the "Login" preferences; inflation uses the
     * parent's context instead.
     */
    Context context;
    /**
     * The seven lists are the caller's own objects, not copies, and are read by index, so entry i
     * of each must describe the same cart line.
     */
    ArrayList<String> ProductName;
    ArrayList<String> ProductCat;
    ArrayList<String> ProductSubCat;
    ArrayList<String> ProductQuantity;
    ArrayList<String> ProductAmount;
    ArrayList<String> ProductId;
    ArrayList<String> ProductImage;
    /**
     * Receives the callback after a successful delete.
     */
    CartActivity cartActivity;

    public CartAdapter(Context context, ArrayList<String> productName, ArrayList<String> productCat, ArrayList<String> productSubCat, ArrayList<String> productQuantity, ArrayList<String> productAmount, ArrayList<String> productId, ArrayList<String> productImage, CartActivity cartActivity) {
        this.context = context;
        ProductName = productName;
        ProductCat = productCat;
        ProductSubCat = productSubCat;
        ProductQuantity = productQuantity;
        ProductAmount = productAmount;
        ProductId = productId;
        ProductImage = productImage;
        this.cartActivity = cartActivity;
    }

    @NonNull
    @Override
    public CartAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cart_lay, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        viewHolder.Product_Name.setText(ProductName.get(position));
        // Category and subcategory are joined with a slash, for example "Power Tools / Drills".
        viewHolder.Product_Cat.setText(ProductCat.get(position) + " / " + ProductSubCat.get(position));
        viewHolder.Quantity.setText("Qty: " + ProductQuantity.get(position));
        viewHolder.Amount.setText("₹ " + ProductAmount.get(position));
        Glide.with(context).load(ProductImage.get(position)).into(viewHolder.Product_Image);

        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loader stays up until the response or error listener hides it.
                viewHolder.Loader.setVisibility(View.VISIBLE);
                RequestQueue requestQueue = API.requestQueue(context);
                String Url = API.API_URL + "cart_delete.php?";

                StringRequest stringRequest = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Hidden before parsing, so a malformed body, which only prints a stack
                        // trace, still clears the loader.
                        viewHolder.Loader.setVisibility(View.GONE);
                        Log.e("sadfFSFS", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            // Only status "1" counts as success; a missing status throws
                            // JSONException and lands in the catch with no toast.
                            if (status.equalsIgnoreCase("1")) {
                                Toast.makeText(context, "Product delete from cart", Toast.LENGTH_SHORT).show();
                                cartActivity.AfterDeleteMessage(cartActivity);
                            } else {
                                Toast.makeText(context, "Something want wrong", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error only hides the loader; nothing is shown to the user.
                        viewHolder.Loader.setVisibility(View.GONE);
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        // Volley calls this when it builds the body, sending the product id at the
                        // bound position and the stored email as user_id, or an empty string when
                        // none is stored.
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("product_id", ProductId.get(position));
                        SharedPreferences sharedPref = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
                        params.put("user_id", sharedPref.getString("USER_EMAIL", ""));
                        return params;
                    }
                };
                // Initial timeout of 0 ms, with Volley's default retry count and backoff
                // multiplier.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue.add(stringRequest);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count comes from the name list only; any shorter parallel list would make
        // onBindViewHolder throw IndexOutOfBoundsException.
        return ProductName.size();
    }

    /**
     * Looks up the row's views once per inflated cart_lay, so rebinding makes no findViewById
     * calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView Product_Name, Product_Cat, Quantity, Amount;
        ImageView Product_Image, delete;
        RelativeLayout Loader;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            Product_Name = itemView.findViewById(R.id.product_name);
            Product_Cat = itemView.findViewById(R.id.product_cat);
            Quantity = itemView.findViewById(R.id.quantity);
            Amount = itemView.findViewById(R.id.amount);
            Product_Image = itemView.findViewById(R.id.product_image);
            delete = itemView.findViewById(R.id.delete);
            Loader = itemView.findViewById(R.id.loader);
        }
    }
}
