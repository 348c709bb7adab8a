/*
 * Opens CartActivity under a stored login against ShopApiTest's shop. It checks the lines, totals
 * and discount banner, the reload after each delete, and where place order and continue shopping
 * lead. By its numbers, a 10% offer applies to totals of 3600 and 4200 but not to 1200 or 600, and
 * not at all once the shop has no offer.
 */
package com.jalvonor.yantrabazaar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CartActivityTest extends ShopApiTest {

    /**
     * Logs the email in first, so it is already stored when the activity is set up.
     */
    private CartActivity open(String email) {
        login(email);
        return Robolectric.setupActivity(CartActivity.class);
    }

    private static String text(CartActivity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    @Test
    public void showsLinesAndDiscountedTotalAboveThreshold() {
        final CartActivity activity = open("buyer@shop.test");
        final RecyclerView lines = (RecyclerView) activity.findViewById(R.id.cart_itoms);
        waitUntil(() -> count(lines) == 2);
        View line = row(lines, 0);
        assertEquals("Cordless Drill", text(line, R.id.product_name));
        assertEquals("Power Tools / Drills", text(line, R.id.product_cat));
        assertEquals("₹ 3000", text(line, R.id.amount));
        assertEquals("₹ 3240", text(activity, R.id.total_amount));
        assertEquals("₹ 3600", text(activity, R.id.total));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.special_aria).getVisibility());
        assertEquals("(10%  off)", text(activity, R.id.special_offer));
    }

    @Test
    public void belowThresholdShowsPlainTotal() {
        final CartActivity activity = open("small@shop.test");
        // Waits on total because it stays empty until the cart response has been shown.
        waitUntil(() -> !text(activity, R.id.total).isEmpty());
        assertEquals("₹ 600", text(activity, R.id.total_amount));
        assertEquals("₹ 600", text(activity, R.id.total));
        assertEquals(View.GONE, activity.findViewById(R.id.special_aria).getVisibility());
    }

    @Test
    public void emptyCartShowsEmptyView() {
        // An email with no cart lines should show the continue area and hide the item area.
        final CartActivity activity = open("nobody@shop.test");
        waitUntil(() -> activity.findViewById(R.id.continue_aria).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.itom_aria).getVisibility());
    }

    @Test
    public void withoutAnOfferShowsPlainTotal() {
        // With no offer, even a 3600 cart shows no discount.
        shop.offer = null;
        final CartActivity activity = open("buyer@shop.test");
        waitUntil(() -> !text(activity, R.id.total).isEmpty());
        assertEquals("₹ 3600", text(activity, R.id.total_amount));
        assertEquals(View.GONE, activity.findViewById(R.id.special_aria).getVisibility());
    }

    @Test
    public void deletingLinesReloadsTotalsThenShowsEmptyView() {
        // Adds YB1008 with quantity 1, so the buyer's cart has three lines.
        shop.carts.get("buyer@shop.test").put("YB1008", 1);
        final CartActivity activity = open("buyer@shop.test");
        final RecyclerView lines = (RecyclerView) activity.findViewById(R.id.cart_itoms);
        waitUntil(() -> count(lines) == 3);
        // Deleting row 1 removes YB1009 and leaves 4200, discounted to 4200 times 0.9 = 3780.
        row(lines, 1).findViewById(R.id.delete).performClick();
        waitUntil(() -> count(lines) == 2 && text(activity, R.id.total).equals("₹ 4200"));
        assertEquals("₹ 3780", text(activity, R.id.total_amount));
        assertFalse(shop.carts.get("buyer@shop.test").containsKey("YB1009"));
        // The next delete drops the total to 1200, too low for the offer, so there is no discount
        // and no banner.
        row(lines, 0).findViewById(R.id.delete).performClick();
        waitUntil(() -> count(lines) == 1 && text(activity, R.id.total).equals("₹ 1200"));
        assertEquals("₹ 1200", text(activity, R.id.total_amount));
        assertEquals(View.GONE, activity.findViewById(R.id.special_aria).getVisibility());
        // Deleting the last line switches to the empty view.
        row(lines, 0).findViewById(R.id.delete).performClick();
        waitUntil(() -> activity.findViewById(R.id.continue_aria).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.itom_aria).getVisibility());
    }

    @Test
    public void placeOrderAsksForEmailFirstThenAddressAndContinueGoesHome() {
        // An empty stored email makes place order go to the email step first.
        open("").findViewById(R.id.place_order).performClick();
        assertEquals(EmailAddressActivity.class.getName(), nextStarted().getComponent().getClassName());
        CartActivity activity = open("buyer@shop.test");
        activity.findViewById(R.id.place_order).performClick();
        assertEquals(AddressActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Continue shopping opens the home page and finishes the cart.
        activity.findViewById(R.id.continue_shopping).performClick();
        assertEquals(HomePageActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
