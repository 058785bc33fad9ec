package com.zalmerel.app.ui.TableFixHeaders.adapters;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * TableAdapter base that keeps the observers and tells them about data changes.
 */
public abstract class BaseTableAdapter implements TableAdapter {

    private final DataSetObservable mDataSetObservable = new DataSetObservable();

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }

    /** The data changed; the table lays out its cells again. */
    public void notifyDataSetChanged() {
        mDataSetObservable.notifyChanged();
    }

    /** The data is no longer valid; the table drops its cells and recycled views. */
    public void notifyDataSetInvalidated() {
        mDataSetObservable.notifyInvalidated();
    }
}
