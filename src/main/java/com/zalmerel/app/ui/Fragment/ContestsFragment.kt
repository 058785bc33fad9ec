/*
 * Loads the contest list from the server and shows it in a vertical RecyclerView; tapping a
 * contest opens ContestDetailsActivity. onCreateView prepares the API client and calls
 * checkVisibility on the host, which must be a MainActivity or the cast throws. onViewCreated then
 * attaches an adapter with a click lambda and calls getContests, whose callback switches between
 * the list, the empty message and the progress bar. Views are fetched through getters that call
 * requireView, so they work only while the view exists.
 */
package com.zalmerel.app.ui.Fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalmerel.app.APIClient
import com.zalmerel.app.APIInterface
import com.zalmerel.app.Constant
import com.zalmerel.app.R
import com.zalmerel.app.data.model.ContestsResponse
import com.zalmerel.app.ui.Adapter.ContestsAdapter
import com.zalmerel.app.ui.ContestDetailsActivity
import com.zalmerel.app.ui.MainActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ContestsFragment : Fragment() {
    internal var mContext: Context? = null
    lateinit var apiInterface: APIInterface
    lateinit var adapter: ContestsAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v: View = inflater.inflate(R.layout.fragment_contests, container, false)
        mContext = context
        apiInterface = APIClient.getClient().create(APIInterface::class.java)
        // This overwrites the shared Constant.sharedpreferences holder, which the other fragments
        // here also assign.
        Constant.sharedpreferences = mContext!!.getSharedPreferences("ZalmeRelPrefs", Context.MODE_PRIVATE)

        (activity as MainActivity).checkVisibility()
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView.layoutManager = LinearLayoutManager(activity)
        // With fixed size off, the RecyclerView re-measures itself whenever the adapter's contents
        // change.
        recyclerView.setHasFixedSize(false)

        // The adapter calls this lambda with the position, ID, title and type of the tapped
        // contest, and each value is forwarded under a fixed extra key that the details screen has
        // to read by the same name.
        adapter = ContestsAdapter(activity) { selectedItem: Int, contestID: String, title: String, type: String ->
            val detailsIntent = Intent(context, ContestDetailsActivity::class.java)
            detailsIntent.putExtra("SelectedItem", selectedItem)
            detailsIntent.putExtra("ContestID", contestID)
            detailsIntent.putExtra("Title", title)
            detailsIntent.putExtra("ContestType", type)
            startActivity(detailsIntent)
        }

        recyclerView.adapter = adapter

        // This runs after the adapter is attached, so setDataSet in the callback fills a list that
        // is already on screen.
        getContests()
    }

    @SuppressLint("SetTextI18n")
    fun getContests() {
        pbar.visibility = View.VISIBLE
        val resultCall: Call<ContestsResponse> = apiInterface.get_contests()
        resultCall.enqueue(object : Callback<ContestsResponse> {
            override fun onResponse(call: Call<ContestsResponse>, response: Response<ContestsResponse>) {
                // The call is asynchronous; if the fragment was removed or its view destroyed
                // meanwhile, the synthetic views must not be touched.
                if (!isAdded || view == null) return
                if (response.isSuccessful) {
                    pbar.visibility = View.GONE

                    // The !! throws if a successful response has an empty body.
                    val result: ContestsResponse = response.body()!!
                    val dataset = result.data.contests

                    // A null list and an empty list, for example [] with size 0, take the same
                    // branch: noevents is shown and the list is hidden.
                    if(dataset == null || dataset.size == 0){
                        noevents.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE
                    } else {
                        noevents.visibility = View.GONE
                        recyclerView.visibility = View.VISIBLE

                        // The adapter is created once in onViewCreated; each load hands it the new
                        // data through setDataSet.
                        adapter.setDataSet(dataset)
                    }
                } else {
                    // A non-2xx status gives the same screen as an empty result: no progress bar,
                    // noevents visible, list hidden.
                    pbar.visibility = View.GONE
                    noevents.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                    call.cancel()
                }
            }

            override fun onFailure(call: Call<ContestsResponse>, t: Throwable) {
                // This uses the same detach guard as onResponse; a network or parsing error ends
                // in the same view state as a non-successful status.
                if (!isAdded || view == null) return
                pbar.visibility = View.GONE
                noevents.visibility = View.VISIBLE
                recyclerView.visibility = View.GONE
                call.cancel()
            }
        })
    }

    /**
     * Each access repeats findViewById and throws through requireView after the view is destroyed.
     */
    private val recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
    private val pbar: View get() = requireView().findViewById(R.id.pbar)
    private val noevents: View get() = requireView().findViewById(R.id.noevents)
}
