/*
 * Shows the pick options for one UFC fight and keeps the user's stored picks for that fight in
 * step with the list. onCreateView reads the fragment arguments, observes the shared PickViewModel
 * and starts the fight request; getmakepicsport stores the fight data in tabResult, builds the
 * adapter and calls updateList, whose pattern query makes the observer push the stored picks into
 * the adapter. When the adapter reports a tap, itemPicked checks the user's unit limit with the
 * server, then replaces the picks for that option with a new PickEntity whose win comes from
 * calculateWin; itemNotPicked deletes one. Nothing in the observer or the item callbacks runs
 * until tabResult is set.
 */
package com.zalmerel.app.ui.pick

import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalmerel.app.APIClient
import com.zalmerel.app.APIInterface
import com.zalmerel.app.Constant
import com.zalmerel.app.R
import com.zalmerel.app.SharedPrefs
import com.zalmerel.app.data.model.MaxBetResponse
import com.zalmerel.app.data.model.UFCMakeAPickResponse
import com.zalmerel.app.data.model.picks.PickEntity
import com.zalmerel.app.ui.Adapter.UFCMakeAPickAdapter
import com.zalmerel.app.ui.MainActivity
import com.zalmerel.app.utils.Utils_Progress

import java.util.ArrayList
import java.util.Locale

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

/**
 * Receives the adapter's pick and unpick callbacks through UFCMakeAPickAdapter.ItemPicked.
 */
class UFCMakeAPickFragment : Fragment(), UFCMakeAPickAdapter.ItemPicked {

    internal lateinit var recyclerView: RecyclerView
    internal var adapter: UFCMakeAPickAdapter? = null
    internal lateinit var mView: View
    internal lateinit var apiInterface: APIInterface
    /**
     * The "Request" argument; it ends the fight endpoint path and begins every pick id and query
     * pattern.
     */
    internal var requests: String? = null
    /**
     * Assigned only in the observer, so it holds the picks last delivered for this fight.
     */
    internal lateinit var pickedEntities: List<PickEntity>
    var game_id: String? = null
    var game_name: String? = null
    var sport_name: String? = null
    internal lateinit var pbar: ProgressBar
    internal lateinit var inflates: LayoutInflater
    internal lateinit var childFragMang: FragmentManager
    /**
     * Fight data from the last successful response; null until then, which keeps the observer and
     * both item callbacks inert.
     */
    private var tabResult: UFCMakeAPickResponse.UFCMakeAPickData? = null

    /**
     * Taken from the activity's scope, so other fragments of the same activity see the same picks.
     */
    private val pickViewModel: PickViewModel by sharedViewModel()

    /**
     * Hides the activity's secondary toolbar title when this fragment leaves.
     */
    override fun onDetach() {
        super.onDetach()
        Constant.mains?.toolbar_title1?.visibility = View.GONE
    }

    override fun onCreateView(
        inflater: LayoutInflater, viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.fragment_makeapick_ufc, viewGroup, false)
        apiInterface = APIClient.getClient().create(APIInterface::class.java)
        childFragMang = childFragmentManager
        inflates = layoutInflater
        recyclerView = mView.findViewById(R.id.recyclerview)
        pbar = mView.findViewById(R.id.pbar)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // The four arguments are read here; game_name, game_id and sport_name are later forced
        // with !!.
        requests = arguments?.getString("Request")
        game_id = arguments?.getString("game_id")
        game_name = arguments?.getString("game_name")
        sport_name = arguments?.getString("sport_name")
        recyclerView.setHasFixedSize(false)

        // Fills the adapter from the database pick list, and skips the update while the fight data
        // has not arrived.
        pickViewModel.picksByRequestLiveData.observe(viewLifecycleOwner, Observer { t ->
            tabResult?.let {
                adapter?.results = it
                adapter?.picks = t
                pickedEntities = t
                adapter?.notifyDataSetChanged()
            }
        })

        if (activity is MainActivity)
            (activity as? MainActivity)?.checkVisibility()

        getmakepicsport()
        return mView
    }

    /**
     * Requests the fight data from "api/get_fight_make_pick/" plus requests and shows the progress
     * bar until a reply or failure.
     */
    private fun getmakepicsport() {
        pbar.visibility = View.VISIBLE
        val req = "api/get_fight_make_pick/" + requests
        apiInterface.get_make_a_pick_sport_ufc(req).enqueue(object : Callback<UFCMakeAPickResponse> {
            override fun onResponse(
                call: Call<UFCMakeAPickResponse>,
                response: Response<UFCMakeAPickResponse>
            ) {
                // The reply can arrive after the fragment is detached; stopping here avoids
                // touching its views and context.
                if(!isAdded)
                    return
                pbar.visibility = View.GONE
                if (response.isSuccessful) {
                    val body: UFCMakeAPickResponse? = response.body()
                    if(body != null) {
                        tabResult = body.data
                        // The adapter starts with an empty pick list; the observer fills it once
                        // updateList triggers a load.
                        adapter = UFCMakeAPickAdapter(activity, body.data, ArrayList<PickEntity>(), body.data.a_Fighter_Name, body.data.b_Fighter_Name, this@UFCMakeAPickFragment)
                        recyclerView.adapter = adapter;

                        // Runs after tabResult is set because the query pattern needs fightId.
                        updateList()
                    }
                } else {
                    // An unsuccessful response hides the list, and the progress bar is already
                    // gone.
                    recyclerView.visibility = View.GONE;
                }
            }

            override fun onFailure(call: Call<UFCMakeAPickResponse>, t: Throwable) {
                if(!isAdded)
                    return
                pbar.visibility = View.GONE
                recyclerView.visibility = View.GONE
                call.cancel()
            }
        })
    }

    /**
     * With requests "ufc" and fightId "12" the pattern is "ufc_12_%", which covers every pick id
     * built in itemPicked for this fight.
     */
    private fun updateList() {
        tabResult?.let {
            pickViewModel.loadPicksByRequest(requests + "_" + it.fightId + "_%")
            Timber.e(requests + "_" + it.fightId + "_%")
        }
    }

    /**
     * Checks the unit limit for this option with the server, then stores the pick; a failed check
     * or zero units left stores nothing.
     */
    override fun itemPicked(position: Int, field: String, option: String, value: String, selValue: String, vTeam: String, hTeam: String) {
        tabResult?.let {
            val userData = SharedPrefs.getUserData(context)
            // The event id's position is passed an empty string; game_name!! throws if the
            // argument was not passed.
            val call = apiInterface.checkUserMaxBet(userData.user_id, game_name!!, it.event_id,
                it.fightId, "", option, field, it.date, it.time)

            Utils_Progress.showDialog(context)
            call.enqueue(object : Callback<MaxBetResponse> {
                override fun onResponse(
                    call: Call<MaxBetResponse>,
                    response: Response<MaxBetResponse>
                ) {
                    if(!isAdded)
                        return
                    if (response.isSuccessful) {
                        // A successful response is assumed to have a body; a null one throws here.
                        val maxBetResponse = response.body()!!
                        val result = maxBetResponse.data
                        // parseBoolean is true only for "true" in any case, so any other status
                        // just closes the dialog.
                        if (java.lang.Boolean.parseBoolean(maxBetResponse.status)) {
                            // No units left shows the server's alert and stops; parseInt throws on
                            // a non-numeric value.
                            if (Integer.parseInt(result.rest_units) == 0) {
                                Toast.makeText(context, result.alert, Toast.LENGTH_SHORT).show()
                                Utils_Progress.closeDialog()
                                return
                            }
                            // The rest of the work runs on AsyncTask's default executor, not on
                            // the main thread.
                            AsyncTask.execute {
                                // Drop earlier picks of the same option before storing the new one
                                for (entity in pickedEntities) {
                                    // Only picks with the same option and game name are removed,
                                    // each by the id it was stored under.
                                    if (entity.option == option && entity.sportName == game_name) {
                                        pickViewModel.removePickByRequest(
                                            "${requests}_${entity.menu}_${entity.option}_${entity.field}", "${requests}_${entity.menu}_%"
                                        )
                                    }
                                }
                                // Matches the id format used by itemNotPicked, e.g. "ufc_12_money
                                // line_a" for requests "ufc", fightId "12", option "money line",
                                // field "a".
                                val id = requests + "_" + it.fightId + "_" + option + "_" + field
                                // Throws ClassCastException if the entry at position is not a
                                // UFCMakeAPickMakePick.
                                val title = (it.makeapick[position] as UFCMakeAPickResponse.UFCMakeAPickMakePick).name

                                // game_id, game_name and sport_name come from the arguments of
                                // the same names. The !! throws if any of them was not passed.
                                val entity = PickEntity(
                                    id, field, game_id!!,
                                    it.event_id, it.fightId, it.fightId,
                                    option, title, value,
                                    it.date, it.time, it.date, it.time,
                                    "1", "0",
                                    "", selValue, selValue,
                                    true, game_name!!, sport_name!!,
                                    hTeam, vTeam, System.currentTimeMillis(),
                                    Integer.parseInt(result.max_units), Integer.parseInt(result.current_units), Integer.parseInt(result.rest_units),
                                    it.event_id, it.fightId, it.a_FighterId, it.a_Fighter_Name, it.b_FighterId, it.b_Fighter_Name
                                )

                                // Must run before updatePick so the stored entity carries its
                                // computed win.
                                calculateWin(entity)
                                pickViewModel.updatePick(
                                    entity, "${requests}_${it.fightId}_%"
                                )
                                if (activity is MainActivity)
                                    (activity as? MainActivity)?.checkVisibility()
                                Utils_Progress.closeDialog()
                            }
                        } else {
                            // A false status closes the dialog without any message.
                            Utils_Progress.closeDialog()
                        }
                    }
                    else {
                        // A non-2xx reply just closes the dialog; this path has no isAdded check.
                        Utils_Progress.closeDialog()
                        call.cancel()
                    }
                }

                // On a network failure only the dialog is closed; nothing is stored.
                override fun onFailure(call: Call<MaxBetResponse>, t: Throwable) {
                    if(!isAdded)
                        return
                    Utils_Progress.closeDialog()
                    call.cancel()
                }
            })
        }
    }

    /**
     * Deletes the single pick whose id matches the one itemPicked built for this option and field.
     */
    override fun itemNotPicked(position: Int, field: String, option: String) {
        tabResult?.let {
            pickViewModel.removePickByRequest(requests + "_" + it.fightId + "_"
                    + option + "_" + field, "${requests}_${it.fightId}_%")
        }
    }

    /**
     * Sets item.win from item.risk and American odds; an empty selectedValue leaves win unchanged,
     * and a non-numeric risk throws NumberFormatException.
     */
    fun calculateWin(item: PickEntity) {
        if (item.selectedValue.isNotEmpty()) {
            val risk = java.lang.Float.parseFloat(item.risk)
            when (item.option.toLowerCase(Locale.getDefault()).trim()) {
                "money line" -> {
                    // Money line odds are the whole selectedValue; positive odds pay
                    // risk*odds/100, so risk 10 at +200 gives "20.0", while negative odds pay
                    // risk*100/|odds|, so risk 10 at -150 gives "6.6666665".
                    val odds = java.lang.Float.parseFloat(item.selectedValue)

                    // Zero odds take the second branch and divide by negative zero, giving
                    // negative infinity for a positive risk.
                    if (odds > 0)
                        item.win = (risk * odds / 100).toString()
                    else
                        item.win = (risk * 100 / (odds * -1)).toString()
                }
                "puck line" -> {
                    // Puck line odds are the text between the first '(' and the first ')', e.g.
                    // "-110" from "Over 5.5 (-110)", so risk 11 wins "10.0"; a value without ')'
                    // makes substring throw.
                    val odds = java.lang.Float.parseFloat(
                            item.selectedValue.substring(
                                    item.selectedValue.indexOfFirst { it == '(' } + 1,
                                    item.selectedValue.indexOfFirst { it == ')' })
                    )

                    if (odds > 0)
                        item.win = (risk * odds / 100).toString()
                    else
                        item.win = (risk * 100 / (odds * -1)).toString()
                }
                "spread" -> {
                    val odds = java.lang.Float.parseFloat(
                        item.selectedValue.substring(
                            item.selectedValue.indexOfFirst { it == '(' } + 1,
                            item.selectedValue.indexOfFirst { it == ')' })
                    )

                    if (odds > 0)
                        item.win = (risk * odds / 100).toString()
                    else
                        item.win = (risk * 100 / (odds * -1)).toString()
                }
                "total" -> {
                    val odds = java.lang.Float.parseFloat(
                        item.selectedValue.substring(
                            item.selectedValue.indexOfFirst { it == '(' } + 1,
                            item.selectedValue.indexOfFirst { it == ')' })
                    )

                    if (odds > 0)
                        item.win = (risk * odds / 100).toString()
                    else
                        item.win = (risk * 100 / (odds * -1)).toString()
                }
                else -> {
                    // Any other option, like spread and total, reads odds the same way as puck
                    // line.
                    val odds = java.lang.Float.parseFloat(
                            item.selectedValue.substring(
                                    item.selectedValue.indexOfFirst { it == '(' } + 1,
                                    item.selectedValue.indexOfFirst { it == ')' })
                    )

                    if (odds > 0)
                        item.win = (risk * odds / 100).toString()
                    else
                        item.win = (risk * 100 / (odds * -1)).toString()
                }
            }
        }
    }

}
