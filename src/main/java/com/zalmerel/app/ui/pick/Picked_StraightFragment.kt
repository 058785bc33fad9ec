/*
 * Shows one of two lists, chosen by the "IsCurrent" argument: the user's current picks, which can
 * be deleted and submitted as a bet, or the open bets loaded from the server. In current mode the
 * shared view model's fresh-picks live data drives PickedAdapter, the parent's pick counter and
 * the risk/win totals, and adapter callbacks write changes back to the view model. Placing a bet
 * posts every listed pick; on success the picks are unmarked and the parent goes home, and on
 * rejection only the picks the server lists as errors stay marked. Retrofit callbacks return early
 * once the fragment is detached, since the views they touch may be gone.
 */
package com.zalmerel.app.ui.pick

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalmerel.app.APIClient
import com.zalmerel.app.APIInterface
import com.zalmerel.app.R
import com.zalmerel.app.SharedPrefs
import com.zalmerel.app.data.model.BetResponse
import com.zalmerel.app.data.model.openbet.OpenBet
import com.zalmerel.app.data.model.picks.BetPost
import com.zalmerel.app.data.model.picks.PickEntity
import com.zalmerel.app.ui.Adapter.MyPicksAdapter
import com.zalmerel.app.ui.Adapter.PickedAdapter
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Passes itself to PickedAdapter twice, as both the item-changed and the delete listener.
 */
class Picked_StraightFragment : Fragment(), PickedAdapter.ItemChanged,PickedAdapter.onDeleteClicked {

    /**
     * Built in onCreateView; calls go through ?. so a null client silently skips the request.
     */
    internal var apiInterface: APIInterface? = null
    internal lateinit var noevents: TextView
    internal lateinit var RV_Straight: RecyclerView
    internal lateinit var mContext: Context
    /**
     * Koin's sharedViewModel scopes the view model to the host activity, so the fresh-picks data
     * is shared with other fragments of that activity.
     */
    private val pickViewModel: PickViewModel by sharedViewModel()
    internal lateinit var currentPicksAdapter: PickedAdapter
    internal lateinit var openBetsAdapter: MyPicksAdapter
    /**
     * True for the current-picks list; false for open bets.
     */
    internal var isCurrent = true
    lateinit var parent: PickedFragment
    internal lateinit var pbar: ProgressBar
    internal lateinit var btn_PlaceBet :Button
    internal lateinit var CL_Footer :ConstraintLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.fragment_picked_straight, container, false)
        mContext = requireContext()
        // The cast throws unless this fragment is hosted inside a PickedFragment.
        parent = parentFragment as PickedFragment
        apiInterface = APIClient.getClient()
            .create(APIInterface::class.java)

        // requireArguments throws when no arguments were set; a missing key reads as false, which
        // selects open-bets mode.
        isCurrent = requireArguments().getBoolean("IsCurrent")

        pbar = v.findViewById(R.id.pbar)
        noevents = v.findViewById(R.id.noevents)
        RV_Straight = v.findViewById(R.id.RV_Straight)
        CL_Footer = v.findViewById(R.id.CL_Footer)
        btn_PlaceBet = v.findViewById(R.id.btn_PlaceBet)
        RV_Straight.layoutManager = LinearLayoutManager(mContext)
        RV_Straight.setHasFixedSize(false)

        // Both adapters are built in either mode, but only the one matching isCurrent is attached.
        currentPicksAdapter = PickedAdapter(this, this)
        openBetsAdapter = MyPicksAdapter(mContext)
        if (isCurrent) {

            CL_Footer.visibility = View.VISIBLE
            RV_Straight.adapter = currentPicksAdapter

            // Set up the observer to handle updates.
            pickViewModel.freshPicksLiveData.observe(viewLifecycleOwner) { freshPicks ->
                currentPicksAdapter.pickList = freshPicks
                // Each emission swaps in the new list and redraws. itemChanged then recomputes the
                // totals and writes the list back through updatePicks.
                currentPicksAdapter.notifyDataSetChanged()
                if(parent != null) {
                    parent.updatePickCounter(freshPicks.size)
                }
                itemChanged()
            }
        }
        else {
            // Open bets cannot be placed, so the footer holding the totals and the button is
            // hidden.
            CL_Footer.visibility = View.GONE
            RV_Straight.adapter = openBetsAdapter
            getOpenBets()
        }

        btn_PlaceBet.setOnClickListener {
            placeBet()
        }
        return v
    }

    /**
     * Removes the pick by its request together with a pattern of request, menu and a trailing %;
     * request "r" and menu "m" give "r_m_%".
     */
    override fun onDeleteClick(myPick: PickEntity) {
        // Delete the pick from freshpicks
        pickViewModel.removePickByRequest(myPick.request,(myPick.request+"_"+myPick.menu+"_%"))
    }

    /**
     * Persists the adapter's list, then sums risk and win as floats and shows each with two
     * decimals in the default locale. For example, risks 1.5 and 2 show "3.50 U". requireView
     * throws if it is called when no view exists.
     */
    override fun itemChanged() {
        // Update remaining picks and recompute the totals
        pickViewModel.updatePicks(currentPicksAdapter.pickList)
        var totalRisk = 0f
        var totalWin = 0f
        for(pick in currentPicksAdapter.pickList){
            totalRisk += pick.risk.toFloat()
            totalWin += pick.win.toFloat()
        }
        val total = requireView().findViewById<TextView>(R.id.total_risk)
        var total_data = String.format("%.02f", totalRisk)
        total.text = "$total_data U"
        val tot = requireView().findViewById<TextView>(R.id.total_win)
        total_data = String.format("%.02f", totalWin)
        tot.text = "$total_data U"

    }

    /**
     * The user id is appended to a relative path, so user id 42 requests "api/get_open_bets/1/42";
     * the progress bar stays up until a callback runs.
     */
    fun getOpenBets() {
        pbar.visibility = View.VISIBLE
        val url = "api/get_open_bets/1/" + SharedPrefs.getUserData(context).user_id

        val call = apiInterface?.get_open_bets(url)
        call?.enqueue(object : Callback<OpenBet> {
            override fun onResponse(call: Call<OpenBet>, response: Response<OpenBet>) {
                // The fragment may have been detached while the request was in flight, and then
                // its views must not be touched.
                if (!isAdded) return
                pbar.visibility = View.GONE

                if (response.isSuccessful) {
                    // The empty-state view is shown first and hidden only when a non-empty list
                    // arrives. If the body or list is null, it stays visible with its layout text
                    // and the adapter keeps its old data.
                    noevents.visibility = View.VISIBLE
                    val myOpenBets = response.body()
                    myOpenBets?.let {
                        val betsData = it.data
                        val openBets = betsData?.open_bets?.lists
                        openBets?.let { bets ->
                            if (bets.isEmpty()) {
                                noevents.visibility = View.VISIBLE
                                noevents.text = "No Open Bets"
                            }else{
                                noevents.visibility = View.GONE
                            }
                            openBetsAdapter.picks = bets
                            openBetsAdapter.notifyDataSetChanged()
                        }
                    }
                }
            }

            // On a network failure the empty-state view keeps whatever text it already has.
            override fun onFailure(call: Call<OpenBet>, t: Throwable) {
                if (!isAdded) return
                pbar.visibility = View.GONE
                noevents.visibility = View.VISIBLE
                call.cancel()
            }
        })
    }

    /**
     * Returns with a toast when there is nothing to submit. Otherwise it disables the button so
     * the bet cannot be submitted again while the request is pending.
     */
    fun placeBet() {
        if (currentPicksAdapter.pickList.isEmpty()) {
            Toast.makeText(context, "No Picks Available", Toast.LENGTH_LONG).show()
            return
        }


        // Show progress bar and disable button
        btn_PlaceBet. isEnabled = false
        pbar.visibility = View.VISIBLE

        // Sends the user id, four fixed values and the whole adapter list.
        val betPost = BetPost(
            SharedPrefs.getUserData(context).user_id,
            "1",
            "0",
            "0",
            "",
            currentPicksAdapter.pickList
        )

        val call = apiInterface?.postBet(betPost)
        call?.enqueue(object : Callback<BetResponse> {
            override fun onResponse(call: Call<BetResponse>, response: Response<BetResponse>) {
                if (!isAdded) return
                // Hide progress bar and enable button
                pbar.visibility = View.GONE
                // Re-enabled on any response, whether or not it succeeded.
                btn_PlaceBet.isEnabled = true

                if (response.isSuccessful) {
                    val betResponse = response.body()
                    if (betResponse != null) {
                        Toast.makeText(context, betResponse.message, Toast.LENGTH_LONG).show()
                        // The !! makes a null status throw here.
                        if (betResponse.status!!) {
                            // Unmark picks in database
                            val picks1 = pickViewModel.freshPicksLiveData.value
                            // Both reads return the live data's current list, so the picks
                            // unmarked here are the ones persisted below.
                            picks1?.forEach { it.freshPick = false }

                            val picks2 =  pickViewModel.freshPicksLiveData.value
                            if (picks2 != null) {
                                pickViewModel.updatePicks(picks2)
                                for (pick in picks2) {
                                    val value = pick.value
                                    var trimmedValue = value
                                    // Keeps only the text before the first '/', so "12/5" becomes
                                    // "12"; a value without a slash is kept whole.
                                    val slashIndex = pick.value.indexOf('/')

                                    if (slashIndex != -1) {
                                        trimmedValue = value.substring(0, slashIndex)
                                    }
                                    pick.selectedValue = trimmedValue
                                }
                            }
                            // Runs only after the picks have been unmarked and persisted.
                            parent.goToHome()
                        } else {
                            // Optionally mark specific picks based on errors
                            if (betResponse.data.isNotEmpty()) {
                                // Mark only errored picks
                                val picks = pickViewModel.freshPicksLiveData.value
                                // Every pick is first unmarked, then marked again only if its
                                // request equals a key built from an error entry. For example,
                                // sport "s", teams "a" and "b", date "d", time "t", menu "m",
                                // option "o" and field "f" give "s/a/b/d/t_m_o_f". Each pick is
                                // persisted whether or not it matched.
                                picks?.forEach { pick ->
                                    // First unmark all
                                    pick.freshPick = false

                                    // Then mark errored picks
                                    for (errorItem in betResponse.data) {
                                        val errorRequest = "${errorItem.sport}/${errorItem.v_team_request}/${errorItem.h_team_request}/${errorItem.game_date}/${errorItem.game_time}_${errorItem.menu}_${errorItem.option}_${errorItem.field}"
                                        if (pick.request == errorRequest) {
                                            pick.freshPick = true
                                            break
                                        }
                                    }
                                    // Update marked picks in the database
                                    pickViewModel.updatePick(pick,pick.request)
                                }

                                // After marking, the list is observed again on the view's
                                // lifecycle, replacing the earlier observer, so the adapter,
                                // counter and totals are refreshed once from the updated picks.
                                viewLifecycleOwnerLiveData.value?.let { owner ->
                                    pickViewModel.freshPicksLiveData.removeObservers(owner)
                                    pickViewModel.freshPicksLiveData.observe(owner) { freshPicks ->
                                        currentPicksAdapter.pickList = freshPicks
                                        currentPicksAdapter.notifyDataSetChanged()
                                        if(parent != null) {
                                            parent.updatePickCounter(freshPicks.size)
                                        }
                                        itemChanged()
                                    }
                                }
                            }
                        }
                    } else {
                        // A successful status with an empty body.
                        Toast.makeText(context, "Please try it again..", Toast.LENGTH_LONG).show()
                    }
                } else {
                    // A non-success HTTP status.
                    Toast.makeText(context, "Please try it again.", Toast.LENGTH_LONG).show()
                }
            }

            override fun onFailure(call: Call<BetResponse>, t: Throwable) {
                // The trace is printed before the isAdded guard, so failures are logged even after
                // the fragment is detached.
                t.printStackTrace()
                if (!isAdded) return
                // Hide progress bar and enable button in case of failure
                pbar.visibility = View.GONE
                btn_PlaceBet.isEnabled = true
                Toast.makeText(context, t.localizedMessage, Toast.LENGTH_LONG).show()
            }
        })
    }


}
