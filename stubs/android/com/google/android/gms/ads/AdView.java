// Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads SDK): a banner slot that never
// receives an ad, since there is no ad network here. It takes no room while empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** No ad is ever filled: whatever the slot held before is cleared. */
    public void loadAd(@NonNull AdRequest request) {
        removeAllViews();
    }
}
