/*
 * Starts ForgotPasswordOtpActivity with mobile, expected code and email extras, then drives its
 * code entry. The right code opens ChangePasswordActivity carrying the email. Bad entries give
 * toasts. A resend replaces the code that is checked.
 */
package com.jalvonor.yantrabazaar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.github.irvingryan.VerifyCodeView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ForgotPasswordOtpActivityTest extends ShopApiTest {

    /**
     * Default mobile for the tests that do not resend.
     */
    private ForgotPasswordOtpActivity start() {
        return start("9876543210");
    }

    private ForgotPasswordOtpActivity start(String mobile) {
        Intent intent = new Intent()
                .putExtra("MOBILE", mobile).putExtra("OTP", "4321").putExtra("EMAIL", "a@b.c");
        return Robolectric.buildActivity(ForgotPasswordOtpActivity.class, intent).setup().get();
    }

    /**
     * Sets the code as the text of the VerifyCodeView's first child, then taps proceed.
     */
    private void enter(ForgotPasswordOtpActivity activity, String code) {
        ((TextView) ((VerifyCodeView) activity.findViewById(R.id.etOTP)).getChildAt(0)).setText(code);
        activity.findViewById(R.id.proceed).performClick();
    }

    @Test
    public void rightCodeOpensChangePasswordWithEmail() {
        ForgotPasswordOtpActivity activity = start();
        // The screen prefixes the mobile with +91.
        assertEquals("OTP FOR RESET PASSWORD HAS BEEN SENT ON +919876543210",
                ((TextView) activity.findViewById(R.id.otptxt)).getText().toString());
        enter(activity, "4321");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("a@b.c", next.getStringExtra("EMAIL"));
    }

    @Test
    public void emptyShortAndWrongCodesAreRefused() {
        ForgotPasswordOtpActivity activity = start();
        // Checked in order: empty, too short at 2 digits, then full length but wrong; none of them
        // starts another screen.
        enter(activity, "");
        assertEquals("Please Enter OTP", ShadowToast.getTextOfLatestToast());
        enter(activity, "12");
        assertEquals("Enter Valid OTP", ShadowToast.getTextOfLatestToast());
        enter(activity, "1234");
        assertEquals("Wrong Otp", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void resentCodeIsTheOneChecked() {
        final ForgotPasswordOtpActivity activity = start("5550001111");
        // edit_mobile resends; the test waits for the loader to hide, which marks the end of that
        // request.
        activity.findViewById(R.id.edit_mobile).performClick();
        waitUntil(() -> activity.findViewById(R.id.loader).getVisibility() == View.GONE);
        // The code the shop recorded for this mobile, not the intent's 4321, must now pass.
        enter(activity, shop.sentCodes.get("5550001111"));
        assertEquals(ChangePasswordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resendForUnknownMobileIsRefused() {
        // The shop has no account for this mobile, so the resend fails with a toast.
        final ForgotPasswordOtpActivity activity = start("5559999999");
        activity.findViewById(R.id.edit_mobile).performClick();
        waitUntil(() -> activity.findViewById(R.id.loader).getVisibility() == View.GONE);
        assertEquals("something want wrong", ShadowToast.getTextOfLatestToast());
    }
}
