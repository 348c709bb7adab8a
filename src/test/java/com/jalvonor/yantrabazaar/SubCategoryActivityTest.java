package com.jalvonor.yantrabazaar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.NetworkDispatcher;
import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SubCategoryActivityTest extends ShopApiTest {

    private SubCategoryActivity open() {
        Intent intent = new Intent().putExtra("Cat_Name", "Power Tools").putExtra("Cat_Id", "1");
        SubCategoryActivity activity = Robolectric.buildActivity(SubCategoryActivity.class, intent).setup().get();
        final RecyclerView products = (RecyclerView) activity.findViewById(R.id.products);
        final RecyclerView subCategories = (RecyclerView) activity.findViewById(R.id.sub_category);
        waitUntil(() -> count(products) == 2 && count(subCategories) == 2 && activity.slidimg.size() == 2);
        return activity;
    }

    @Test
    public void showsBannersSubCategoriesAndFeaturedProducts() {
        SubCategoryActivity activity = open();
        assertEquals("TOP Power Tools CATEGORIES", text(activity.findViewById(android.R.id.content), R.id.subcategoryname));
        ViewPagerEx pager = (ViewPagerEx) activity.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        assertEquals(2, ((InfinitePagerAdapter) pager.getAdapter()).getRealCount());
        View subCategory = row((RecyclerView) activity.findViewById(R.id.sub_category), 1);
        assertEquals("Grinders", text(subCategory, R.id.name));
        View product = row((RecyclerView) activity.findViewById(R.id.products), 0);
        assertEquals("Cordless Drill", text(product, R.id.product_name));
        assertEquals("Rs. 1500", text(product, R.id.sale_price));
        assertEquals("Rs. 2000", text(product, R.id.real_price));

        subCategory.performClick();
        Intent next = nextStarted();
        assertEquals(SubCategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Grinders", next.getStringExtra("Cat_Name"));
        assertEquals("12", next.getStringExtra("Cat_Id"));
        activity.findViewById(R.id.cart).performClick();
        assertEquals(CartActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void callAsksForPermissionThenDials() {
        SubCategoryActivity activity = open();
        activity.findViewById(R.id.call).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNotEquals(Intent.ACTION_CALL, nextStarted().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.findViewById(R.id.call).performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550100100", call.getDataString());
    }

    @Test
    public void reopeningStartsNoMoreRequestThreads() {
        open();
        long threads = requestThreads();
        open();
        assertEquals(threads, requestThreads());
    }

    private static long requestThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }
}
