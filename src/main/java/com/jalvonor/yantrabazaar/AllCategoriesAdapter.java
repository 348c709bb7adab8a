/*
 * Shows one row per category, with a name and a Glide-loaded image. Tapping a row opens
 * SubCategoryActivity with that category's name and id. The caller passes three parallel lists
 * where index i of each describes the same category.
 */
package com.jalvonor.yantrabazaar;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

class AllCategoriesAdapter extends RecyclerView.Adapter<AllCategoriesAdapter.ViewHolder>
{
    Context context;
    ArrayList<String> CatrgoryImage=new ArrayList<>();
    ArrayList<String> CategoryName=new ArrayList<>();
    ArrayList<String> CategoryId=new ArrayList<>();

    /**
     * The lists are stored by reference, so whatever the caller later changes in them is what the
     * next bind reads.
     */
    public AllCategoriesAdapter(Context context, ArrayList<String> categoryImage, ArrayList<String> categoryName, ArrayList<String> categoryId) {
        this.context = context;
        CatrgoryImage = categoryImage;
        CategoryName = categoryName;
        CategoryId = categoryId;
    }

    @NonNull
    @Override
    public AllCategoriesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only to resolve the row's layout params.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.categorys_lay,parent,false);
        return new AllCategoriesAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int i) {

        holder.Name.setText(CategoryName.get(i));
        try {
            // If Glide throws while starting the load, the bundled logo is shown instead.
            Glide.with(context).load(CatrgoryImage.get(i)).into(holder.Image);
        }catch (Exception e)
        {
            Glide.with(context).load(R.drawable.yb_logo).into(holder.Image);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,SubCategoryActivity.class);
                // Required because context need not be an Activity, and starting an activity from
                // a non-Activity context needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("Cat_Name",CategoryName.get(i));
                intent.putExtra("Cat_Id",CategoryId.get(i));
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The name list alone sets the row count, so the image and id lists must be at least as
        // long or get(i) throws.
        return CategoryName.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView Name;
        ImageView Image;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            Image=itemView.findViewById(R.id.image);
            Name=itemView.findViewById(R.id.name);
        }
    }

}
