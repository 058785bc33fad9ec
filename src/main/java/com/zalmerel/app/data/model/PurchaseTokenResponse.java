/*
 * Holds the PurchaseTokenData entries directly as a list under data.
 */
package com.zalmerel.app.data.model;

import java.util.List;

public class PurchaseTokenResponse {

    private List<PurchaseTokenData> data;

    public List<PurchaseTokenData> getData() {
        return data;
    }
}
