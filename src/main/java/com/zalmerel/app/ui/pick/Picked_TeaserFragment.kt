/*
 * Shows a user's teaser bet in one of two modes, chosen by the "IsCurrent" argument. In current
 * mode, each emission of the shared PickViewModel's freshPicksLiveData stores the picks and calls
 * checkMaxTeaserBets, which asks the server for unit limits. That call then runs getCurrentPicks,
 * which rebuilds the pick rows and risk spinner and ends in calculateWin and itemChanged to
 * refresh the totals. placeBet posts copies of the picks with teased and original values swapped.
 * In the other mode, getOpenBets fills a RecyclerView from the server, and the parent
 * PickedFragment supplies payout data and navigation in both modes.
 */
package com.zalmerel.app.ui.pick

import android.content.Context
import android.graphics.Color.WHITE
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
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
import com.zalmerel.app.data.model.BetResponse
import com.zalmerel.app.data.model.MaxBetResponse
import com.zalmerel.app.data.model.openbet.OpenBet
import com.zalmerel.app.data.model.picks.BetPost
import com.zalmerel.app.data.model.picks.PickEntity
import com.zalmerel.app.data.model.picks.TeaserPayoutResponse
import com.zalmerel.app.ui.Adapter.MyPicksAdapter

import java.util.ArrayList
import java.util.Locale

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Must be hosted inside a PickedFragment and given an arguments bundle with "IsCurrent" and
 * "SelectedPayout", or onCreateView throws.
 */
class Picked_TeaserFragment : Fragment() {
    /**
     * Sport tags compared in getCurrentPicks to decide which teaser points shift a row's line.
     */
    val bkb = "BASKTETBALL"
    val ftb = "FOOTBALL"
    /**
     * Teaser points parsed from pointsName in onCreateView; they stay 0.0 in open-bets mode.
     */
    var bkb_points = 0.0
    var ftb_points = 0.0
    /**
     * Index into parent.teaserPayoutsData; it must be in range when current mode is entered.
     */
    internal var selectedPayout: Int = 0
    private val pickViewModel: PickViewModel by sharedViewModel()

    /**
     * Payout rows of the chosen teaser; calculateWin takes the odds of the row whose selection
     * equals the pick count.
     */
    lateinit var payouts: List<TeaserPayoutResponse.TeaserSelections>

    private lateinit var SV_Teaser: ScrollView
    private lateinit var LL_Picks: LinearLayout
    private lateinit var CL_Footer: ConstraintLayout
    private lateinit var item_picked_risk_spiner: Spinner
    private lateinit var total_risk: TextView
    private lateinit var total_win: TextView
    private lateinit var item_picked_win_text: TextView
    private lateinit var btn_PlaceBet: Button
    private lateinit var RV_Teaser: RecyclerView
    internal lateinit var pbar: ProgressBar
    internal lateinit var noevents: TextView
    internal var apiInterface: APIInterface? = null

    /**
     * Assigned only when freshPicksLiveData emits, so anything that reads it before the first
     * emission throws UninitializedPropertyAccessException.
     */
    internal lateinit var picks: List<PickEntity>
    lateinit var pointsName: String
    /**
     * Unit counts from the max-bet response; balancePicks sets the spinner's options and whether a
     * bet can be placed.
     */
    internal var currentPicks: Int = 0
    internal var maxPicks: Int = 10
    /**
     * Odds times risk, written by calculateWin and read by itemChanged and placeBet.
     */
    internal var totalWin: Double = 0.0
    internal var balancePicks: Int = 10
    internal var isCurrent = true

    internal lateinit var mContext: Context
    lateinit var parent: PickedFragment
    internal lateinit var openBetsAdapter: MyPicksAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The unchecked cast below throws if the parent is not a PickedFragment.
        val view = inflater.inflate(R.layout.fragment_picked_teaser, container, false)
        mContext = requireContext()
        parent = parentFragment as PickedFragment
        // A fresh Retrofit service is created for each view, and all requests in this class go
        // through it.
        apiInterface = APIClient.getClient().create(APIInterface::class.java)
        isCurrent = requireArguments().getBoolean("IsCurrent")
        selectedPayout = requireArguments().getInt("SelectedPayout")

        pbar = view.findViewById(R.id.pbar)
        noevents = view.findViewById(R.id.noevents)
        SV_Teaser = view.findViewById(R.id.SV_Teaser)
        LL_Picks = view.findViewById(R.id.LL_Picks)
        RV_Teaser = view.findViewById(R.id.RV_Teaser)
        CL_Footer = view.findViewById(R.id.CL_Footer)
        item_picked_risk_spiner = view.findViewById(R.id.item_picked_risk_spiner)
        total_risk = view.findViewById(R.id.total_risk)
        total_win = view.findViewById(R.id.total_win)
        item_picked_win_text = view.findViewById(R.id.item_picked_win_text)
        btn_PlaceBet = view.findViewById<Button>(R.id.btn_PlaceBet)

        RV_Teaser.layoutManager = LinearLayoutManager(mContext)
        RV_Teaser.setHasFixedSize(false)

        openBetsAdapter = MyPicksAdapter(mContext)

        // Current mode needs the parent's teaser data loaded; otherwise the fragment falls back to
        // listing open bets.
        if (isCurrent && parent != null && parent.isTeaserInitialised()) {
            SV_Teaser.visibility = VISIBLE
            RV_Teaser.visibility = GONE

            payouts = parent.teaserPayoutsData[selectedPayout].payout
            pointsName = parent.teaserPayoutsData[selectedPayout].name
            // The points name holds the basketball and the football teaser points
            val strings = pointsName.split(*charArrayOf())
            for (i in 0..1) {
                if (i == 0) {
                    bkb_points = strings[i].replace("", "", true).toDouble()
                } else {
                    ftb_points = strings[i].replace("", "", true).toDouble()
                }
            }

            // Bound to viewLifecycleOwner, so updates stop when the view is destroyed; every
            // emission starts a new max-bet request before the rows are rebuilt.
            pickViewModel.freshPicksLiveData.observe(viewLifecycleOwner) {
                picks = it
                checkMaxTeaserBets()
                if (parent != null) {
                    parent.updatePickCounter(it.size)
                }
            }
        } else {
            // Open-bets mode hides the footer, so no risk or win is shown.
            CL_Footer.visibility = GONE
            SV_Teaser.visibility = GONE
            RV_Teaser.visibility = VISIBLE
            RV_Teaser.adapter = openBetsAdapter
            getOpenBets()
        }

        // The click listener is set in both modes.
        btn_PlaceBet.setOnClickListener { placeBet() }
        return view
    }

    fun checkMaxTeaserBets() {
        // Content stays hidden until the max-bet response arrives.
        pbar.visibility = VISIBLE
        SV_Teaser.visibility = GONE
        CL_Footer.visibility = GONE

        // The request sends "0" for risk and win, since only the unit limits are wanted here.
        val betPost = BetPost(
            SharedPrefs.getUserData(context).user_id, "3", "0", "0", pointsName, picks
        )
        apiInterface?.getMaxTeaserBet(betPost)?.enqueue(object : Callback<MaxBetResponse?> {
            override fun onResponse(
                call: Call<MaxBetResponse?>,
                response: Response<MaxBetResponse?>
            ) {
                // The callback can arrive after the fragment is detached; touching views or
                // context then would crash, so it returns early.
                if (!isAdded) return
                pbar.visibility = GONE

                if (response.isSuccessful && response.body() != null) {
                    val responseBody: MaxBetResponse = response.body()!!
                    if (responseBody.data != null) {
                        currentPicks = Integer.valueOf(responseBody.data.current_units)
                        maxPicks = Integer.valueOf(responseBody.data.max_units)
                        balancePicks = Integer.valueOf(responseBody.data.rest_units)
                        // With no units left, the server's alert is shown, but the rows are still
                        // built with a single "0" risk option.
                        if (balancePicks == 0) {
                            Toast.makeText(
                                context,
                                responseBody.data.alert, Toast.LENGTH_LONG
                            ).show()
                        }
                        // Runs only when the body and its data are present; otherwise the progress
                        // bar is hidden and the content stays hidden.
                        getCurrentPicks()
                    }
                }
            }

            // On failure the content also stays hidden until picks emit again.
            override fun onFailure(call: Call<MaxBetResponse?>, t: Throwable) {
                t.printStackTrace()
                pbar.visibility = GONE
            }
        })
    }

    fun itemChanged() {
        // With zero balance the spinner holds only "0", so it is not read and risk is taken as 0.
        val risk: Float = if (balancePicks != 0) {
            (item_picked_risk_spiner.selectedItem as String).toFloat()
        } else {
            0f
        }
        total_risk.text = String.format("", risk) + ""
        total_win.text = String.format("", totalWin) + ""
        item_picked_win_text.text = String.format("", totalWin)
        // Pushes the current picks, including the teased oldSelectedValue set in getCurrentPicks,
        // back to the view model.
        pickViewModel.updatePicks(picks)
    }

    fun getCurrentPicks() {
        // An empty list shows the no-events text and hides both the list and the footer.
        if (picks.size == 0 || picks == null) {
            noevents.visibility = VISIBLE
            SV_Teaser.visibility = GONE
            CL_Footer.visibility = GONE
            return
        }
        noevents.visibility = GONE
        SV_Teaser.visibility = VISIBLE
        CL_Footer.visibility = VISIBLE

        val risks: MutableList<String> = ArrayList()
        // Spinner options run from 1 up to the remaining units, so balancePicks 3 gives "1", "2",
        // "3"; zero or a negative balance gives just "0".
        if (balancePicks > 0) {
            for (i in 1..balancePicks) {
                risks.add(i.toString())
            }
        } else {
            risks.add("0")
        }
        val riskAdapter = ArrayAdapter<String>(mContext, R.layout.item_spinner, risks)
        item_picked_risk_spiner.adapter = riskAdapter
        // Any new risk choice recomputes the win.
        item_picked_risk_spiner.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    adapterView: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    calculateWin()
                }

                override fun onNothingSelected(adapterView: AdapterView<*>?) {}
            }

        // Old rows are cleared so that each rebuild does not stack duplicates.
        LL_Picks.removeAllViews()
        for (pick in picks) {
            // Rows default to basketball points; the sportName check switches them to football
            // points.
            var sportName = bkb
            if (pick.sportName == "" || pick.sportName == "") {
                sportName = ftb
            }

            val inflater = LayoutInflater.from(mContext)
            val item_picked_layout = inflater.inflate(R.layout.item_picked_teaser, LL_Picks, false)
            item_picked_layout.layoutParams =
                LinearLayout.LayoutParams(
                    MATCH_PARENT,
                    WRAP_CONTENT
                )

            val item_picked_team = item_picked_layout.findViewById<TextView>(R.id.item_picked_team)
            val item_picked_value =
                item_picked_layout.findViewById<TextView>(R.id.item_picked_value)
            val item_picked_value_old =
                item_picked_layout.findViewById<TextView>(R.id.item_picked_value_old)
            val item_picked_team_game = item_picked_layout.findViewById<TextView>(R.id.game_name)
            val item_delete_btn = item_picked_layout.findViewById<Button>(R.id.btn_DeletePick)

            // Long names are shortened to the initials of their words
            var pickedName = pick.option.uppercase(Locale.getDefault())
            // Only options longer than 6 characters, without "Money Line" and with "Team Total",
            // are shortened; the text before "Team Total" becomes the first letters of its parts.
            // The option is upper-cased first, which is why the contains checks ignore case.
            if (pickedName.length > 6) {
                if (!pickedName.contains("Money Line", true)) {
                    if (pickedName.contains("Team Total", true)) {
                        val counterKey = "Team Total"
                        pickedName = pickedName.substring(
                            0,
                            pickedName.indexOf(counterKey, 0, true)
                        ).split(*charArrayOf())
                            .mapNotNull { it.firstOrNull()?.toString() }.reduce { acc, string ->
                                acc + string
                            } + ""
                    }
                }
            }
            var team = pick.field
            // A team field longer than 6 characters is cut to the first letters of its parts in
            // the same way.
            if (team.length > 6) {
                team =
                    team.split(*charArrayOf()).mapNotNull { it.firstOrNull()?.toString() }.reduce { acc, string ->
                        acc + string
                    }
            }

            // Only the team part gets the white span; menu and option keep the layout's color.
            val pickedSpannable = SpannableStringBuilder()
            val pickedColor = ForegroundColorSpan(WHITE)
            pickedSpannable.append(pick.menu)
                .append(' ')
                .append(pickedName)
                .append(' ')
                .append(
                    team,
                    pickedColor, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

            item_picked_team_game.text = "${pick.gameName} ${pick.hTeamName} @ ${pick.vTeamName}"
            item_picked_team.text = pickedSpannable
            // The old value view keeps the original line for comparison with the teased one below.
            item_picked_value_old.text = pick.selectedValue

            // Shift the line by the teaser points of the sport
            val selectedValues = pick.selectedValue.substringBefore('(').toDouble()
            var calculatedValue = ""
            if (sportName == ftb) {
                calculatedValue = if (pick.field.uppercase(Locale.getDefault()) == "OVER")
                    "${selectedValues - ftb_points}" else "${selectedValues + ftb_points}"
            } else {
                calculatedValue = if (pick.field.uppercase(Locale.getDefault()) == "OVER")
                    "${selectedValues - bkb_points}" else "${selectedValues + bkb_points}"
            }
            // Stored on the pick so that itemChanged saves it and placeBet can send it.
            pick.oldSelectedValue = calculatedValue
            item_picked_value.text = calculatedValue

            item_delete_btn.setOnClickListener {
                // Removal is by the pick's request plus a pattern built from request and menu
                // ending in '%'.
                pickViewModel.removePickByRequest(
                    pick.request,
                    "${pick.request}_${pick.menu}_%"
                )
            }

            LL_Picks.addView(item_picked_layout)
        }

        // Counts below 2 or above 8 are outside the teaser range, so the user is sent to the
        // straight bet screen.
        if (picks.size < 2 || picks.size > 8) {
            Toast.makeText(mContext, "Please add atleast 1 more pick to complete Teaser", Toast.LENGTH_SHORT).show()
            parent.goToStraight()
        } else if (picks.size == 0) {
            parent.goToHome()
        }

        calculateWin()
    }

    fun calculateWin() {
        // Uses the pick count to find the matching payout; if several rows match, the last one
        // wins.
        val selectedPicks = picks.size
        // The risk is read from the spinner's string item, which is why the spinner must hold
        // numeric strings.
        val risk: Double = if (balancePicks != 0)
            (item_picked_risk_spiner.selectedItem as String)
                .toDouble()
        else
            0.0

        var odds = ""
        payouts.forEach { payout ->
            if (selectedPicks == payout.selection) {
                odds = payout.odds
            }
        }
        // With no matching payout, odds stays empty and evalExpression returns 0, so the win is 0.
        // Odds with parts 10 and 11 at risk 5 give about 4.55.
        totalWin = evalExpression(odds) * risk
        itemChanged()
    }

    fun evalExpression(expr: String): Double {
        // Empty odds mean no payout was found; otherwise the first part is divided by the second,
        // and the call throws if there are fewer than two parts or they are not numeric.
        if (expr.isEmpty()) return 0.0
        val subExpr = expr.split(*charArrayOf())
        return subExpr[0].toDouble() / subExpr[1].toDouble()
    }

    fun getOpenBets() {
        pbar.visibility = VISIBLE
        // The path is built from the fixed segment "3" and the stored user id.
        val url = "api/get_open_bets/3/" + SharedPrefs.getUserData(context).user_id
        val call = apiInterface?.get_open_bets(url)
        call?.enqueue(object : Callback<OpenBet?> {
            override fun onResponse(call: Call<OpenBet?>, response: Response<OpenBet?>) {
                if (!isAdded) return
                // The no-events view is shown first and hidden only when a non-empty list arrives;
                // if any nested level of the body is null, it stays visible with its layout text.
                if (response.isSuccessful) {
                    pbar.visibility = GONE
                    noevents.visibility = VISIBLE
                    response.body()?.let {
                        it.data?.let { data ->
                            data.open_bets?.let { bets ->
                                bets.lists?.let { list ->
                                    if (list.isEmpty()) {
                                        noevents.visibility = VISIBLE
                                        noevents.setText("No Open Bets")
                                    } else {
                                        noevents.visibility = GONE
                                    }
                                    // The adapter's list is replaced whole, then the entire
                                    // RecyclerView is redrawn.
                                    openBetsAdapter.picks = list
                                    openBetsAdapter.notifyDataSetChanged()
                                }
                            }
                        }
                    }
                } else {
                    pbar.visibility = GONE
                    noevents.visibility = VISIBLE
                    call.cancel()
                }
            }

            override fun onFailure(call: Call<OpenBet?>, t: Throwable) {
                if (!isAdded) return
                pbar.visibility = GONE
                noevents.visibility = VISIBLE
                call.cancel()
            }
        })
    }

    fun placeBet() {
        // Without picks, a toast is shown; with zero units left, it returns silently.
        if (picks.isEmpty()) {
            Toast.makeText(context, "No Picks Available", Toast.LENGTH_LONG).show()
            return
        }
        if (balancePicks == 0) return
        // The risk is sent exactly as the spinner's string.
        val risk = item_picked_risk_spiner
            .selectedItem as String
        val selectedWin = String.format("", totalWin)
        val selectedPickList: MutableList<PickEntity> = ArrayList()
        // Each pick is copied before its two values are swapped, so the teased value goes out as
        // selectedValue and the original as oldSelectedValue.
        for (pick in picks) {
            val copiedPick = pick.copy()
            // The teased value is sent as the selected one
            val selectedValue = copiedPick.oldSelectedValue
            copiedPick.oldSelectedValue = copiedPick.selectedValue
            copiedPick.selectedValue = selectedValue
            selectedPickList.add(copiedPick)
        }
        // The button is disabled while the request is in flight to block a double submission; both
        // callbacks turn it back on.
        btn_PlaceBet.isEnabled = false
        pbar.visibility = VISIBLE
        val betPost = BetPost(
            SharedPrefs.getUserData(context).user_id,
            "3",
            risk,
            selectedWin,
            pointsName,
            selectedPickList
        )
        val call = this.apiInterface?.postBet(betPost)
        call?.enqueue(object : Callback<BetResponse?> {
            // The stack trace is printed even when the fragment is gone; the UI updates follow
            // only if it is still added.
            override fun onFailure(call: Call<BetResponse?>, t: Throwable) {
                t.printStackTrace()
                if (!isAdded) return
                pbar.visibility = GONE
                btn_PlaceBet.isEnabled = true
                Toast.makeText(context, t.localizedMessage, Toast.LENGTH_LONG).show()
            }

            override fun onResponse(call: Call<BetResponse?>, response: Response<BetResponse?>) {
                if (!isAdded) return
                pbar.visibility = GONE
                btn_PlaceBet.isEnabled = true
                if (response.isSuccessful) {
                    if (response.body() != null) {
                        Toast.makeText(context, response.body()?.message, Toast.LENGTH_LONG).show()
                        // A null status throws here; only a true status clears the fresh flags,
                        // saves the picks and returns home.
                        if (response.body()!!.status!!) {
                            pickViewModel.freshPicksLiveData.value?.forEach { pickEntity ->
                                pickEntity.freshPick = false
                            }
                            pickViewModel.freshPicksLiveData.value?.let {
                                pickViewModel.updatePicks(it)
                                // Each pick's selectedValue is reset to the part of value before
                                // the first '/', so "-3.5/-110" gives "-3.5".
                                it.forEach { pickEntity ->
                                    pickEntity.selectedValue =
                                        pickEntity.value.substring(0, pickEntity.value.indexOfFirst { it == '/' })
                                }
                            }
                            parent.goToHome()
                        }
                    } else {
                        // A successful response with no body and a failed HTTP status both show
                        // the same retry toast and leave the picks unchanged.
                        Toast.makeText(context, "Please try it again.", Toast.LENGTH_LONG).show()
                    }
                } else {
                    Toast.makeText(context, "Please try it again.", Toast.LENGTH_LONG).show()
                }
            }

        })
    }
}
