// Stand-in for ShimmerRecyclerViewX: a RecyclerView that shows grey placeholder rows in place of its adapter while loading.
package com.mikelau.views.shimmer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Swaps a fixed placeholder of four grey blocks in for the adapter and back again. In this stub
 * the blocks are still, unlike the library, whose placeholder rows animate a shimmer.
 */
public class ShimmerRecyclerViewX extends RecyclerView {
    private Adapter mAdapter;
    private boolean mShimmer;

    // the placeholder: four grey blocks
    private final Adapter<ViewHolder> mShimmerAdapter = new Adapter<ViewHolder>() {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View block = new View(parent.getContext());
            float d = parent.getResources().getDisplayMetrics().density;
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams((int) (96 * d), (int) (64 * d));
            lp.setMargins((int) (4 * d), (int) (4 * d), (int) (4 * d), (int) (4 * d));
            block.setLayoutParams(lp);
            block.setBackgroundColor(Color.LTGRAY);
            return new ViewHolder(block) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return 4;
        }
    };

    public ShimmerRecyclerViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The adapter shows once the placeholder is hidden. */
    @Override
    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        if (!mShimmer) super.setAdapter(adapter);
    }

    public void showShimmerAdapter() {
        mShimmer = true;
        super.setAdapter(mShimmerAdapter);
    }

    public void hideShimmerAdapter() {
        mShimmer = false;
        super.setAdapter(mAdapter);
    }
}
