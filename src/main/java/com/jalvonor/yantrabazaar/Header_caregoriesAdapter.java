/*
 * RecyclerView adapter that shows one row per entry in the category name list, inflating the
 * header category layout and binding only the name text. The row's views, including the add and
 * minus icons, the sub-category container and the nested list, are looked up once per inflated row
 * in the view holder.
 */
package com.jalvonor.yantrabazaar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

class Header_caregoriesAdapter extends RecyclerView.Adapter<Header_caregoriesAdapter.ViewHolder>{
    Context context;
    ArrayList<Integer> CatrgoryImage=new ArrayList<>();
    ArrayList<String> CategoryName=new ArrayList<>();

    /**
     * Keeps the caller's list references rather than copies, so later changes to those lists show
     * after a notify call.
     */
    public Header_caregoriesAdapter(Context context, ArrayList<Integer> catrgoryImage, ArrayList<String> categoryName) {
        this.context = context;
        CatrgoryImage = catrgoryImage;
        CategoryName = categoryName;
    }

    public class ViewHolder extends  RecyclerView.ViewHolder{
        ImageView Image,Add,Minus;
        TextView Name;
        LinearLayout SubCat;
        RecyclerView SubCatItoms;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            Image=itemView.findViewById(R.id.image);
            Add=itemView.findViewById(R.id.add);
            Minus=itemView.findViewById(R.id.minus);
            Name=itemView.findViewById(R.id.name);
            SubCat=itemView.findViewById(R.id.sub_cat);
            SubCatItoms=itemView.findViewById(R.id.sub_cat_itoms);
        }
    }
    @NonNull
    @Override
    public Header_caregoriesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.header_categorys_lay,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Header_caregoriesAdapter.ViewHolder holder, int i) {
        holder.Name.setText(CategoryName.get(i));
    }

    @Override
    public int getItemCount() {
        // The count comes from the names list, so each bound position indexes only within that
        // list.
        return CategoryName.size();
    }


}
