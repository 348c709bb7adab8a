/*
 * Shows a user's wishlist as RecyclerView rows and lets each row either open its product or remove
 * it on the server. The caller passes six parallel lists, and index i in each of them describes
 * one row; the row count comes from the name list. Binding a row fills in its text and image and
 * wires two clicks. Tapping the row opens ProductDetailActivity with that row's product id. The
 * delete icon posts that row's delete id and the stored user value through API's shared queue, and
 * a success reply opens HomePageActivity rather than editing the lists here.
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

public class WishLishProductAdapter extends RecyclerView.Adapter<WishLishProductAdapter.ViewHolder> {
    /**
     * Per-row data indexed by adapter position; the constructor replaces these empty lists with
     * the caller's own list objects, so any later change the caller makes to them shows up here.
     */
    ArrayList<String> ProductImage =new ArrayList<>();
    ArrayList<String> ProductName =new ArrayList<>();
    ArrayList<String> ProductSalePrice =new ArrayList<>();
    ArrayList<String> ProductRealPrice=new ArrayList<>();
    /**
     * ProductId is what the detail screen receives, while ID is what the delete request sends as
     * product_id; the two lists are kept apart and need not hold the same values.
     */
    ArrayList<String> ProductId=new ArrayList<>();
    ArrayList<String> ID=new ArrayList<>();
    Context context;

    public WishLishProductAdapter(Context context, ArrayList<String> productImage, ArrayList<String> productName, ArrayList<String> productRealPrice, ArrayList<String> productSalePrice, ArrayList<String> productId,ArrayList<String> productDeleteId)
    {
        this.context=context;
        ProductImage =productImage;
        ProductName=productName;
        ProductRealPrice=productRealPrice;
        ProductSalePrice=productSalePrice;
        ProductId=productId;
        ID=productDeleteId;
    }

    @NonNull
    @Override
    public WishLishProductAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wishlist_lay,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {

        viewHolder.Product_Name.setText(ProductName.get(position));
        // Prices are shown as given with a "Rs. " prefix, and the real price is struck through by
        // OR-ing the flag in, which keeps the paint flags the text view already has.
        viewHolder.Sale_Price.setText("Rs. "+ProductSalePrice.get(position));
        viewHolder.Real_Price.setText("Rs. "+ProductRealPrice.get(position));
        viewHolder.Real_Price.setPaintFlags(viewHolder.Real_Price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Glide fetches the image off the main thread and sets it on the row's image view once it
        // is ready.
        Glide.with(context).load(ProductImage.get(position)).into(viewHolder.Product_Image);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(context,ProductDetailActivity.class);
                intent.putExtra("Product_ID",ProductId.get(position));
                // The adapter's context may not be an Activity, and starting an activity from a
                // non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's loader stays visible until either the response listener or the error
                // listener hides it.
                viewHolder.Loader.setVisibility(View.VISIBLE);
                // Sent through the app's shared request queue.
                RequestQueue requestQueue = API.requestQueue(context);
                String Url = API.API_URL +"wishlist_delete.php?";

                StringRequest stringRequest=new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        viewHolder.Loader.setVisibility(View.GONE);
                        Log.e("sadfFSFS",response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status =jsonObject.getString("status");
                            // Only a status of "1" counts as success; any other value shows the
                            // failure toast, and so does a missing key or non-JSON body, caught
                            // below. The list is left unchanged.
                            if (status.equalsIgnoreCase("1"))
                            {
                                // On success the app goes to HomePageActivity instead of removing
                                // the row from these lists.
                                Intent intent =new Intent(context,HomePageActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Toast.makeText(context,"Product delete from wishlist",Toast.LENGTH_SHORT).show();
                                context.startActivity(intent);
                            }
                            else {
                                Toast.makeText(context,"Something want wrong",Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(context,"Something want wrong",Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        viewHolder.Loader.setVisibility(View.GONE);
                        Toast.makeText(context,"Something want wrong",Toast.LENGTH_SHORT).show();
                    }
                })
                {

                    // Volley calls this while building the POST body, so the values are read at
                    // send time and sent form-encoded; product_id takes the delete id from ID, not
                    // from ProductId.
                    @Override
                    protected Map<String, String> getParams()
                    {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("product_id",ID.get(position));
                        Log.e("product_id",ID.get(position));
                        // user_id comes from the USER_EMAIL entry of the "Login" preferences, and
                        // an empty string is sent if none is stored.
                        SharedPreferences sharedPref = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
                        params.put("user_id",sharedPref.getString("USER_EMAIL",""));
                        Log.e("user_id",sharedPref.getString("USER_EMAIL",""));
                        return params;
                    }

                };
                // The first argument is the timeout in milliseconds; 0 reaches the connection as
                // its connect and read timeout, which HttpURLConnection treats as no limit, while
                // the retry count and backoff keep Volley's defaults.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                        0,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue.add(stringRequest);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count follows the name list, so every other list must have at least as many entries
        // or binding a row throws IndexOutOfBoundsException.
        return ProductName.size();
    }
    /**
     * Looks up each child view once when a row is inflated, so binding a recycled row only sets
     * values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView Product_Name;
        TextView Sale_Price;
        TextView Real_Price;
        ImageView Product_Image;
        ImageView delete;
        RelativeLayout Loader;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            Product_Name=itemView.findViewById(R.id.product_name);
            Sale_Price=itemView.findViewById(R.id.sale_price);
            Real_Price=itemView.findViewById(R.id.real_price);
            Product_Image=itemView.findViewById(R.id.product_image);
            delete=itemView.findViewById(R.id.delete);
            Loader=itemView.findViewById(R.id.loader);
        }
    }
}
