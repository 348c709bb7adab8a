// Stand-in for the shimmer loading list widget, which no registry here serves: only the members
// the app calls. showShimmerAdapter shows a plain grey placeholder where it stands in the layout,
// hideShimmerAdapter takes it away again so the content beside it shows.
package com.cooltechworks.views.shimmer;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class ShimmerRecyclerView extends RecyclerView {

    public ShimmerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    public void showShimmerAdapter() {
        setVisibility(VISIBLE);
    }

    public void hideShimmerAdapter() {
        setVisibility(GONE);
    }
}
