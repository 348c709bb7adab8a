package com.jalvonor.yantrabazaar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The product rows of the category screen. */
public class SubProductAdapterTest extends ShopApiTest {

    private RecyclerView products() {
        Intent intent = new Intent().putExtra("Cat_Name", "Power Tools").putExtra("Cat_Id", "1");
        SubCategoryActivity activity = Robolectric.buildActivity(SubCategoryActivity.class, intent).setup().get();
        final RecyclerView products = (RecyclerView) activity.findViewById(R.id.products);
        waitUntil(() -> count(products) == 2);
        return products;
    }

    private View firstProduct() {
        return row(products(), 0);
    }

    private static void waitForLoader(View row) {
        waitUntil(() -> row.findViewById(R.id.loader).getVisibility() == View.GONE);
    }

    @Test
    public void tapOpensProductDetail() {
        firstProduct().performClick();
        Intent next = nextStarted();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("YB1007", next.getStringExtra("Product_ID"));
    }

    @Test
    public void heartAddsThenRemovesFromWishlist() {
        login("buyer@shop.test");
        View row = firstProduct();
        row.findViewById(R.id.favadd).performClick();
        waitForLoader(row);
        assertEquals("Product added in wishlist", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, row.findViewById(R.id.favadd).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.favremove).getVisibility());
        assertTrue(shop.wishlists.get("buyer@shop.test").contains("7"));

        row.findViewById(R.id.favremove).performClick();
        waitForLoader(row);
        assertEquals("Product remove from wishlist", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, row.findViewById(R.id.favadd).getVisibility());
        assertTrue(shop.wishlists.get("buyer@shop.test").isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void rowReboundToAnotherProductShowsAndSendsItsOwnHeart() {
        login("buyer@shop.test");
        RecyclerView products = products();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = products.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(products, 0);
        adapter.bindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.favadd).performClick();
        waitForLoader(holder.itemView);
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.favadd).getVisibility());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.favremove).getVisibility());
        holder.itemView.findViewById(R.id.favadd).performClick();
        waitForLoader(holder.itemView);
        assertEquals(new HashSet<>(Arrays.asList("7", "8")), shop.wishlists.get("buyer@shop.test"));
    }

    @Test
    public void heartWithoutStoredUserIsRefused() {
        View row = firstProduct();
        row.findViewById(R.id.favadd).performClick();
        waitForLoader(row);
        assertEquals("Something want wrong", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, row.findViewById(R.id.favadd).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.favremove).getVisibility());
    }
}
