/*
 * Shows today's picks from a betting-model endpoint and lets the user filter them by sport with a
 * spinner. onCreateView reads the user and contest ids from the arguments, and onViewCreated
 * attaches the list adapter and starts the first load through getTodayPicks. The first successful
 * reply that lists sports stores them in optionsData and builds the spinner from them. Choosing a
 * sport sets sportRequest, clears the list and loads again. picksCall holds the latest request so
 * that older replies are dropped, and isAddedSpinner lets the selection event that follows a new
 * spinner adapter pass without a reload.
 */
package com.zalmerel.app.ui.Fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalmerel.app.APIClient
import com.zalmerel.app.APIInterface
import com.zalmerel.app.Constant
import com.zalmerel.app.R
import com.zalmerel.app.data.model.BettingModelTPResponse
import com.zalmerel.app.ui.Adapter.BettingModelTodayPicksAdapter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BettingModelTPickFragment : Fragment() {
    internal var mContext: Context? = null
    internal lateinit var adapter: BettingModelTodayPicksAdapter
    lateinit var apiInterface: APIInterface
    /**
     * Sports offered by the first reply that listed any; it stays on the fragment instance, so a
     * recreated view can rebuild the spinner without waiting for the network.
     */
    lateinit var optionsData: List<BettingModelTPResponse.BettingModelTPDataSports>
    lateinit var userID: String
    lateinit var contestID: String
    /**
     * Left uninitialized until a sport is chosen or the spinner is rebuilt; while unset, the
     * request asks for "all".
     */
    lateinit var sportRequest: String
    /**
     * One-shot flag: set just before a spinner adapter is attached and cleared by the next
     * selection event.
     */
    var isAddedSpinner: Boolean = false
    private var picksCall: Call<BettingModelTPResponse>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_betting_model_today_pick, container, false)
        mContext = context
        apiInterface = APIClient.getClient().create(APIInterface::class.java)
        // Writes the shared Constant.sharedpreferences, so other code reading it depends on this
        // fragment having created its view.
        Constant.sharedpreferences = mContext!!.getSharedPreferences("ZalmeRelPrefs", Context.MODE_PRIVATE)
        // getString returns null for a missing key, and toString on that null gives the text
        // "null", which then goes into the request path.
        userID = requireArguments().getString("UserID").toString()
        contestID = requireArguments().getString("ContestID").toString()
        return root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.SV_Main).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.SV_Main).setHasFixedSize(false)


        adapter = BettingModelTodayPicksAdapter(mContext!!)
        requireView().findViewById<RecyclerView>(R.id.SV_Main).adapter = adapter
        // True only when this fragment instance already loaded sports for an earlier view; the
        // spinner is rebuilt fresh, which resets the filter to "all".
        if (::optionsData.isInitialized) {
            createSpinnerAdapter(true)
        }
        getTodayPicks()


    }

    fun getTodayPicks() {

        requireView().findViewById<ProgressBar>(R.id.pbar).visibility = View.VISIBLE

        // With userID "42" and no sport chosen yet, this gives
        // "/api/betting_model_today_pick/42?sport=all".
        val url = "/api/betting_model_today_pick/$userID?sport=${if(::sportRequest.isInitialized) sportRequest else "all"}"

        // Only the latest request's reply is shown; an earlier one still running is cancelled.
        picksCall?.cancel()
        val call = apiInterface.get_betting_model_todayPick(url)
        picksCall = call
        call.enqueue(object : Callback<BettingModelTPResponse> {
            override fun onResponse(call: Call<BettingModelTPResponse>, response: Response<BettingModelTPResponse>) {
                // The reply can arrive after the fragment is detached, when requireView() would
                // throw, or after a newer request was sent, so it is dropped.
                if (!isAdded || call != picksCall) return
                // A non-2xx reply takes the else branch, which hides the header and shows the
                // no-events text with whatever text it last held.
                if (response.isSuccessful) {
                    // A successful reply is expected to carry a body; a null body would throw
                    // here.
                    val data = response.body()!!
                    requireView().findViewById<TextView>(R.id.bottomText).visibility = View.GONE
                    // The server sends status as the string "false", not as a boolean.
                    if (data.status == "false") {
                        requireView().findViewById<ConstraintLayout>(R.id.SV_Head).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.noevents).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.noevents).text = data.message
                        if (data.data != null) {
                            requireView().findViewById<TextView>(R.id.bottomText).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.bottomText).text = data.data!!.expired_date_string
                        }
                    } else {
                        if (data.data != null) {
                            if (data.data!!.sports.size > 0) {
                                // The spinner is built once per fragment instance, so later
                                // replies do not change the sport options.
                                if (!::optionsData.isInitialized) {
                                    optionsData = data.data!!.sports
                                    createSpinnerAdapter(false)
                                }
                            }
                            // An empty picks list leaves the adapter's rows untouched and shows
                            // the server message instead.
                            if (data.data!!.picks.size > 0) {
                                requireView().findViewById<RecyclerView>(R.id.SV_Main).visibility = View.VISIBLE
                                adapter.setDataSet(data.data!!.picks)
                            } else {
                                requireView().findViewById<TextView>(R.id.noevents).text = data.message
                                requireView().findViewById<TextView>(R.id.noevents).visibility = View.VISIBLE
                            }
                            requireView().findViewById<TextView>(R.id.bottomText).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.bottomText).text = data.data!!.expired_date_string
                            requireView().findViewById<ConstraintLayout>(R.id.SV_Head).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<ConstraintLayout>(R.id.SV_Head).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.noevents).text = data.message
                            requireView().findViewById<TextView>(R.id.noevents).visibility = View.VISIBLE
                        }
                    }

                    // The progress bar is hidden only after every branch above has set its views.
                    requireView().findViewById<ProgressBar>(R.id.pbar).visibility = View.GONE
                } else {
                    if (!isAdded) return
                    requireView().findViewById<ProgressBar>(R.id.pbar).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.noevents).visibility = View.VISIBLE
                    requireView().findViewById<ConstraintLayout>(R.id.SV_Head).visibility = View.GONE
                    call.cancel()
                }
            }

            // Network or parsing failures land here; stale or detached calls are ignored just as
            // in onResponse.
            override fun onFailure(call: Call<BettingModelTPResponse>, t: Throwable) {
                if (!isAdded || call != picksCall) return
                requireView().findViewById<ProgressBar>(R.id.pbar).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.noevents).visibility = View.VISIBLE
                call.cancel()
            }
        })
    }

    /**
     * Builds the spinner from optionsData and installs the listener that reloads picks when the
     * user picks a sport; isFresh marks a rebuild for a recreated view.
     */
    private fun createSpinnerAdapter(isFresh: Boolean) {
        var spinnerData: MutableList<String> = mutableListOf()
        optionsData.forEach {
            // Sports without a name are left out, so spinner positions can differ from indexes in
            // optionsData.
            if (it.name != null) {
                spinnerData.add(it.name!!)
            }
        }
        // Lets the selection event fired by the new adapter pass without reloading
        isAddedSpinner = true
        val spinnerAdapter = ArrayAdapter(requireContext(), R.layout.item_spinner_center, spinnerData)
        requireView().findViewById<Spinner>(R.id.picked_option_spinner)?.adapter = spinnerAdapter
        // On a rebuild, the filter goes back to "all" and the first entry is selected again.
        if (isFresh) {
            sportRequest = "all"
            // The post runs on a later pass of the main thread, after the adapter and the listener
            // below are in place.
            requireView().findViewById<Spinner>(R.id.picked_option_spinner).post {
                requireView().findViewById<Spinner>(R.id.picked_option_spinner).setSelection(0, true)
            }
        }

        requireView().findViewById<Spinner>(R.id.picked_option_spinner)?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (!isAddedSpinner) {
                    // Positions index the named entries only, as the spinner lists them.
                    sportRequest = optionsData.filter { it.name != null }[position].request!!
                    // Old rows are cleared first, so the previous sport's picks do not stay
                    // visible while the new request runs.
                    adapter.clearData()
                    getTodayPicks()
                } else {
                    // Consumes the flag, so the next selection the user makes triggers a reload.
                    isAddedSpinner = false
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
    }
}
