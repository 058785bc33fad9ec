// Stand-in for com.google.android.gms.ads.AdError (Google Mobile Ads SDK).
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

/**
 * Unlike the SDK's AdError, this stub has no getCode, getMessage or getDomain.
 */
public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, @NonNull String message, @NonNull String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    @NonNull
    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message + ", domain=" + domain + "}";
    }
}
