// Stand-in for com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter
// (ExpandableRecyclerView library), on androidx RecyclerView: one row per parent, followed by one
// row per child while that parent is expanded.
package com.bignerdranch.expandablerecyclerview;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bignerdranch.expandablerecyclerview.model.Parent;

import java.util.ArrayList;
import java.util.List;

public abstract class ExpandableRecyclerAdapter<P extends Parent<C>, C, PVH extends ParentViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String EXPANDED_STATE = "ExpandableRecyclerAdapter.expanded";

    public interface ExpandCollapseListener {
        void onParentExpanded(int parentPosition);

        void onParentCollapsed(int parentPosition);
    }

    protected List<P> mParentList;
    private boolean[] expanded;
    /** For each row: {parent position, child position or -1 for the parent row}. */
    private final List<int[]> rows = new ArrayList<>();
    private ExpandCollapseListener expandCollapseListener;

    public ExpandableRecyclerAdapter(@NonNull List<P> parentList) {
        mParentList = parentList;
        // Expansion flags and rows are sized once, from the list as given. The library offers
        // setParentList and notifyParent calls to follow later changes. This stub has no such
        // calls, so adding or removing parents afterwards leaves rows and flags out of step with
        // mParentList.
        expanded = new boolean[parentList.size()];
        for (int i = 0; i < expanded.length; i++) expanded[i] = parentList.get(i).isInitiallyExpanded();
        buildRows();
    }

    @NonNull
    public abstract PVH onCreateParentViewHolder(@NonNull ViewGroup parentViewGroup, int viewType);

    @NonNull
    public abstract CVH onCreateChildViewHolder(@NonNull ViewGroup childViewGroup, int viewType);

    public abstract void onBindParentViewHolder(@NonNull PVH parentViewHolder, int parentPosition, @NonNull P parent);

    public abstract void onBindChildViewHolder(@NonNull CVH childViewHolder, int parentPosition, int childPosition, @NonNull C child);

    public int getParentViewType(int parentPosition) {
        return 0;
    }

    public int getChildViewType(int parentPosition, int childPosition) {
        return 1;
    }

    public boolean isParentViewType(int viewType) {
        return viewType == 0;
    }

    public void setExpandCollapseListener(ExpandCollapseListener listener) {
        expandCollapseListener = listener;
    }

    private void buildRows() {
        rows.clear();
        for (int p = 0; p < mParentList.size(); p++) {
            rows.add(new int[]{p, -1});
            if (expanded[p]) {
                for (int c = 0; c < mParentList.get(p).getChildList().size(); c++) rows.add(new int[]{p, c});
            }
        }
    }

    private int rowOfParent(int parentPosition) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i)[0] == parentPosition && rows.get(i)[1] == -1) return i;
        }
        return -1;
    }

    void toggle(int adapterPosition) {
        int parentPosition = rows.get(adapterPosition)[0];
        if (expanded[parentPosition]) collapseParent(parentPosition);
        else expandParent(parentPosition);
    }

    public void expandParent(int parentPosition) {
        if (expanded[parentPosition]) return;
        expanded[parentPosition] = true;
        buildRows();
        int row = rowOfParent(parentPosition);
        notifyItemChanged(row);
        notifyItemRangeInserted(row + 1, mParentList.get(parentPosition).getChildList().size());
        if (expandCollapseListener != null) expandCollapseListener.onParentExpanded(parentPosition);
    }

    public void collapseParent(int parentPosition) {
        if (!expanded[parentPosition]) return;
        expanded[parentPosition] = false;
        buildRows();
        int row = rowOfParent(parentPosition);
        notifyItemChanged(row);
        notifyItemRangeRemoved(row + 1, mParentList.get(parentPosition).getChildList().size());
        if (expandCollapseListener != null) expandCollapseListener.onParentCollapsed(parentPosition);
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBooleanArray(EXPANDED_STATE, expanded.clone());
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        boolean[] saved = savedInstanceState.getBooleanArray(EXPANDED_STATE);
        if (saved == null || saved.length != mParentList.size()) return;
        expanded = saved.clone();
        buildRows();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        int[] row = rows.get(position);
        return row[1] == -1 ? getParentViewType(row[0]) : getChildViewType(row[0], row[1]);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (!isParentViewType(viewType)) return onCreateChildViewHolder(viewGroup, viewType);
        PVH holder = onCreateParentViewHolder(viewGroup, viewType);
        holder.adapter = this;
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] row = rows.get(position);
        P parent = mParentList.get(row[0]);
        if (row[1] == -1) onBindParentViewHolder((PVH) holder, row[0], parent);
        else onBindChildViewHolder((CVH) holder, row[0], row[1], parent.getChildList().get(row[1]));
    }
}
