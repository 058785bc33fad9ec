/*
 * Shows a user's betting-model pick history as a paged list that can be filtered by sport.
 * onViewCreated resets the paging state and calls getHistory, which GETs one page for curPage and
 * the current sport. Each reply either hands the page to the adapter or, when the adapter is still
 * empty, also fills the sport spinner from the returned sports. A scroll listener asks for the
 * next page when the last row comes into view. The loading flag lets only one page request run at
 * a time, and hasMore stops further requests after an empty page or a false status. Choosing a
 * sport resets the paging fields, clears the adapter and starts again from page 1.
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
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalmerel.app.APIClient
import com.zalmerel.app.APIInterface
import com.zalmerel.app.Constant
import com.zalmerel.app.R
import com.zalmerel.app.data.model.BettingModelHistoryResponse
import com.zalmerel.app.ui.Adapter.BettingModelPHAdapter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BettingModelPHFragment : Fragment() {
    lateinit var apiInterface: APIInterface
    internal var mContext: Context? = null
    lateinit var userID: String
    lateinit var contestID: String
    /**
     * 1-based page number put into the URL; the scroll listener increments it, and view creation
     * or a sport change resets it to 1.
     */
    var curPage = 1
    internal lateinit var adapter: BettingModelPHAdapter
    /**
     * True when another page may be requested; the scroll listener clears it before a request, and
     * onResponse and onFailure set it back once the fragment is still added.
     */
    var loading = true
    var hasMore = true
    var pastVisiblesItems = 0
    var visibleItemCount = 0
    var totalItemCount = 0

    /**
     * Set whenever the spinner adapter is installed, so the next onItemSelected only clears this
     * flag instead of reloading page 1.
     */
    var isAddedSpinner = false
    /**
     * The request value of the chosen sport; while it is unset, getHistory sends "all".
     */
    lateinit var sportRequest: String
    /**
     * Sport list taken from the first reply that has sports; it survives view recreation, so
     * onViewCreated can rebuild the spinner from it.
     */
    lateinit var optionsData: List<BettingModelHistoryResponse.BettingModelSports?>

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val rootview: View = inflater.inflate(R.layout.fragment_betting_model_history, container, false)
        mContext = context

        apiInterface = APIClient.getClient().create(APIInterface::class.java)

        Constant.sharedpreferences = mContext!!.getSharedPreferences(
            "ZalmeRelPrefs",
            Context.MODE_PRIVATE
        )
        // Only userID goes into the request URL, as a path segment.
        userID = requireArguments().getString("UserID").toString()
        contestID = requireArguments().getString("ContestID").toString()
        return rootview
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.SV_Main).setLayoutManager(
            LinearLayoutManager(activity)
        )

        requireView().findViewById<RecyclerView>(R.id.SV_Main)
            .setHasFixedSize(false)
        // A new, empty adapter is made for every view, so the paging fields below are reset to
        // match it.
        adapter = BettingModelPHAdapter(activity)
        requireView().findViewById<RecyclerView>(R.id.SV_Main).adapter = adapter

        curPage = 1
        loading = true
        hasMore = true

        pastVisiblesItems = 0
        visibleItemCount = 0
        totalItemCount = 0

        // A reply only fills the spinner while optionsData is unset, so a recreated view rebuilds
        // it here; isFresh also puts sportRequest back to "all" before the first request.
        if (this::optionsData.isInitialized) {
            createSpinnerAdapter(true)
        }
        getHistory()
        requireView().findViewById<RecyclerView>(R.id.SV_Main)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(
                    recyclerView: RecyclerView,
                    dx: Int,
                    dy: Int
                ) {
                    super.onScrolled(recyclerView, dx, dy)
                    // The `!!` throws if the RecyclerView has no layout manager; one is set at the
                    // top of onViewCreated.
                    visibleItemCount = requireView().findViewById<RecyclerView>(R.id.SV_Main).layoutManager?.let {
                        it.childCount
                    }!!
                    totalItemCount = requireView().findViewById<RecyclerView>(R.id.SV_Main).layoutManager?.let {
                        it.itemCount
                    }!!
                    pastVisiblesItems = (requireView().findViewById<RecyclerView>(R.id.SV_Main).layoutManager as LinearLayoutManager)
                        .findFirstVisibleItemPosition()
                    if (loading) {
                        if (hasMore) {
                            // This fires when the last visible row reaches the end. For example, 8
                            // visible rows from position 12 with 20 items gives 8 + 12 >= 20,
                            // which requests page curPage + 1. loading is cleared first so this
                            // check stays blocked until the page's reply re-arms it.
                            if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                                loading = false
                                curPage = curPage + 1
                                getHistory()
                            }
                        }
                    }
                }
            })

    }

    fun getHistory() {
        // The progress bar is shown for every request and hidden again in each reply branch except
        // the early returns.
        requireView().findViewById<ProgressBar>(R.id.pbar).setVisibility(View.VISIBLE)
        val sport = if (this::sportRequest.isInitialized) {
            sportRequest
        } else {
            "all"
        }
        // Pages start at 1. The sport is "all" until a spinner choice sets sportRequest.
        var url = "/api/betting_model_pick_history/${userID}?page=${curPage}&sport=${sport}"
        apiInterface.get_betting_model_history(url)
            .enqueue(object : Callback<BettingModelHistoryResponse> {
                override fun onResponse(call: Call<BettingModelHistoryResponse>, response: Response<BettingModelHistoryResponse>) {
                    // The reply can arrive after this fragment has left its activity; returning
                    // here keeps requireView from throwing, and loading then stays false.
                    if (!isAdded) return
                    loading = true
                    if (response.isSuccessful) {
                        // A successful response with no body throws here.
                        val model = response.body()!!
                        if (model.status.equals("false")) {
                            hasMore = false
                            requireView().findViewById<TextView>(R.id.noevents).setVisibility(View.VISIBLE)
                            requireView().findViewById<TextView>(R.id.noevents).setText(model.message)
                        } else {
                            val data = model.data
                            // An empty adapter marks a first page, after a view reset or after
                            // clearData on a sport change. For example, a sport change clears the
                            // adapter, so itemCount is 0 and the reply takes the "on refresh"
                            // branch.
                            if (adapter.itemCount > 0) {
                                // scrolling
                                if (data.picks.size > 0) {
                                    hasMore = true
                                    adapter.setDataSet(data)
                                } else {
                                    // An empty later page ends paging, but the rows already shown
                                    // stay as they are.
                                    hasMore = false
                                }
                            } else {
                                // on refresh
                                if (data.sports.size > 0 && !this@BettingModelPHFragment::optionsData.isInitialized) {
                                    optionsData = data.sports
                                    createSpinnerAdapter(false)
                                }
                                if (data.picks.size > 0) {
                                    hasMore = true
                                    requireView().findViewById<RecyclerView>(R.id.SV_Main).setVisibility(View.VISIBLE)
                                    adapter.setDataSet(data)
                                } else {
                                    // With no picks on the first page, the reply's message goes
                                    // into the noevents view and scrolling stops asking for more.
                                    hasMore = false
                                    requireView().findViewById<TextView>(R.id.noevents).setVisibility(View.VISIBLE)
                                    requireView().findViewById<TextView>(R.id.noevents).setText(data.message)
                                }
                            }
                        }
                        requireView().findViewById<ProgressBar>(R.id.pbar).setVisibility(View.GONE)
                    } else {
                        if (!isAdded) return
                        // A non-2xx reply stops paging and shows noevents without setting its
                        // text.
                        hasMore = false
                        requireView().findViewById<ProgressBar>(R.id.pbar).setVisibility(View.GONE)
                        requireView().findViewById<TextView>(R.id.noevents).setVisibility(View.VISIBLE)
                        call.cancel()
                    }
                }

                override fun onFailure(call: Call<BettingModelHistoryResponse>, t: Throwable) {
                    if (!isAdded) return
                    // A failed call opens the loading gate again but leaves hasMore unchanged, so
                    // a later scroll to the end can send another request.
                    loading = true
                    requireView().findViewById<ProgressBar>(R.id.pbar).setVisibility(View.GONE)
                    requireView().findViewById<TextView>(R.id.noevents).setVisibility(View.VISIBLE)
                    call.cancel()
                }
            })
    }

    private fun createSpinnerAdapter(isFresh: Boolean) {
        // Spinner labels are the non-null names from optionsData, in their original order.
        val labels = optionsData.mapNotNull { it?.name }
        isAddedSpinner = true
        requireView().findViewById<Spinner>(R.id.picked_option_spinner)?.adapter = ArrayAdapter(
            requireContext(), R.layout.item_spinner_center, labels
        )
        // On a rebuild, the filter goes back to "all". setSelection is posted so that it runs
        // after the spinner has taken the new adapter. Any callback it triggers while
        // isAddedSpinner is still true only clears that flag.
        if (isFresh) {
            sportRequest = "all"
            requireView().findViewById<Spinner>(R.id.picked_option_spinner).post {
                requireView().findViewById<Spinner>(R.id.picked_option_spinner).setSelection(0, true)
            }
        }
        requireView().findViewById<Spinner>(R.id.picked_option_spinner)?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // A user choice after the flag is clear restarts the list: for example, picking
                // position 2 sets sportRequest to optionsData[2].request and page 1 again, and
                // clearData empties the adapter so the reply is treated as a first page.
                if (!isAddedSpinner) {
                    sportRequest = optionsData[position]!!.request
                    curPage = 1
                    loading = true
                    hasMore = true
                    pastVisiblesItems = 0
                    visibleItemCount = 0
                    totalItemCount = 0
                    adapter.clearData()
                    getHistory()
                } else {
                    isAddedSpinner = false
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

}
