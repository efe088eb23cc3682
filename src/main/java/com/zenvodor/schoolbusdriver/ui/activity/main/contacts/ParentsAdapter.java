/*
 * Binds a list of parents to rows showing each name and tel number, and passes row clicks and drag
 * moves to a listener. The adapter works directly on the list it is given, so a move changes the
 * caller's list, and the listener receives that same list object after every move.
 */
package com.zenvodor.schoolbusdriver.ui.activity.main.contacts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvodor.schoolbusdriver.R;
import com.zenvodor.schoolbusdriver.data.network.models.Parent;

import java.util.List;

/**
 * Rows of parents with their tel numbers. With reordering on, a moved row moves in the list and the
 * listener gets the new list.
 */
public class ParentsAdapter extends RecyclerView.Adapter<ParentsAdapter.MyViewHolder> {

    private final List<Parent> parentList;
    private final ParentsAdapterListener listener;
    private final boolean reorder;

    public interface ParentsAdapterListener {
        void onParentSelected(Parent parent);

        void onParentListChanged(List<Parent> parentList);
    }

    public ParentsAdapter(List<Parent> parentList, ParentsAdapterListener listener, boolean reorder) {
        this.parentList = parentList;
        this.listener = listener;
        this.reorder = reorder;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView phone;

        MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            phone = view.findViewById(R.id.phone);
            // The position is read when the click happens, so after a move the click reports the
            // parent that now sits in that row.
            view.setOnClickListener(v -> listener.onParentSelected(parentList.get(getAdapterPosition())));
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.parent_order_row_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Parent parent = parentList.get(position);
        holder.name.setText(parent.getName());
        holder.phone.setText(parent.getTel_number());
    }

    @Override
    public int getItemCount() {
        return parentList.size();
    }

    /**
     * Example: for [A, B, C] with fromPosition 0 and toPosition 2, remove leaves [B, C] and add at
     * index 2 gives [B, C, A].
     */
    public void onRowMoved(int fromPosition, int toPosition) {
        // With reordering off, the list stays as it is and the listener hears nothing, yet
        // ItemMoveCallback still returns true for the move.
        if (!reorder) return;
        parentList.add(toPosition, parentList.remove(fromPosition));
        // Moves the single row on screen without rebinding the whole list.
        notifyItemMoved(fromPosition, toPosition);
        listener.onParentListChanged(parentList);
    }
}
