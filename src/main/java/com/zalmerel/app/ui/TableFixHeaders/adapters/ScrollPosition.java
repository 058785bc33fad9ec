/*
 * Declares a single no-argument callback, scrollerReachToEnd, for implementers to receive.
 */
package com.zalmerel.app.ui.TableFixHeaders.adapters;

public interface ScrollPosition {
     void scrollerReachToEnd();
}
