/*
 * Checks both branches of the Proceed button on the email screen under Robolectric: a typed email
 * is saved and AddressActivity starts, while a blank field gives a toast and changes nothing.
 */
package com.jalvonor.yantrabazaar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EmailAddressActivityTest {

    @Test
    public void typedEmailIsStoredAndOpensAddress() {
        // setupActivity runs create, start and resume, so the click listener is already in place.
        EmailAddressActivity activity = Robolectric.setupActivity(EmailAddressActivity.class);
        ((EditText) activity.findViewById(R.id.email)).setText("buyer@shop.test");
        // The email is read back through getSharedPreferences, so the test sees what apply()
        // wrote.
        activity.findViewById(R.id.proceed).performClick();
        assertEquals("buyer@shop.test",
                activity.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("USER_EMAIL", ""));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void emptyEmailIsRefused() {
        EmailAddressActivity activity = Robolectric.setupActivity(EmailAddressActivity.class);
        activity.findViewById(R.id.proceed).performClick();
        assertEquals("Please Enter Email", ShadowToast.getTextOfLatestToast());
        // Uses contains rather than getString, since a stored empty string would also read back as
        // empty.
        assertFalse(activity.getSharedPreferences("Login", Context.MODE_PRIVATE).contains("USER_EMAIL"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
