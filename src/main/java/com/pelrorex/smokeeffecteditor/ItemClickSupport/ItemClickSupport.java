/*
 * Gives a RecyclerView item-tap callbacks. One shared click listener is put on every child view as
 * it attaches to the window. A click is turned into that child's adapter position and passed to
 * the listener set through setOnItemClickListener.
 */
package com.pelrorex.smokeeffecteditor.ItemClickSupport;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelrorex.smokeeffecteditor.R;

/**
 * Reports taps on a RecyclerView's items. One instance is kept per RecyclerView, in a view tag,
 * so a later addTo gives back the same one and the newest listener set on it answers.
 */
public class ItemClickSupport {
    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // During a layout change a holder can have no position. Such clicks are dropped, as is
            // every click while no listener is set.
            int position = mRecyclerView.getChildViewHolder(v).getAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClicked(mRecyclerView, position, v);
            }
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // The tag is what lets addTo find this instance again. Without it, each addTo would
        // register another attach listener.
        mRecyclerView.setTag(R.id.item_click_support, this);
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Set on attach rather than bind, so new and recycled rows are both covered. The
                // detach hook does nothing because the next attach sets the listener again.
                view.setOnClickListener(mOnClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
        return support != null ? support : new ItemClickSupport(view);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }
}
