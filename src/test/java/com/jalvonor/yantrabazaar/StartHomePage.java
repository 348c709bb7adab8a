package com.jalvonor.yantrabazaar;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Not a test: starts the app's home screen in its host against the shop stand-in and prints what
 * it shows. Run it with the README's start command.
 */
public class StartHomePage extends ShopApiTest {

    @Test
    public void start() {
        HomePageActivity activity = Robolectric.setupActivity(HomePageActivity.class);
        final RecyclerView categories = (RecyclerView) activity.findViewById(R.id.categories);
        waitUntil(() -> count(categories) > 0);
        System.out.println("Home screen (shop API at " + shop.url() + "):");
        print(activity.findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof RecyclerView) {
            for (int i = 0; i < count((RecyclerView) view); i++) {
                print(row((RecyclerView) view, i), indent + "  ");
            }
        } else if (view instanceof TextView) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
