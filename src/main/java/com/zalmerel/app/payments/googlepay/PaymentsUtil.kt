/*
 * Assembles the JSON requests that the Google Pay client expects: a readiness check and a payment
 * data request. Both are cloned from a shared version header and filled with card rules and
 * settings from Constants. Card parameters are built fresh on each call, and only the payment data
 * request adds gateway tokenization, transaction details and merchant info. Amounts held in micros
 * are turned into two-decimal price strings by the top-level helpers.
 */
package com.zalmerel.app.payments.googlepay

import android.app.Activity
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Builds the Google Pay API request objects from the values in [Constants].
 */
object PaymentsUtil {
    val MICROS = BigDecimal(1000000.0)

    /**
     * Shared header for both requests; it is never handed out directly but copied through a
     * toString round trip, so puts on one request cannot leak into the other or into later calls.
     */
    private val baseRequest = JSONObject().apply {
        put("apiVersion", 2)
        put("apiVersionMinor", 0)
    }

    private fun gatewayTokenizationSpecification(): JSONObject = JSONObject().apply {
        put("type", "PAYMENT_GATEWAY")
        put("parameters", JSONObject(Constants.PAYMENT_GATEWAY_TOKENIZATION_PARAMETERS))
    }

    /**
     * Used alone for the readiness check, which needs no tokenization; cardPaymentMethod extends a
     * fresh instance of it for real payments.
     */
    private fun baseCardPaymentMethod(): JSONObject = JSONObject().apply {
        put("type", "CARD")
        put("parameters", JSONObject().apply {
            put("allowedAuthMethods", JSONArray(Constants.SUPPORTED_METHODS))
            put("allowedCardNetworks", JSONArray(Constants.SUPPORTED_NETWORKS))
            put("billingAddressRequired", true)
            put("billingAddressParameters", JSONObject().apply { put("format", "FULL") })
        })
    }

    private fun cardPaymentMethod(): JSONObject = baseCardPaymentMethod().apply {
        put("tokenizationSpecification", gatewayTokenizationSpecification())
    }

    /** The isReadyToPay request, or null when it cannot be built. */
    fun isReadyToPayRequest(): JSONObject? = try {
        JSONObject(baseRequest.toString()).apply {
            put("allowedPaymentMethods", JSONArray().put(baseCardPaymentMethod()))
        }
    } catch (e: JSONException) {
        null
    }

    /**
     * The environment comes from Constants, and the client is bound to the given activity.
     */
    fun createPaymentsClient(activity: Activity): PaymentsClient {
        val walletOptions = Wallet.WalletOptions.Builder()
            .setEnvironment(Constants.PAYMENTS_ENVIRONMENT)
            .build()
        return Wallet.getPaymentsClient(activity, walletOptions)
    }

    private fun getTransactionInfo(price: String): JSONObject = JSONObject().apply {
        // The price string is passed through unchanged; microsToString output has the expected
        // two-decimal form.
        put("totalPrice", price)
        put("totalPriceStatus", "FINAL")
        put("countryCode", Constants.COUNTRY_CODE)
        put("currencyCode", Constants.CURRENCY_CODE)
    }

    /** The loadPaymentData request for price ("n.nn"), or null when it cannot be built. */
    fun getPaymentDataRequest(price: String): JSONObject? = try {
        JSONObject(baseRequest.toString()).apply {
            put("allowedPaymentMethods", JSONArray().put(cardPaymentMethod()))
            put("transactionInfo", getTransactionInfo(price))
            put("merchantInfo", JSONObject().put("merchantName", "ZalmeRel"))
            put("shippingAddressRequired", false)
        }
    } catch (e: JSONException) {
        null
    }
}

/**
 * Gives Java callers a distinct name, because this function and the Long extension would otherwise
 * both compile to a static method taking a long.
 */
@JvmName("microsToStringOf")
fun microsToString(micros: Long): String = micros.microsToString()

/**
 * Converts a long micros value to a string representing the amount
 * with two decimal places, e.g. "0.00" to "n.nn".
 */
fun Long.microsToString(): String {
    // Dividing by one million is always exact, and HALF_EVEN then rounds to two places: 1234567
    // gives 1.234567, then "1.23". 2505000 gives 2.505, whose tie goes to the even digit, "2.50".
    return BigDecimal(this).divide(PaymentsUtil.MICROS)
        .setScale(2, RoundingMode.HALF_EVEN).toString()
}
