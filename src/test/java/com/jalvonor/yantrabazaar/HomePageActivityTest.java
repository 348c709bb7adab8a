/*
 * Opens HomePageActivity against the ShopApiTest shop. It checks the category grid and a tap on a
 * category, the menu's header list and expandable groups, the three product fragments and the
 * wishlist button.
 */
package com.jalvonor.yantrabazaar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jalvonor.yantrabazaar.Fragments.BestsellerProductsFragment;
import com.jalvonor.yantrabazaar.Fragments.FeaturedProductsFragment;
import com.jalvonor.yantrabazaar.Fragments.LatestProductsFragment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomePageActivityTest extends ShopApiTest {

    /**
     * Waits until both the category request and the pump's map have answered, since the grid and
     * menu are empty before that.
     */
    private HomePageActivity open() {
        HomePageActivity activity = Robolectric.setupActivity(HomePageActivity.class);
        final RecyclerView categories = (RecyclerView) activity.findViewById(R.id.categories);
        waitUntil(() -> count(categories) == 2 && activity.expandableListDetail.size() == 2);
        return activity;
    }

    @Test
    public void showsCategoriesAndATapOpensOne() {
        HomePageActivity activity = open();
        // Row 1 is the second category; its tap must pass its name and id "2" to
        // SubCategoryActivity.
        View category = row((RecyclerView) activity.findViewById(R.id.categories), 1);
        assertEquals("Hand Tools", text(category, R.id.name));
        category.performClick();
        Intent next = nextStarted();
        assertEquals(SubCategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Hand Tools", next.getStringExtra("Cat_Name"));
        assertEquals("2", next.getStringExtra("Cat_Id"));
    }

    @Test
    public void menuShowsCategoryNamesAndThePumpsGroups() {
        HomePageActivity activity = open();
        View menu = activity.findViewById(R.id.category_menu);
        // The first click shows the menu and builds its expandable list from the pump's map.
        activity.findViewById(R.id.menu).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals("Power Tools", text(row((RecyclerView) activity.findViewById(R.id.header_categories), 0), R.id.name));
        ExpandableListAdapter groups = ((ExpandableListView) activity.findViewById(R.id.expandable_list)).getExpandableListAdapter();
        // Names are compared as a set because the groups follow HashMap order.
        HashSet<Object> names = new HashSet<>();
        for (int i = 0; i < groups.getGroupCount(); i++) {
            names.add(((Map<?, ?>) groups.getGroup(i)).get("name"));
            // Each of the two groups has five children.
            assertEquals(5, groups.getChildrenCount(i));
        }
        assertEquals(new HashSet<Object>(Arrays.asList("Power Tools", "Hand Tools")), names);
        // A second click hides the menu again.
        activity.findViewById(R.id.menu).performClick();
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void productSectionsAreAttachedAndWishlistOpens() {
        HomePageActivity activity = open();
        // Each section fragment sits in its own container and is found by that container's id.
        Fragment featured = activity.getSupportFragmentManager().findFragmentById(R.id.featured_products);
        Fragment latest = activity.getSupportFragmentManager().findFragmentById(R.id.latest_products);
        Fragment bestseller = activity.getSupportFragmentManager().findFragmentById(R.id.bestseller_products);
        assertTrue(featured instanceof FeaturedProductsFragment);
        assertTrue(latest instanceof LatestProductsFragment);
        assertTrue(bestseller instanceof BestsellerProductsFragment);
        // Each fragment's root view is a TextView showing the section title.
        assertEquals("Featured Products", ((TextView) featured.getView()).getText().toString());
        assertEquals("Latest Products", ((TextView) latest.getView()).getText().toString());
        assertEquals("Bestseller Products", ((TextView) bestseller.getView()).getText().toString());
        activity.findViewById(R.id.wishlist).performClick();
        assertEquals(WishlistActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
