/*
 * Shows the user's parlay in one of two modes chosen by the IsCurrent argument: the fresh picks
 * held in the shared PickViewModel, or the open bets fetched from the server into a RecyclerView.
 * In picks mode, each LiveData emission goes to checkMaxParlayBets. Its server reply sets the unit
 * limits and then calls getCurrentPicks, which rebuilds the rows and the risk spinner. A spinner
 * selection runs calculateWin, which feeds itemChanged to show the totals and push the picks back
 * to the view model. placeBet posts the picks with the chosen risk and computed win, and on a true
 * status clears the freshPick flags and sends the parent home.
 */
package com.zalmerel.app.ui.pick

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.Spinner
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
import com.zalmerel.app.data.model.Bet
import com.zalmerel.app.data.model.BetResponse
import com.zalmerel.app.data.model.MaxBetResponse
import com.zalmerel.app.data.model.openbet.OpenBet
import com.zalmerel.app.data.model.openbet.OpenBetsData
import com.zalmerel.app.data.model.picks.BetPost
import com.zalmerel.app.data.model.picks.PickEntity
import com.zalmerel.app.ui.Adapter.MyPicksAdapter

import java.util.Locale

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Must be hosted inside a PickedFragment with an arguments bundle, because onCreateView casts
 * parentFragment and calls requireArguments; a missing IsCurrent key reads as false, which selects
 * the open-bets mode.
 */
class Picked_ParlayFragment : Fragment() {
    internal lateinit var mContext: Context
    lateinit var parent: PickedFragment
    internal var apiInterface: APIInterface? = null
    private val pickViewModel: PickViewModel by sharedViewModel()
    internal lateinit var CL_Footer: ConstraintLayout
    internal lateinit var pbar: ProgressBar
    internal lateinit var noevents: TextView
    internal lateinit var SV_Parlay: ScrollView
    internal lateinit var LL_Picks: LinearLayout
    internal lateinit var RV_Parlay: RecyclerView
    internal lateinit var openBetsAdapter: MyPicksAdapter
    /**
     * Profit excluding the stake, written by calculateWin and read by itemChanged for display and
     * by placeBet as the to-win amount.
     */
    internal var totalWin = 0f
    /**
     * These hold defaults until getMaxParlayBet replies; balancePicks then sets the spinner range,
     * and when it is zero the risk is forced to 0 and placeBet sends nothing.
     */
    internal var maxPicks = 10
    internal var balancePicks = 10
    internal var currentPicks = 0
    internal var isCurrent = true
    /**
     * Assigned only inside the freshPicksLiveData observer, so it is initialised only in picks
     * mode after the first emission.
     */
    internal lateinit var picks: List<PickEntity>

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_picked_parlay, container, false)
        mContext = requireContext()
        parent = parentFragment as PickedFragment
        apiInterface = APIClient.getClient().create(APIInterface::class.java)
        isCurrent = requireArguments().getBoolean("IsCurrent")
        pbar = root.findViewById(R.id.pbar)
        noevents = root.findViewById(R.id.noevents)
        SV_Parlay = root.findViewById(R.id.SV_Parlay)
        LL_Picks = root.findViewById(R.id.LL_Picks)
        RV_Parlay = root.findViewById(R.id.RV_Parlay)
        CL_Footer = root.findViewById(R.id.CL_Footer)
        val place_bet = root.findViewById<Button>(R.id.place_bet)
        RV_Parlay.layoutManager = LinearLayoutManager(mContext)
        RV_Parlay.setHasFixedSize(false)
        openBetsAdapter = MyPicksAdapter(mContext)
        if (isCurrent) {
            SV_Parlay.visibility = View.VISIBLE
            RV_Parlay.visibility = View.GONE
            // Each emission replaces picks and restarts the limit request, so the rows are rebuilt
            // only after the server answers.
            pickViewModel.freshPicksLiveData.observe(this) {
                picks = it
                checkMaxParlayBets()
                // The parent's counter uses the emitted list size at once, without waiting for the
                // limit request.
                parent.updatePickCounter(it.size)
            }
        } else {
            // Open-bets mode hides the footer and the picks scroll view and fills the RecyclerView
            // from getOpenBets instead.
            CL_Footer?.visibility = View.GONE
            SV_Parlay.visibility = View.GONE
            RV_Parlay.visibility = View.VISIBLE
            RV_Parlay.adapter = openBetsAdapter
            getOpenBets()
        }

        // The listener is attached in both modes and always calls placeBet.
        place_bet.setOnClickListener { placeBet() }
        return root
    }

    /**
     * Hides the list and footer behind the progress bar, then asks the server for the unit limits
     * of the current picks, sending "0" for both stake and win.
     */
    fun checkMaxParlayBets() {
        pbar.visibility = View.VISIBLE
        SV_Parlay.visibility = View.GONE
        CL_Footer?.visibility = View.GONE
        val betPost = BetPost(
            SharedPrefs.getUserData(context).user_id, "2", "0", "0", "",
            picks
        )
        apiInterface?.getMaxParlayBet(betPost)?.enqueue(object : Callback<MaxBetResponse> {
            override fun onFailure(call: Call<MaxBetResponse>, t: Throwable) {
                t.printStackTrace()
                pbar.visibility = View.GONE
            }

            override fun onResponse(
                call: Call<MaxBetResponse>,
                response: Response<MaxBetResponse>
            ) {
                if(!isAdded) return
                pbar.visibility = View.GONE
                // If the reply fails or carries no data, only the progress bar is hidden; the list
                // and footer stay hidden.
                if (response.isSuccessful && response.body() != null) {
                    val model = response.body()!!
                    if (model.data != null) {
                        // The unit counts arrive as strings and are parsed to ints here.
                        currentPicks = Integer.valueOf(model.data.current_units)
                        maxPicks = Integer.valueOf(model.data.max_units)
                        balancePicks = Integer.valueOf(model.data.rest_units)
                        if (balancePicks == 0) Toast.makeText(
                            context,
                            model.data.alert,
                            Toast.LENGTH_LONG
                        ).show()
                        // The rows are rebuilt only after balancePicks is set, so the spinner
                        // range matches the new limit.
                        getCurrentPicks()
                    }
                }
            }
        })
    }

    /**
     * Shows the risk and totalWin in the footer and row views, reading the risk the same way
     * calculateWin does, then writes the picks back to the view model.
     */
    fun itemChanged() {
        val risk =
            if (balancePicks == 0) 0.0f else (requireView().findViewById<Spinner>(R.id.item_picked_risk_spiner)
                .selectedItem as String).toFloat()
        requireView().findViewById<TextView>(R.id.total_risk).text = String.format("", risk)
        requireView().findViewById<TextView>(R.id.total_win).text = String.format("", totalWin)
        requireView().findViewById<TextView>(R.id.item_picked_win_text).text =
            String.format("", totalWin)
        pickViewModel.updatePicks(picks)
    }

    /**
     * Rebuilds the picks screen: with no picks it shows the empty message and stops; otherwise it
     * fills the risk spinner, inflates one row per pick and recalculates the win.
     */
    public fun getCurrentPicks() {
        if (picks.size == 0 || picks == null) {
            noevents.visibility = View.VISIBLE
            SV_Parlay.visibility = View.GONE
            CL_Footer?.visibility = View.GONE
            return
        }
        noevents.visibility = View.GONE
        SV_Parlay.visibility = View.VISIBLE
        CL_Footer?.visibility = View.VISIBLE
        val spinnerParlayOptions = ArrayList<String>()
        // For example, balancePicks 3 gives the options "1", "2" and "3"; at zero the only option
        // is "0".
        if (balancePicks > 0) {
            for (i in 1..balancePicks) spinnerParlayOptions.add(i.toString())
        } else {
            spinnerParlayOptions.add("0")
        }
        requireView().findViewById<Spinner>(R.id.item_picked_risk_spiner).adapter =
            ArrayAdapter(mContext, R.layout.item_spinner, spinnerParlayOptions)
        // Any new selection recomputes the win through calculateWin.
        requireView().findViewById<Spinner>(R.id.item_picked_risk_spiner)
            .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                calculateWin()
            }
        }
        // Rows are cleared first so that a repeated emission does not append duplicates.
        LL_Picks.removeAllViews()
        for (p in picks) {
            val inflater = LayoutInflater.from(mContext)
            val pickView = inflater.inflate(R.layout.item_picked_parlay, LL_Picks, false)
            pickView.layoutParams =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val tv_team = pickView.findViewById<TextView>(R.id.item_picked_team)
            val tv_value = pickView.findViewById<TextView>(R.id.item_picked_value)
            val game_name = pickView.findViewById<TextView>(R.id.game_name)
            val btnDelete = pickView.findViewById<Button>(R.id.btn_DeletePick)
            // An option longer than six characters that contains "Team Total" but not "Money Line"
            // is cut before "Team Total". The first character of each split piece is kept, and
            // reduce joins them into a short label.
            val optionName = p.option.uppercase(Locale.getDefault()).let {
                if (it.length>6 && !it.contains("Money Line", true) && it.contains("Team Total", true)) {
                    it.substring(0, it.indexOf("Team Total", ignoreCase = true)).split(*charArrayOf()).mapNotNull { it.firstOrNull()?.toString() }.reduce{ acc, s -> "$acc$s"} + ""
                } else it
            }
            var fieldName = p.field
            // A field name longer than six characters is shortened with the same first-character
            // join.
            if (fieldName.length>6) {
                fieldName = fieldName.split(*charArrayOf()).mapNotNull { it.firstOrNull()?.toString() }.reduce{ acc, s -> "$acc$s"}
            }
            val mStringBuilder = SpannableStringBuilder()
            val white = ForegroundColorSpan(Color.WHITE)
            // One branch omits the p.menu prefix; in both, the field name is appended with a white
            // span.
            if (p.sportName.lowercase(Locale.getDefault()) == "") {
                mStringBuilder.append(optionName).append(" ").append(fieldName, white, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else {
                mStringBuilder.append(p.menu).append(" ").append(optionName).append(" ").append(fieldName, white, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            game_name.text = p.gameName + " "+ p.hTeamName + " @ " + p.vTeamName
            tv_team.text = mStringBuilder
            tv_value.text = p.selectedValue
            // Removal goes through the view model with the pick's request and a pattern built from
            // the request and menu, ending in "%".
            btnDelete.setOnClickListener {
                pickViewModel.removePickByRequest(p.request, "${p.request}_${p.menu}_%")
            }
            LL_Picks.addView(pickView)
        }
        // With fewer than two or more than eight picks, the user gets a toast and the parent
        // switches to the straight view; for example, a single pick goes there.
        if (picks.size < 2 || picks.size > 8) {
            Toast.makeText(mContext, "Please add atleast 1 more pick to complete Parlay", Toast.LENGTH_SHORT).show()
            parent.goToStraight()
        } else if (picks.size == 0) {
            parent.goToHome()
        }
        calculateWin()
    }

    /**
     * Multiplies one payout factor per pick, then turns the product into profit on the chosen
     * risk.
     */
    fun calculateWin() {
        var risk =
            if (balancePicks == 0) 0.0f else (requireView().findViewById<Spinner>(R.id.item_picked_risk_spiner)
                .selectedItem as String).toFloat()
        var win = 1.0f
        for (pick in picks) {
            // For a money line, the whole selectedValue is the odds; otherwise the odds are read
            // between the first '(' and the first ')', so "-3.5 (-110)" gives -110.
            val pv: Float = if (pick.option.lowercase(Locale.getDefault()).trim() == "money line") {
                pick.selectedValue.toFloat()
            } else {
                // the odds are the number inside the parentheses
                val pos0 = pick.selectedValue.indexOf('(')
                val pos1 = pick.selectedValue.indexOf(')')
                pick.selectedValue.substring(pos0 + 1, pos1).toFloat()
            }
            // American odds as a payout multiplier
            win *= if (pv > 0) {
                1 + pv / 100
            } else {
                1 + 100 / (-pv)
            }
        }
        // With those two picks the product is 3.75, so a risk of 10 gives 37.5 - 10 = 27.5.
        totalWin = win * risk - risk
        itemChanged()
    }

    /**
     * Loads the user's open bets from a path built from "2" and the user id, and hands the list to
     * the RecyclerView adapter.
     */
    fun getOpenBets() {
        pbar.visibility = View.VISIBLE
        val url = "api/get_open_bets/2/" + SharedPrefs.getUserData(context).user_id
        val valueCall = apiInterface?.get_open_bets(url)
        valueCall?.enqueue(object : Callback<OpenBet> {
            override fun onResponse(call: Call<OpenBet>, response: Response<OpenBet>) {
                if(!isAdded) return
                pbar.visibility = View.GONE
                if (response.isSuccessful) {
                    // The empty message is shown first and is hidden only for a non-empty list; if
                    // data or lists is null it stays visible with its existing text.
                    noevents.visibility = View.VISIBLE
                    val openBetsData: OpenBetsData? = response.body()?.data
                    if (openBetsData != null) {
                        val lists: List<Bet>? = openBetsData.open_bets?.lists
                        if (lists != null) {
                            if (lists.isEmpty()) {
                                noevents.visibility = View.VISIBLE
                                noevents.text = "No Open Bets"
                            } else noevents.visibility = View.GONE
                            openBetsAdapter.picks = lists
                            openBetsAdapter.notifyDataSetChanged()
                        }
                    }
                }
            }

            // On failure, the progress bar is swapped for the empty message and the call is
            // cancelled.
            override fun onFailure(call: Call<OpenBet>, t: Throwable) {
                if(!isAdded) return
                pbar.visibility = View.GONE
                noevents.visibility = View.VISIBLE
                call.cancel()
            }
        })
    }

    /**
     * Posts the parlay. With no picks it only shows a toast, and when balancePicks is zero it
     * returns without any request or message.
     */
    fun placeBet() {
        if (picks.isEmpty()) {
            Toast.makeText(context, "No Picks Available", Toast.LENGTH_LONG).show()
            return
        }
        if (balancePicks != 0) {
            // The risk is sent as the spinner's selected string and the win as totalWin formatted.
            val risk = requireView().findViewById<Spinner>(R.id.item_picked_risk_spiner).selectedItem as String
            val towin = String.format("", totalWin)
            // The button stays disabled until either callback re-enables it.
            requireView().findViewById<Button>(R.id.btn_PlaceBet).isEnabled = false
            pbar.visibility = View.VISIBLE
            val betPost = BetPost(
                SharedPrefs.getUserData(context).user_id, "2", risk, towin, "",
                picks
            )
            apiInterface?.postBet(betPost)?.enqueue(object : Callback<BetResponse> {
                override fun onFailure(call: Call<BetResponse>, t: Throwable) {
                    t.printStackTrace()
                    if(!isAdded) return
                    pbar.visibility = View.GONE
                    requireView().findViewById<Button>(R.id.btn_PlaceBet).isEnabled = true
                    Toast.makeText(context, t.localizedMessage, Toast.LENGTH_LONG).show()
                }

                override fun onResponse(call: Call<BetResponse>, response: Response<BetResponse>) {
                    if(!isAdded) return
                    pbar.visibility = View.GONE
                    requireView().findViewById<Button>(R.id.btn_PlaceBet).isEnabled = true
                    if (response.isSuccessful) {
                        if (response.body() == null) {
                            Toast.makeText(context, "Please try it again.", Toast.LENGTH_LONG).show()
                        } else if (isAdded) {
                            Toast.makeText(context, response.body()?.message, Toast.LENGTH_LONG).show()
                            val status = response.body()!!.status
                            // Only a true status clears the picks and leaves the screen; a false
                            // one leaves everything as it was after the toast.
                            if (status!!) {
                                // Every fresh pick in the view model is marked as no longer fresh
                                // before the list is written back.
                                pickViewModel.freshPicksLiveData.value?.let {
                                    for (p in it) {
                                        p.freshPick = false
                                    }
                                }
                                // After the update, each selectedValue is cut to the text before
                                // the first '/' in value, so every value must contain '/' or
                                // substring throws.
                                pickViewModel.freshPicksLiveData.value?.let {
                                    pickViewModel.updatePicks(it)
                                    for (p in it) {
                                        val value = p.value
                                        p.selectedValue = value.substring(0, value.indexOf('/'))
                                    }
                                }
                                // On success the parent fragment navigates home.
                                parent.goToHome()
                            }
                        }
                    } else {
                        Toast.makeText(context, "Please try it again.", Toast.LENGTH_LONG).show()
                    }
                }
            })
        }
    }
}
