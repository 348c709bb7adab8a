package com.jalvonor.yantrabazaar;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Arrays;
import java.util.LinkedHashSet;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WishlistActivityTest extends ShopApiTest {

    @Test
    public void listsTheWishlistOpensAndDeletesItsProducts() {
        login("buyer@shop.test");
        shop.wishlists.put("buyer@shop.test", new LinkedHashSet<>(Arrays.asList("8", "9")));
        WishlistActivity activity = Robolectric.setupActivity(WishlistActivity.class);
        final RecyclerView products = (RecyclerView) activity.findViewById(R.id.wishlist_itoms);
        waitUntil(() -> count(products) == 2);
        View row = row(products, 0);
        assertEquals("Angle Grinder", text(row, R.id.product_name));
        row.performClick();
        Intent next = nextStarted();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("YB1008", next.getStringExtra("Product_ID"));

        row.findViewById(R.id.delete).performClick();
        waitUntil(() -> row.findViewById(R.id.loader).getVisibility() == View.GONE);
        assertEquals(HomePageActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(new LinkedHashSet<>(Arrays.asList("9")), shop.wishlists.get("buyer@shop.test"));
    }
}
