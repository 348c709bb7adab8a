/*
 * Supplies this fragment's screen by inflating fragment_latest_products whenever the fragment
 * creates its view. Four parallel string lists of four entries each are held per instance, where
 * index i in every list describes the same product: image address, name, sale price and real
 * price.
 */
package com.jalvonor.yantrabazaar.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvonor.yantrabazaar.R;

import java.util.ArrayList;
import java.util.Arrays;

public class LatestProductsFragment extends Fragment {

    RecyclerView Products;
    ArrayList<String> ProductImage =new ArrayList<>(Arrays.asList("https://www.robotics.tu-berlin.de/fileadmin/_processed_/d/d0/csm_pisa_softhand_5ca03f4d78.png",
            "https://www.hexbug.com/media/catalog/product/cache/1//550x/9df78eab33525d08d6e5fb8d27136e95/f/i/file_2_1.png",
            "https://media.digikey.com/Photos/Arduino/A000005.jpg",
            "https://cdn-reichelt.de/bilder/web/xxl_ws/B300/ARDUINO_UNO_A01.png"));
    ArrayList<String> ProductName =new ArrayList<>(Arrays.asList("Robot Part",
            "VEX IQ Robotics Construction",
            "Arduno",
            "Best Part"));
    ArrayList<String> ProductSalePrice =new ArrayList<>(Arrays.asList("500",
            "600",
            "700",
            "800"));
    ArrayList<String> ProductRealPrice =new ArrayList<>(Arrays.asList("1000",
            "1200",
            "1400",
            "1600  "));
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would return the container instead, and attaching it
        // again would fail.
        return inflater.inflate(R.layout.fragment_latest_products,container,false);
    }
}
