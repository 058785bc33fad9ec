/*
 * Supplies table cells by row and column. Implementers provide the cell views, per-column widths,
 * per-row heights and the row and column counts. They also report view types so views can be
 * recycled, and register observers for data changes.
 */
package com.zalmerel.app.ui.TableFixHeaders.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

public interface TableAdapter {

    /**
     * Uses AdapterView's ignore constant as the view type for cells whose views should not be
     * recycled.
     */
    int IGNORE_ITEM_VIEW_TYPE = AdapterView.ITEM_VIEW_TYPE_IGNORE;

    View getView(int row, int column, View convertView, ViewGroup parent);

    int getWidth(int column);

    int getHeight(int row);

    int getColumnCount();

    int getRowCount();

    int getItemViewType(int row, int column);

    int getViewTypeCount();

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);

}
