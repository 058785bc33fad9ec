package com.zalmerel.app.payments.googlepay

/**
 * PAYMENT_GATEWAY_TOKENIZATION_PARAMETERS reads PAYMENT_GATEWAY_TOKENIZATION_NAME, so changing the
 * name also changes the gateway entry. The gateway and direct maps are alternatives, and only one
 * applies to a given processing mode. LOAD_PAYMENT_DATA_REQUEST_CODE must differ from any other
 * request code the same activity handles, or the results cannot be told apart.
 */
object Constants {
    /**
     * Name of the payment processor / gateway used for gateway tokenization.
     * The gateway param and value pair does not apply to direct payments processing.
     */
    const val PAYMENT_GATEWAY_TOKENIZATION_NAME = "aciworldwide"

    /**
     * Card networks accepted for payment.
     *
     * The networks should be set to match the card schemes supported by your payment processor.
     */
    val SUPPORTED_NETWORKS: List<String> = listOf(
        "AMEX",
        "DISCOVER",
        "JCB",
        "MASTERCARD",
        "VISA")

    /**
     * Card authentication methods accepted for payment.
     *
     * The methods should be set to match your payment processor / gateway's supported authentication methods.
     */
    val SUPPORTED_METHODS: List<String> = listOf(
        "PAN_ONLY",
        "CRYPTOGRAM_3DS")

    /**
     * ISO 4217 alphabetic currency code.
     */
    const val CURRENCY_CODE = "USD"

    /**
     * ISO 3166-1 alpha-2 country code
     */
    const val COUNTRY_CODE = "US" // TODO: Change this to your country/region

    /**
     * Google Pay environment used by the payments client.
     */
    const val PAYMENTS_ENVIRONMENT = 1

    /**
     * Request code used to handle the activity result from loading payment data.
     */
    const val LOAD_PAYMENT_DATA_REQUEST_CODE = 991

    /**
     * Countries for which shipping information is collected.
     *
     * Warning: Only add the shipping methods that you can process!
     */
    val SHIPPING_SUPPORTED_COUNTRIES: List<String> = listOf("US", "GB") // TODO: Replace with your desired countries

    /**
     * The following parameters are provided by your payment processor or gateway. Specify the name of your payment processor / gateway
     * in the [PAYMENT_GATEWAY_TOKENIZATION_NAME] constant above. The gateway param and value pair does not apply to direct payments processing.
     *
     * The following parameters apply to gateway payments processing.
     */
    val PAYMENT_GATEWAY_TOKENIZATION_PARAMETERS: Map<String, String> = mapOf(
        "gateway" to PAYMENT_GATEWAY_TOKENIZATION_NAME,
        "gatewayMerchantId" to "YOUR_GATEWAY_MERCHANT_ID"
    )

    /**
     * The following parameters are provided by your payment processor or gateway.
     *
     * The following parameters apply to direct payments processing.
     */
    val DIRECT_TOKENIZATION_PARAMETERS: Map<String, String> = mapOf(
        "protocolVersion" to "ECv1",
        "publicKey" to "REPLACE_ME" // TODO: Replace with the public key associated with your private key supplied by your payment processor or gateway
    )
    /**
     * This holds the same placeholder as publicKey in DIRECT_TOKENIZATION_PARAMETERS, but as a
     * separate literal. Replacing one key does not replace the other, so both must be set
     * together.
     */
    const val DIRECT_TOKENIZATION_PUBLIC_KEY = "REPLACE_ME" // TODO: Replace with the public key associated with your private key supplied by your payment processor or gateway
}
