/*
 * Fetches one contest's rules from the server and shows them as formatted HTML, with a progress
 * bar while the request runs and a fallback view when it fails. onCreateView sets up the API
 * client and reads the contest ID from the arguments, onViewCreated starts the request, and the
 * asynchronous callback updates views that are looked up on demand through the getters at the
 * bottom.
 */
package com.zalmerel.app.ui.Fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Spanned
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import com.zalmerel.app.APIClient
import com.zalmerel.app.APIInterface
import com.zalmerel.app.Constant
import com.zalmerel.app.R
import com.zalmerel.app.data.model.ContestRulesResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ContestRulesFragment : Fragment() {
    lateinit var apiInterface: APIInterface
    internal var mContext: Context? = null
    lateinit var contestID: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v: View = inflater.inflate(R.layout.fragment_contest_rules, container, false)
        mContext = context
        apiInterface = APIClient.getClient().create(APIInterface::class.java)
        Constant.sharedpreferences = mContext!!.getSharedPreferences("ZalmeRelPrefs", Context.MODE_PRIVATE)
        // requireArguments throws if no Bundle was set; a missing "ContestID" key gives null,
        // which toString turns into the text "null", so the request path becomes
        // "/api/rules/null".
        contestID = requireArguments().getString("ContestID").toString()

        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The request starts here and not in onCreateView because the view getters call
        // requireView, which only succeeds once the view exists.
        getRules()
    }

    @SuppressLint("SetTextI18n")
    fun getRules() {
        pbar.visibility = View.VISIBLE
        // For example, contestID "12" gives the path "/api/rules/12", which is passed whole to
        // get_contest_rules.
        val str_url = "/api/rules/" + contestID
        val resultCall: Call<ContestRulesResponse> = apiInterface.get_contest_rules(str_url)
        resultCall.enqueue(object : Callback<ContestRulesResponse> {
            override fun onResponse(call: Call<ContestRulesResponse>, response: Response<ContestRulesResponse>) {
                // The callback can arrive after the fragment is detached, so it returns before any
                // requireView-based getter runs.
                if (!isAdded) return
                if (response.isSuccessful) {
                    // The !! throws if a successful response has an empty body.
                    val result: ContestRulesResponse = response.body()!!
                    var rules = result.data.rules
                    // Removes every backslash, so for example <p class=\"x\"> becomes <p
                    // class="x"> before parsing.
                    rules = rules.replace("\\", "")
                    Log.d("Rules", rules)
                    val html_rules: Spanned = HtmlCompat.fromHtml(rules, HtmlCompat.FROM_HTML_MODE_COMPACT)
                    // The SPANNABLE buffer type keeps the styling spans produced by the HTML
                    // parser.
                    txt_Rules.setText(html_rules, TextView.BufferType.SPANNABLE)
                    LL_Rules.visibility = View.VISIBLE
                }
                // This runs for both successful and unsuccessful statuses; an unsuccessful status
                // leaves LL_Rules hidden and does not show noevents, which only onFailure reveals.
                pbar.visibility = View.GONE
            }

            override fun onFailure(call: Call<ContestRulesResponse>, t: Throwable) {
                if (!isAdded) return
                pbar.visibility = View.GONE
                noevents.visibility = View.VISIBLE
                call.cancel()
            }
        })
    }

    /**
     * Each getter repeats the lookup on every access and throws through requireView once the view
     * is destroyed.
     */
    private val pbar: View get() = requireView().findViewById(R.id.pbar)
    private val txt_Rules: TextView get() = requireView().findViewById(R.id.txt_Rules)
    private val LL_Rules: View get() = requireView().findViewById(R.id.LL_Rules)
    private val noevents: View get() = requireView().findViewById(R.id.noevents)
}
