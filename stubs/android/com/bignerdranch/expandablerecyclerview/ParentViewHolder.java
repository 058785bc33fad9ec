// Stand-in for com.bignerdranch.expandablerecyclerview.ParentViewHolder (ExpandableRecyclerView
// library), on androidx RecyclerView: a click on the row expands or collapses its parent.
package com.bignerdranch.expandablerecyclerview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ParentViewHolder extends RecyclerView.ViewHolder {
    ExpandableRecyclerAdapter<?, ?, ?, ?> adapter;

    public ParentViewHolder(@NonNull View itemView) {
        super(itemView);
        itemView.setOnClickListener(v -> {
            int position = getAdapterPosition();
            if (adapter != null && position != RecyclerView.NO_POSITION) adapter.toggle(position);
        });
    }
}
