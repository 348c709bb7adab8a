package com.jalvonor.yantrabazaar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.jalvonor.yantrabazaar.API_URL.API;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CartActivityTest {

    private String placeOrder() {
        API.API_URL = "http://127.0.0.1:9/";
        CartActivity activity = Robolectric.setupActivity(CartActivity.class);
        activity.findViewById(R.id.place_order).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void placeOrderAsksForEmailFirstThenAddress() {
        assertEquals(EmailAddressActivity.class.getName(), placeOrder());
        RuntimeEnvironment.getApplication().getSharedPreferences("Login", Context.MODE_PRIVATE).edit().putString("USER_EMAIL", "buyer@shop.test").commit();
        assertEquals(AddressActivity.class.getName(), placeOrder());
    }
}
