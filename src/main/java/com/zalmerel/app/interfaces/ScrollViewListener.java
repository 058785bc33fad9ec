/*
 * Receives an ObservableScrollView's new and previous x/y scroll offsets.
 */
package com.zalmerel.app.interfaces;

import com.zalmerel.app.views.ObservableScrollView;

public interface ScrollViewListener {

    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX,int  oldY);
}
