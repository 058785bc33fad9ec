// Stand-in for com.bignerdranch.expandablerecyclerview.model.Parent (ExpandableRecyclerView
// library): an item of the parent list and its children.
package com.bignerdranch.expandablerecyclerview.model;

import java.util.List;

public interface Parent<C> {
    List<C> getChildList();

    boolean isInitiallyExpanded();
}
