package com.jalvonor.yantrabazaar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.github.irvingryan.VerifyCodeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordOtpActivityTest {

    private ForgotPasswordOtpActivity start() {
        Intent intent = new Intent()
                .putExtra("MOBILE", "9876543210").putExtra("OTP", "4321").putExtra("EMAIL", "a@b.c");
        return Robolectric.buildActivity(ForgotPasswordOtpActivity.class, intent).setup().get();
    }

    private void enter(ForgotPasswordOtpActivity activity, String code) {
        ((TextView) ((VerifyCodeView) activity.findViewById(R.id.etOTP)).getChildAt(0)).setText(code);
        activity.findViewById(R.id.proceed).performClick();
    }

    @Test
    public void rightCodeOpensChangePasswordWithEmail() {
        ForgotPasswordOtpActivity activity = start();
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
        enter(activity, "");
        assertEquals("Please Enter OTP", ShadowToast.getTextOfLatestToast());
        enter(activity, "12");
        assertEquals("Enter Valid OTP", ShadowToast.getTextOfLatestToast());
        enter(activity, "1234");
        assertEquals("Wrong Otp", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
