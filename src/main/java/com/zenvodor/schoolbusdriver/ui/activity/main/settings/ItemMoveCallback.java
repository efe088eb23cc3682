/*
 * Connects an ItemTouchHelper to a ParentsAdapter: rows can be dragged up or down but never
 * swiped, and each onMove passes the dragged and target adapter positions to the adapter, which
 * rearranges its list.
 */
package com.zenvodor.schoolbusdriver.ui.activity.main.settings;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvodor.schoolbusdriver.ui.activity.main.contacts.ParentsAdapter;

/**
 * Vertical drag and no swipe; each move is handed to the adapter.
 */
public class ItemMoveCallback extends ItemTouchHelper.Callback {

    private final ParentsAdapter mAdapter;

    public ItemMoveCallback(ParentsAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        mAdapter.onRowMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Returning true makes the helper treat the move as done, even when the adapter has
        // reordering turned off.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
