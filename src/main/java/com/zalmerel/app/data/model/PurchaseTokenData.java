/*
 * Pairs a name with a token string, both read through getters only.
 */
package com.zalmerel.app.data.model;

public class PurchaseTokenData {

    private String name;

    private String token;

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }
}
