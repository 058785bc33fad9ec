/*
 * Shares one PayPalConfiguration, built statically for the live environment with cards accepted,
 * and the request code that matches its activity result.
 */
package com.zalmerel.app.payments.paypal;

import com.paypal.android.sdk.payments.PayPalConfiguration;

public class PaypalConstant {
public static final int PAYPAL_REQUEST_CODE=7777;
    public static final String PAYPAL_CLIENT_ID="YOUR_PAYPAL_CLIENT_ID";


    public static PayPalConfiguration config= new PayPalConfiguration()
             .environment("live")
            .clientId(PAYPAL_CLIENT_ID)
            .acceptCreditCards(true);

}
