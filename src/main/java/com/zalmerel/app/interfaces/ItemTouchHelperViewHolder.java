package com.zalmerel.app.interfaces;

/**
 * Simple interface to get notified when {@link RecyclerView.ViewHolder} itemView has been
 * manipulated during swipe and drag.
 */
public interface ItemTouchHelperViewHolder {

    /**
     * Callback when an item has been selected.
     */
    void onItemSelected();

    /**
     * Callback when an item has been released.
     */
    void onItemClear();
}
