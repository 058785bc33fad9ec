/*
 * Presents purchase options for a betting model and sells them through Google Play Billing, then
 * reports each completed purchase to the app's backend. The options, the HTML description and any
 * stored purchase tokens come from the backend; the options are shown in a RecyclerView and the
 * description in a WebView. Picking an option stores it in selectedOption and then takes one of
 * two paths: consume a stored token and then buy the matching SKU, or buy the SKU straight away.
 * purchasesUpdatedListener consumes each new purchase and passes its token to getPurchaseDone,
 * which reloads the screen when the backend reports success. The billing client must be built in
 * onCreateView before onViewCreated, and selectedOption must be set before any billing callback
 * reads it.
 */
package com.zalmerel.app.ui.Fragment

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import com.zalmerel.app.APIClient
import com.zalmerel.app.APIInterface
import com.zalmerel.app.R
import com.zalmerel.app.data.model.BettingModelPurOptionResponse
import com.zalmerel.app.data.model.PurchaseTokenData
import com.zalmerel.app.data.model.PurchaseTokenResponse
import com.zalmerel.app.data.model.RegisterResponce
import com.zalmerel.app.ui.Adapter.BettingModelPurchaseAdapter

import kotlin.math.roundToLong
import kotlin.text.Charsets

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import com.zalmerel.app.payments.googlepay.PaymentsUtil
import com.zalmerel.app.payments.googlepay.microsToString

/**
 * Both arguments, "UserID" and "ContestID", must be supplied when the fragment is created, because
 * requireArguments is used and every backend URL or form call is built from them.
 */
class BettingModelPurchaseFragment : Fragment() {
    lateinit var apiInterface: APIInterface
    /**
     * Captured in onCreateView and used for toasts, the billing builder and the Activity casts, so
     * it assumes the fragment is attached whenever those run.
     */
    internal var mContext: Context? = null
    /**
     * Filled by getPurchaseDetail before showView reads it; showView throws if it runs before the
     * first successful options response.
     */
    lateinit var data: BettingModelPurOptionResponse.BettingModelOptionData
    /**
     * Set by the adapter click callback and read later by the billing and backend callbacks, so a
     * purchase report can only follow a user selection.
     */
    lateinit var selectedOption: BettingModelPurOptionResponse.BettingModelOptions;
    lateinit var userID: String
    lateinit var contestID: String
    internal lateinit var adapter: BettingModelPurchaseAdapter
    /**
     * Set from the Google Pay readiness check; it starts out false and becomes true only if that
     * check succeeds.
     */
    internal var isGooglePayAvailable: Boolean = false
    /**
     * Becomes true only after the billing setup callback returns OK; the click handler refuses to
     * start a purchase until then.
     */
    internal var is_loaded_purchase_info = false
    private lateinit var paymentsClient: PaymentsClient
    /**
     * Play product ids for the two one-time (INAPP) products; the price of the selected option
     * decides which one is queried.
     */
    private var SKU_MONTHLY = "monthlyatsbettingmodel_30"
    private var SKU_WEEKLY = "atsbettingmodelweekly_7"
    /**
     * Tokens of earlier purchases as returned by the backend, replaced as a whole on each
     * successful getPurchaseToken response.
     */
    private var purchaseTokenList: ArrayList<PurchaseTokenData> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =
            inflater.inflate(R.layout.fragment_betting_model_purchase, container, false)
        // The context is read here rather than in onAttach, so mContext stays null until the view
        // is first created.
        mContext = context
        apiInterface = APIClient.getClient().create(APIInterface::class.java)
        // toString turns a missing argument into the text "null" rather than failing.
        userID = requireArguments().getString("UserID").toString()
        contestID = requireArguments().getString("ContestID").toString()
        //init billing client
        billingClient = BillingClient.newBuilder(mContext!!)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()
        // The connection is asynchronous; purchases stay blocked until onBillingSetupFinished sets
        // is_loaded_purchase_info.
        startConnection()
        return view
    }

    /**
     * Opens the billing service connection; only an OK setup result opens purchases, and any other
     * result leaves them blocked.
     */
    private fun startConnection() {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    Log.v("TAG_INAPP", "Setup Billing Done")
                    is_loaded_purchase_info = true
                }
            }

            // Only logs the disconnect.
            override fun onBillingServiceDisconnected() {
                Log.v("TAG_INAPP", "Billing client Disconnected")
            }

        })
    }

    /**
     * Assigned in onCreateView; any use before the view is created throws an
     * UninitializedPropertyAccessException.
     */
    private lateinit var billingClient: BillingClient
    private var mSkuDetailsList: ArrayList<SkuDetails> = ArrayList()
    /**
     * Looks up one INAPP SKU and, when Play returns exactly that one product, starts the purchase
     * screen; the outcome arrives later in purchasesUpdatedListener.
     */
    fun queryAvaliableProducts(strQuery: String) {
        val skuList: ArrayList<String> = ArrayList()
        skuList.add(strQuery)
        val params: SkuDetailsParams.Builder = SkuDetailsParams.newBuilder()
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP)
        billingClient.querySkuDetailsAsync(params.build()) { billingResult, skuDetailsList ->
            // Process the result.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // A detached fragment or an empty result ends the flow without any message;
                // requireActivity below would throw if the fragment were detached.
                if (skuDetailsList != null && skuDetailsList.isNotEmpty() && isAdded()==true){
                    // Only one SKU is requested, so one detail is the expected case; any larger
                    // list shows the toast instead of guessing which product to buy.
                    if (skuDetailsList.size == 1) {
                        val flowParams =
                            BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList[0])
                                .build()
                        billingClient.launchBillingFlow(requireActivity(), flowParams)
                    } else {
                        Toast.makeText(mContext, "There is no products to load", Toast.LENGTH_LONG)
                            .show()
                    }
                }
            }

        }
    }

    /**
     * Initialised when the fragment is constructed, so it already exists when onCreateView passes
     * it to the billing builder.
     */
    private val purchasesUpdatedListener: PurchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                // Each purchase is consumed so the same INAPP product can be bought again later.
                for (purchase in purchases) {
                    val consumeParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                    // getPurchaseDone runs with the token from the consume callback, whatever the
                    // consume result code is, and reports the currently selected option.
                    billingClient.consumeAsync(consumeParams) { _, outToken ->
                        getPurchaseDone(outToken)
                    }
                }
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                // Every result code other than OK gets its own toast; USER_CANCELED is the only
                // one with a user-facing sentence.
                Toast.makeText(mContext, "BILLING UNAVAILABLE", Toast.LENGTH_LONG).show()
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.DEVELOPER_ERROR) {
                Toast.makeText(mContext, "DEVELOPER ERROR", Toast.LENGTH_LONG).show()
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.ERROR) {
                Toast.makeText(mContext, "ERROR", Toast.LENGTH_LONG).show()
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {
                Toast.makeText(mContext, "FEATURE NOT SUPPORTED", Toast.LENGTH_LONG).show()
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                Toast.makeText(mContext, "ITEM ALREADY OWNED", Toast.LENGTH_LONG).show()
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_NOT_OWNED) {
                Toast.makeText(mContext, "ITEM NOT OWNED", Toast.LENGTH_LONG).show()
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE) {
                Toast.makeText(mContext, "ITEM UNAVAILABLE", Toast.LENGTH_LONG).show()
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                Toast.makeText(mContext, "SERVICE DISCONNECTED", Toast.LENGTH_LONG).show()
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.SERVICE_TIMEOUT) {
                Toast.makeText(mContext, "SERVICE TIMEOUT", Toast.LENGTH_LONG).show()
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                Toast.makeText(mContext, "SERVICE UNAVAILABLE", Toast.LENGTH_LONG).show()
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                Toast.makeText(mContext, "Payment cancelled", Toast.LENGTH_LONG).show()
            } else {
                Toast.makeText(mContext, "Error occurred during process payment", Toast.LENGTH_LONG)
                    .show()
            }
        }

    /**
     * Consumes a purchase token the backend still holds for this user before buying again, because
     * Play rejects a new purchase of an INAPP item that is still owned.
     */
    fun purchaseProducts(purchaseTokenData: PurchaseTokenData) {
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchaseTokenData.token)
            .build()
        billingClient.consumeAsync(consumeParams) { billingResult, outToken ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // The price string is compared exactly: "19.99" selects the monthly SKU, and every
                // other price, including "19.990", selects the weekly one.
                if (selectedOption.price == "19.99") {
                    queryAvaliableProducts(SKU_MONTHLY)
                } else {
                    queryAvaliableProducts(SKU_WEEKLY)
                }
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                Toast.makeText(mContext, "BILLING UNAVAILABLE", Toast.LENGTH_LONG).show()
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.DEVELOPER_ERROR) {
                Toast.makeText(mContext, "DEVELOPER ERROR", Toast.LENGTH_LONG).show()
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.ERROR) {
                Toast.makeText(mContext, "ERROR", Toast.LENGTH_LONG).show()
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {
                Toast.makeText(mContext, "FEATURE NOT SUPPORTED", Toast.LENGTH_LONG).show()
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                Toast.makeText(mContext, "ITEM ALREADY OWNED", Toast.LENGTH_LONG).show()
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_NOT_OWNED) {
                // ITEM_NOT_OWNED means the stored token no longer holds the item, so the purchase
                // goes ahead just as it would after a successful consume.
                if (selectedOption.price == "19.99") {
                    queryAvaliableProducts(SKU_MONTHLY)
                } else {
                    queryAvaliableProducts(SKU_WEEKLY)
                }
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE) {
                Toast.makeText(mContext, "ITEM UNAVAILABLE", Toast.LENGTH_LONG).show()
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                Toast.makeText(mContext, "SERVICE DISCONNECTED", Toast.LENGTH_LONG).show()
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.SERVICE_TIMEOUT) {
                Toast.makeText(mContext, "SERVICE TIMEOUT", Toast.LENGTH_LONG).show()
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                Toast.makeText(mContext, "SERVICE UNAVAILABLE", Toast.LENGTH_LONG).show()
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                Toast.makeText(mContext, "Payment cancelled", Toast.LENGTH_LONG).show()
            } else {
                Toast.makeText(mContext, "Error occurred during process payment", Toast.LENGTH_LONG)
                    .show()
            }
        }
    }

    /**
     * Sets up the list, starts the Google Pay readiness check, wires option clicks to billing, and
     * starts loading the options.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireView().findViewById(R.id.SV_Main) as RecyclerView).layoutManager =
            LinearLayoutManager(activity)
        (requireView().findViewById(R.id.SV_Main) as RecyclerView).setHasFixedSize(false)


        // Initialize a Google Pay API client.
        isGooglePayAvailable = false
        // The cast requires the host context to be an Activity; PaymentsUtil builds the client
        // from it.
        paymentsClient = PaymentsUtil.createPaymentsClient(mContext as Activity)

        // The readiness check finishes asynchronously, so isGooglePayAvailable may still be false
        // while the list is loading.
        possiblyShowGooglePayButton()

        // The adapter reports the clicked option and a mode flag; only a flag of 0 leads into Play
        // Billing here.
        adapter = BettingModelPurchaseAdapter(requireContext()) { option, isGP ->
            selectedOption = option
            // Other flag values store selectedOption and do nothing else in this callback.
            if (isGP == 0) {
                if (is_loaded_purchase_info) {
                    if (option.price == "19.99") {
                        // When several entries match, the last matching entry in the list wins;
                        // for example, two "Monthly" entries with tokens lead to the second one
                        // being consumed.
                        var _tmp_data: PurchaseTokenData? = null
                        for (item in purchaseTokenList) {
                            // Entries whose token is empty are skipped, so an empty token leads to
                            // a fresh SKU query.
                            if (item.name == "Monthly" && !TextUtils.isEmpty(item.token)) {
                                _tmp_data = item
                            }
                        }
                        if (_tmp_data != null) {
                            purchaseProducts(_tmp_data)
                        } else {
                            queryAvaliableProducts(SKU_MONTHLY)
                        }
                    } else {
                        var _tmp_data: PurchaseTokenData? = null
                        for (item in purchaseTokenList) {
                            if (item.name == "Weekly" && !TextUtils.isEmpty(item.token)) {
                                _tmp_data = item
                            }
                        }
                        if (_tmp_data != null) {
                            purchaseProducts(_tmp_data)
                        } else {
                            queryAvaliableProducts(SKU_WEEKLY)
                        }
                    }
                } else {
                    // Shown when billing setup has not reported OK, whether it failed or is still
                    // pending.
                    Toast.makeText(
                        mContext,
                        "Unfortunately, Loading Google Play is failed. Please try again later.",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
        (requireView().findViewById(R.id.SV_Main) as RecyclerView).adapter = adapter
        // The options request runs after the adapter exists, because its callback ends in
        // showView, which calls adapter.setDataSet.
        getPurchaseDetail()
    }

    /**
     * Fills the option list and renders the purchase description as HTML in the WebView, with
     * caching, network images, geolocation and form saving turned off.
     */
    fun showView(message: String) {
        (requireView().findViewById(R.id.offerDetails) as WebView).getSettings()
            .setCacheMode(WebSettings.LOAD_NO_CACHE);
        (requireView().findViewById(R.id.offerDetails) as WebView).getSettings()
            .setBlockNetworkImage(true);
        (requireView().findViewById(R.id.offerDetails) as WebView).getSettings()
            .setLoadsImagesAutomatically(true);
        (requireView().findViewById(R.id.offerDetails) as WebView).getSettings()
            .setGeolocationEnabled(false);
        (requireView().findViewById(R.id.offerDetails) as WebView).getSettings()
            .setNeedInitialFocus(false);
        (requireView().findViewById(R.id.offerDetails) as WebView).getSettings()
            .setSaveFormData(false);
        (requireView().findViewById(R.id.offerDetails) as WebView).getSettings()
            .setDefaultFontSize(16)
        (requireView().findViewById(R.id.offerDetails) as WebView).setBackgroundColor(requireContext().resources.getColor(R.color.colortwo))
        // Reads the field data; the local val declared two statements below shadows it only from
        // then on.
        adapter.setDataSet(data.options, message)
        // A null description throws here, after the list has already been filled.
        val purchase_des = data.purchase_des!!
        val data = purchase_des.toByteArray(Charsets.UTF_8);
        // Base64 with the "base64" encoding argument stops characters such as '#' and '%' in the
        // HTML from being read as URL syntax by loadData.
        val base64 = Base64.encodeToString(data, Base64.DEFAULT)
        (requireView().findViewById(R.id.offerDetails) as WebView).loadData(
            base64,
            "text/html; charset=UTF-8",
            "base64"
        )
    }

    /**
     * Fetches the user's stored purchase tokens; the main layout only becomes visible once this
     * succeeds with a body.
     */
    fun getPurchaseToken() {
        val url = "/api/betting_model_purchase_token/" + userID
        val call2 = apiInterface.getPurchaseToken(url)
        call2.enqueue(object : Callback<PurchaseTokenResponse> {
            override fun onFailure(call: Call<PurchaseTokenResponse>, t: Throwable) {
                // isAdded guards every callback in this class because Retrofit may deliver a
                // callback after the fragment has left its activity, and requireView would then
                // throw.
                if(isAdded()==true) {
                    (requireView().findViewById(R.id.pbar) as ProgressBar).visibility = View.GONE
                    call.cancel()
                }
            }

            override fun onResponse(
                call: Call<PurchaseTokenResponse>,
                response: Response<PurchaseTokenResponse>
            ) {
                if(isAdded()==true) {
                    // On a successful response the progress bar is hidden whether or not a body is
                    // present; without a body LL_Main stays hidden.
                    if (response.isSuccessful) {
                        val data = response?.body()
                        (requireView().findViewById(R.id.pbar) as ProgressBar).visibility =
                            View.GONE
                        if (data != null) {
                            purchaseTokenList.clear()
                            purchaseTokenList.addAll(data.data)
                            (requireView().findViewById(R.id.LL_Main) as LinearLayout).visibility =
                                View.VISIBLE
                        }
                    } else {
                        (requireView().findViewById(R.id.pbar) as ProgressBar).visibility =
                            View.GONE
                        call.cancel()
                    }
                }
            }
        })

    }


    /**
     * Loads the purchase options for the user, hides the content and shows the progress bar until
     * the chained token request finishes.
     */
    fun getPurchaseDetail() {
        (requireView().findViewById(R.id.LL_Main) as LinearLayout).visibility = View.GONE
        (requireView().findViewById(R.id.pbar) as ProgressBar).visibility = View.VISIBLE
        val url = "/api/betting_model_purchase_option/" + userID
        val call2 = apiInterface.getPurchaseOption(url)
        call2.enqueue(object : Callback<BettingModelPurOptionResponse> {
            override fun onFailure(call: Call<BettingModelPurOptionResponse>, t: Throwable) {
                if(isAdded()==true) {
                    (requireView().findViewById(R.id.pbar) as ProgressBar).visibility = View.GONE
                    call.cancel()
                }
            }

            override fun onResponse(
                call: Call<BettingModelPurOptionResponse>,
                response: Response<BettingModelPurOptionResponse>
            ) {
                if(isAdded()==true) {
                    // A successful response whose body is null leaves the progress bar showing and
                    // the content hidden.
                    if (response.isSuccessful) {
                        val data = response?.body()
                        if (data != null) {
                            // The field must be set before showView, which reads it; the local val
                            // of the same name shadows it inside this block.
                            this@BettingModelPurchaseFragment.data = data.data
                            // The token request starts before the view is rendered; its callback
                            // is what hides the progress bar and reveals LL_Main.
                            getPurchaseToken()
                            showView(data.message)
                        }
                    } else {
                        (requireView().findViewById(R.id.pbar) as ProgressBar).visibility =
                            View.GONE
                        call.cancel()
                    }
                }
            }
        })

    }


    /**
     * Reports a finished Play purchase to the backend with source "GooglePlay" and the price, id
     * and currency of selectedOption, then reloads the screen when the backend says it succeeded.
     */
    fun getPurchaseDone(transactionID: String) {
        (requireView().findViewById(R.id.pbar) as ProgressBar).visibility = View.VISIBLE
        val call2 = apiInterface.purchaseDoneOK(
            userID,
            contestID,
            selectedOption.price,
            selectedOption.id,
            "GooglePlay",
            transactionID,
            selectedOption.currency
        )
        call2.enqueue(object : Callback<RegisterResponce> {
            override fun onFailure(call: Call<RegisterResponce>, t: Throwable) {
                if(isAdded()==true) {
                    (requireView().findViewById(R.id.pbar) as ProgressBar).visibility = View.GONE
                    Toast.makeText(getContext(), t.message, Toast.LENGTH_SHORT).show()
                    call.cancel()
                }
            }

            override fun onResponse(
                call: Call<RegisterResponce>,
                response: Response<RegisterResponce>
            ) {
                if(isAdded()==true) {
                    (requireView().findViewById(R.id.pbar) as ProgressBar).visibility = View.GONE
                    if (response.isSuccessful) {

                        // The backend message is shown before the null check below, so a
                        // successful response without a body throws a NullPointerException here.
                        Toast.makeText(getContext(), response.body()!!.message, Toast.LENGTH_SHORT)
                            .show()
                        val data = response?.body()
                        if (data != null) {
                            // Only an isStatus of true triggers the reload; false or null leaves
                            // the screen as it is after the toast.
                            if (data.isStatus == true) {
                                // Reloading fetches fresh options and tokens, so a token the
                                // backend stored for this purchase can be consumed on the next
                                // selection.
                                getPurchaseDetail()
                            }
                        }
                    } else {
                        Toast.makeText(getContext(), "Something went wrong.", Toast.LENGTH_SHORT)
                            .show()
                        call.cancel()
                    }
                }
            }
        })
    }

    fun getPurchaseDone(transactionID: String, purchaseType: String) {

    }

    /**
     * Sends the same purchase report as getPurchaseDone, with source "Braintree", and passes
     * transactionID in two argument positions.
     */
    fun getPurchaseDoneBrainTree(transactionID: String, purchaseType: String) {
        (requireView().findViewById(R.id.pbar) as ProgressBar).visibility = View.VISIBLE
        val call2 = apiInterface.purchaseDone(
            userID,
            contestID,
            selectedOption.price,
            selectedOption.id,
            "Braintree",
            transactionID,
            selectedOption.currency,
            transactionID
        )
        call2.enqueue(object : Callback<RegisterResponce> {
            override fun onFailure(call: Call<RegisterResponce>, t: Throwable) {
                if(isAdded()==true) {
                    (requireView().findViewById(R.id.pbar) as ProgressBar).visibility = View.GONE
                    Toast.makeText(getContext(), t.message, Toast.LENGTH_SHORT).show()
                    call.cancel()
                }
            }

            override fun onResponse(
                call: Call<RegisterResponce>,
                response: Response<RegisterResponce>
            ) {
                if(isAdded()==true) {
                    (requireView().findViewById(R.id.pbar) as ProgressBar).visibility = View.GONE
                    if (response.isSuccessful) {

                        // response.message() is the HTTP status message, not the message field of
                        // the body.
                        Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show()
                        val data = response?.body()
                        if (data != null) {
                            if (data.isStatus == true) {
                                getPurchaseDetail()
                            }
                        }
                    } else {
                        Toast.makeText(getContext(), "Something went wrong.", Toast.LENGTH_SHORT)
                            .show()
                        call.cancel()
                    }
                }
            }
        })
    }


    /**
     * Asks the Payments client whether Google Pay can be used and records the Boolean result; no
     * request is sent if PaymentsUtil returns no request JSON.
     */
    private fun possiblyShowGooglePayButton() {
        val isReadyToPayJson = PaymentsUtil.isReadyToPayRequest() ?: return
        val request: IsReadyToPayRequest = IsReadyToPayRequest.fromJson(isReadyToPayJson.toString())

        val task = paymentsClient.isReadyToPay(request)
        task.addOnCompleteListener { completedTask ->
            try {
                // getResult rethrows a failed task as ApiException, which is only logged, so
                // isGooglePayAvailable keeps its value; a null result is skipped by let.
                completedTask.getResult(ApiException::class.java)?.let {
                    setGooglePayAvailable(it)
                }
            } catch (exception: ApiException) {
                // Process error
                Log.w("isReadyToPay failed", exception)
            }
        }
    }

    private fun setGooglePayAvailable(available: Boolean) {
        isGooglePayAvailable = available
    }

    /**
     * Builds a Google Pay payment request for an option's price and hands the resulting payment
     * sheet to AutoResolveHelper.
     */
    private fun requestPayment(option: BettingModelPurOptionResponse.BettingModelOptions) {
        // The price is converted to micros with rounding so floating-point error does not cut it
        // short; for example "4.99" gives 4.99 × 1,000,000, about 4989999.9999, which rounds to
        // 4990000 before microsToString formats it.
        val price = microsToString(option.price.toDouble().times(1000000).roundToLong())
        val paymentDataRequestJson = PaymentsUtil.getPaymentDataRequest("" + price)

        // A null request JSON from PaymentsUtil ends the flow after logging, with nothing shown to
        // the user.
        if (paymentDataRequestJson == null) {
            Log.e("RequestPayment", "Can't fetch payment data request")
            return
        }
        val request: PaymentDataRequest = PaymentDataRequest.fromJson(paymentDataRequestJson.toString())

        // Since loadPaymentData may show the UI asking the user to select a payment method, we use
        // AutoResolveHelper to wait for the user interacting with it.
        AutoResolveHelper.resolveTask(
            paymentsClient.loadPaymentData(request),
            mContext as Activity,
            LOAD_PAYMENT_DATA_REQUEST_CODE
        )

    }

    /**
     * Logs the status code of a failed payment data request.
     *
     * @param statusCode the error status code.
     */
    fun handleError(statusCode: Int) {
        Log.w("loadPaymentData failed", String.format("Error code: %d", statusCode))
    }

    /**
     * Reads the Google Pay response JSON, shows the billing name and passes the gateway token on
     * with the purchase type "Google Pay".
     */
    fun handlePaymentSuccess(paymentData: PaymentData) {
        val paymentInformation: String = paymentData.toJson()
        try {
            val paymentMethodData =
                JSONObject(paymentInformation).getJSONObject("paymentMethodData")
            // A PAYMENT_GATEWAY token equal to "examplePaymentMethodToken" produces a warning
            // dialog, but processing carries on below.
            if (paymentMethodData.getJSONObject("tokenizationData").getString("type") == "PAYMENT_GATEWAY"
                && paymentMethodData.getJSONObject("tokenizationData").getString("token") == "examplePaymentMethodToken"
            ) {
                AlertDialog.Builder(mContext)
                    .setTitle("Warning")
                    .setMessage("Gateway name set to \"example\" - please modify com.zalmerel.app.payments.googlepay.Constants.java and replace it with your own gateway.")
                    .setPositiveButton("OK", null)
                    .create()
                    .show()
            }
            // Requires billing address data with a name in the response; if any key in this chain
            // is missing, a JSONException skips the rest of the method.
            val billingName = paymentMethodData.getJSONObject("info")
                .getJSONObject("billingAddress").getString("name")
            Log.d("BillingName", billingName)
            Toast.makeText(
                mContext,
                "Successfully received payment data for !" + billingName,
                Toast.LENGTH_LONG
            )
                .show()

            val googlePayToken: String =
                paymentMethodData.getJSONObject("tokenizationData").getString("token")
            getPurchaseDone(googlePayToken, "Google Pay")
        } catch (e: JSONException) {
            // A malformed response is only logged; no toast or backend call follows.
            Log.e("handlePaymentSuccess", "Error: $e")
        }
    }

    companion object {
        /**
         * AutoResolveHelper is given the Activity, so the payment result arrives in the host
         * activity's onActivityResult under this request code.
         */
        private const val LOAD_PAYMENT_DATA_REQUEST_CODE = 991
    }

}
