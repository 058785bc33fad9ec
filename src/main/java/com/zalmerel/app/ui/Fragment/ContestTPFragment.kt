/*
 * Shows a contest's events with the user's streak and current pick, and lets the user choose,
 * submit or clear a single pick. onCreateView reads the user id from shared preferences and the
 * contest id from the arguments, then starts loading a rewarded ad. onViewCreated fetches the
 * events and wires the Submit and Clear buttons. The adapter calls itemPicked and itemNotPicked,
 * which replace the shared myPick that submitPick sends. A successful submit or clear refetches
 * the list, and every network callback returns early once the fragment is no longer added.
 */
package com.zalmerel.app.ui.Fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.zalmerel.app.APIClient
import com.zalmerel.app.APIInterface
import com.zalmerel.app.Constant
import com.zalmerel.app.R
import com.zalmerel.app.data.model.ContestTodaysPicksResponse
import com.zalmerel.app.data.model.GeneralResponse
import com.zalmerel.app.ui.Adapter.ContestTodaysPickAdapter
import com.zalmerel.app.utils.Utils_Progress

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as the adapter's ItemPicked listener, so row selections come back here as itemPicked and
 * itemNotPicked calls.
 */
class ContestTPFragment : Fragment(), ContestTodaysPickAdapter.ItemPicked {
    internal var mContext: Context? = null
    lateinit var apiInterface: APIInterface
    lateinit var contestID: String
    lateinit var userID: String
    lateinit var adapter: ContestTodaysPickAdapter
    lateinit var events: List<ContestTodaysPicksResponse.Event>
    /**
     * Holds the pick the Submit button will send. An empty contest_id means nothing is picked, and
     * both the click handler and submitPick test for that. The object is always replaced as a
     * whole, never edited field by field.
     */
    var myPick = ContestPick("", "", "", "", "", "", "", "", "", "", "", "", "")
    private var mRewardedVideoAd: RewardedAd? = null
    /**
     * Starts true and becomes false only when an ad load fails. A value of true with a null ad
     * means a load is still pending; in that case a click submits without showing an ad.
     */
    var isAdLoaded = true

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_contest_todayspicks, viewGroup, false)
        mContext = context
        apiInterface = APIClient.getClient().create(APIInterface::class.java)
        // Assigns the shared preferences to a global on Constant, so any code reading
        // Constant.sharedpreferences sees the instance from the latest call here.
        Constant.sharedpreferences = mContext!!.getSharedPreferences(
                "ZalmeRelPrefs", Context.MODE_PRIVATE)
        userID = Constant.sharedpreferences.getString("user_id", "").toString()
        // requireArguments throws if the fragment was created without a bundle. If the key is
        // absent, Kotlin's toString on null produces the text "null".
        contestID = requireArguments().getString("ContestID").toString()
        // Starts the ad load early, so an ad is usually ready by the time the user presses Submit.
        loadRewardedAd()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.RV_Events).setLayoutManager(
                LinearLayoutManager(context))
        requireView().findViewById<RecyclerView>(R.id.RV_Events).setHasFixedSize(true)
        // Runs here rather than in onCreateView because getTodaysPicks uses requireView, which
        // throws until onCreateView has returned the view.
        getTodaysPicks()
        requireView().findViewById<Button>(R.id.btn_Submit).setOnClickListener(View.OnClickListener { v ->
            // A loaded rewarded ad is shown first; the pick is submitted once the reward is earned
            if (isAdLoaded) {
                // Without a pick no ad is shown, so the user never watches an ad for nothing.
                if (myPick.contest_id != "") {
                    if (mRewardedVideoAd != null) {
                        showRewardedVideo()
                    } else {
                        submitPick()
                    }
                } else {
                    Toast.makeText(context, "Please make a pick for the Contest", Toast.LENGTH_SHORT).show()
                }
            } else {
                // When the ad failed to load, the pick is submitted directly. submitPick still
                // repeats the empty-pick check and shows the same toast.
                submitPick()
            }
        })
        requireView().findViewById<Button>(R.id.btn_Clear).setOnClickListener(View.OnClickListener { v -> clearPick() })
    }

    /**
     * Builds the request path from the contest and user ids; for example, contest "12" and user
     * "7" give "/api/get_contest_today_pick/12/7". It shows the progress bar until a response or
     * failure arrives.
     */
    fun getTodaysPicks() {
        requireView().findViewById<ProgressBar>(R.id.pbar).setVisibility(View.VISIBLE)
        val call = apiInterface.get_contest_todays_picks("/api/get_contest_today_pick/" + contestID + "/" + userID)
        call.enqueue(object : Callback<ContestTodaysPicksResponse?> {
            override fun onResponse(call: Call<ContestTodaysPicksResponse?>, response: Response<ContestTodaysPicksResponse?>) {
                // After the fragment is detached, requireView would throw, so late responses are
                // dropped.
                if (!isAdded) {
                    return
                }
                if (response.isSuccessful) {
                    val response_model = response.body()!!
                    val streak = response_model.data.my_streak
                    val lastPick = response_model.data.my_current_pick
                    // Prefixes an empty string to turn the streak value into text before setting
                    // it.
                    requireView().findViewById<TextView>(R.id.txt_streak_val).setText("" + streak.getVal())
                    requireView().findViewById<TextView>(R.id.txt_streak_des).setText(streak.des)
                    // Shows the current pick's option and field on two lines of the same TextView.
                    requireView().findViewById<TextView>(R.id.txt_mypick_option).setText(
                            lastPick.option + "\n" + lastPick.field)
                    requireView().findViewById<TextView>(R.id.txt_mypick_val).setText(lastPick.value)
                    requireView().findViewById<TextView>(R.id.txt_mypick_des).setText(lastPick.des)
                    // With no events, the server's message is shown in the noevents view in place
                    // of the list.
                    if (response_model.data.events.size == 0) {
                        requireView().findViewById<TextView>(R.id.noevents).setText(response_model.data.message)
                        requireView().findViewById<TextView>(R.id.noevents).setVisibility(View.VISIBLE)
                        requireView().findViewById<RecyclerView>(R.id.RV_Events).setVisibility(View.GONE)
                    }
                    events = response_model.data.events
                    // Builds a new adapter on every fetch from the current myPick, so after a
                    // submit reset the list is redrawn with no selection.
                    adapter = ContestTodaysPickAdapter(context, events, myPick, this@ContestTPFragment)
                    requireView().findViewById<RecyclerView>(R.id.RV_Events).setAdapter(adapter)
                    requireView().findViewById<ProgressBar>(R.id.pbar).setVisibility(View.GONE)
                    requireView().findViewById<LinearLayout>(R.id.LL_Header).setVisibility(View.VISIBLE)
                    requireView().findViewById<LinearLayout>(R.id.LL_Buttons).setVisibility(View.VISIBLE)
                    requireView().findViewById<RecyclerView>(R.id.RV_Events).setVisibility(View.VISIBLE)
                } else {
                    requireView().findViewById<ProgressBar>(R.id.pbar).setVisibility(View.GONE)
                    requireView().findViewById<TextView>(R.id.noevents).setVisibility(View.VISIBLE)
                    call.cancel()
                }
            }

            override fun onFailure(call: Call<ContestTodaysPicksResponse?>, t: Throwable) {
                if (!isAdded) {
                    return
                }
                requireView().findViewById<ProgressBar>(R.id.pbar).setVisibility(View.GONE)
                requireView().findViewById<TextView>(R.id.noevents).setVisibility(View.VISIBLE)
                call.cancel()
            }
        })
    }

    /**
     * Hides the header, buttons and list while the request runs, and restores them on every path
     * except a successful submit. That path goes through getTodaysPicks, which restores them
     * itself. The thirteen fields are passed in the same order as the ContestPick constructor.
     */
    fun submitPick() {
        if (myPick.contest_id != "") {
            requireView().findViewById<LinearLayout>(R.id.LL_Header).setVisibility(View.GONE)
            requireView().findViewById<LinearLayout>(R.id.LL_Buttons).setVisibility(View.GONE)
            requireView().findViewById<RecyclerView>(R.id.RV_Events).setVisibility(View.GONE)
            requireView().findViewById<ProgressBar>(R.id.pbar).setVisibility(View.VISIBLE)
            val call = apiInterface.submitContestPick(myPick.contest_id, myPick.user_id, myPick.sport,
                    myPick.v_team_name, myPick.h_team_name, myPick.v_team_request, myPick.h_team_request,
                    myPick.menu, myPick.option, myPick.field, myPick.value, myPick.game_date, myPick.game_time)
            call.enqueue(object : Callback<GeneralResponse?> {
                override fun onResponse(call: Call<GeneralResponse?>, response: Response<GeneralResponse?>) {
                    if (!isAdded) {
                        return
                    }
                    if (response.isSuccessful) {
                        val response_model = response.body()!!
                        Toast.makeText(context, response_model.message, Toast.LENGTH_SHORT).show()
                        // status is a string read with toBoolean, so only "true" (in any letter
                        // case) counts as success; "1" or "yes" take the else branch.
                        if (response_model.status.toBoolean()) {
                            // Resets the local pick before refetching, so the rebuilt adapter
                            // starts with nothing selected.
                            myPick = ContestPick("", "", "", "", "", "", "", "", "", "", "", "", "")
                            getTodaysPicks()
                        } else {
                            requireView().findViewById<ProgressBar>(R.id.pbar).setVisibility(View.GONE)
                            requireView().findViewById<LinearLayout>(R.id.LL_Header).setVisibility(View.VISIBLE)
                            requireView().findViewById<LinearLayout>(R.id.LL_Buttons).setVisibility(View.VISIBLE)
                            requireView().findViewById<RecyclerView>(R.id.RV_Events).setVisibility(View.VISIBLE)
                        }
                    } else {
                        requireView().findViewById<ProgressBar>(R.id.pbar).setVisibility(View.GONE)
                        requireView().findViewById<LinearLayout>(R.id.LL_Header).setVisibility(View.VISIBLE)
                        requireView().findViewById<LinearLayout>(R.id.LL_Buttons).setVisibility(View.VISIBLE)
                        requireView().findViewById<RecyclerView>(R.id.RV_Events).setVisibility(View.VISIBLE)
                        call.cancel()
                    }
                }

                override fun onFailure(call: Call<GeneralResponse?>, t: Throwable) {
                    if (!isAdded) {
                        return
                    }
                    requireView().findViewById<ProgressBar>(R.id.pbar).setVisibility(View.GONE)
                    requireView().findViewById<LinearLayout>(R.id.LL_Header).setVisibility(View.VISIBLE)
                    requireView().findViewById<LinearLayout>(R.id.LL_Buttons).setVisibility(View.VISIBLE)
                    requireView().findViewById<RecyclerView>(R.id.RV_Events).setVisibility(View.VISIBLE)
                    Toast.makeText(context, t.message, Toast.LENGTH_SHORT).show()
                    call.cancel()
                }
            })
        } else {
            Toast.makeText(context, "Please make a pick for the Contest", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Clears the pick on the server only; the local myPick is left unchanged. On success,
     * getTodaysPicks refreshes the header with the server's current pick.
     */
    fun clearPick() {
        requireView().findViewById<LinearLayout>(R.id.LL_Header).setVisibility(View.GONE)
        requireView().findViewById<LinearLayout>(R.id.LL_Buttons).setVisibility(View.GONE)
        requireView().findViewById<RecyclerView>(R.id.RV_Events).setVisibility(View.GONE)
        requireView().findViewById<ProgressBar>(R.id.pbar).setVisibility(View.VISIBLE)
        // For example, contest "12" and user "7" give "/api/clear_contest_my_pick/12/7".
        val call = apiInterface.clearContestPick("/api/clear_contest_my_pick/" + contestID + "/" + userID)
        call.enqueue(object : Callback<GeneralResponse?> {
            override fun onResponse(call: Call<GeneralResponse?>, response: Response<GeneralResponse?>) {
                if (!isAdded) {
                    return
                }
                if (response.isSuccessful) {
                    val response_model = response.body()!!
                    Toast.makeText(context, response_model.message, Toast.LENGTH_SHORT).show()
                    // The same toBoolean rule as in submitPick applies: only "true", in any case,
                    // triggers the refetch.
                    if (response_model.status.toBoolean()) {
                        getTodaysPicks()
                    } else {
                        requireView().findViewById<ProgressBar>(R.id.pbar).setVisibility(View.GONE)
                        requireView().findViewById<LinearLayout>(R.id.LL_Header).setVisibility(View.VISIBLE)
                        requireView().findViewById<LinearLayout>(R.id.LL_Buttons).setVisibility(View.VISIBLE)
                        requireView().findViewById<RecyclerView>(R.id.RV_Events).setVisibility(View.VISIBLE)
                    }
                } else {
                    requireView().findViewById<ProgressBar>(R.id.pbar).setVisibility(View.GONE)
                    requireView().findViewById<LinearLayout>(R.id.LL_Header).setVisibility(View.VISIBLE)
                    requireView().findViewById<LinearLayout>(R.id.LL_Buttons).setVisibility(View.VISIBLE)
                    requireView().findViewById<RecyclerView>(R.id.RV_Events).setVisibility(View.VISIBLE)
                    call.cancel()
                }
            }

            override fun onFailure(call: Call<GeneralResponse?>, t: Throwable) {
                if (!isAdded) {
                    return
                }
                requireView().findViewById<ProgressBar>(R.id.pbar).setVisibility(View.GONE)
                requireView().findViewById<LinearLayout>(R.id.LL_Header).setVisibility(View.VISIBLE)
                requireView().findViewById<LinearLayout>(R.id.LL_Buttons).setVisibility(View.VISIBLE)
                requireView().findViewById<RecyclerView>(R.id.RV_Events).setVisibility(View.VISIBLE)
                Toast.makeText(context, t.message, Toast.LENGTH_SHORT).show()
                call.cancel()
            }
        })
    }

    /**
     * Reads the event before the request, so the pick uses the row as it was when tapped. The
     * server decides whether a pick is allowed. Only when status is true is myPick rebuilt from
     * that event's fields plus the chosen menu, option, field and value.
     */
    override fun itemPicked(positionItem: Int, positionPick: Int, menu: String, option: String, field: String, value: String) {
        val event = events[positionItem]
        Utils_Progress.showDialog(context)
        val call = apiInterface.checkContestPossiblePick("/api/check_contest_pick_possible/" + contestID + "/" + userID)
        call.enqueue(object : Callback<GeneralResponse?> {
            override fun onResponse(call: Call<GeneralResponse?>, response: Response<GeneralResponse?>) {
                if (!isAdded) {
                    return
                }
                if (response.isSuccessful) {
                    val response_model = response.body()!!
                    if (response_model.status.toBoolean()) {
                        myPick = ContestPick(contestID, userID, event.sport, event.v_team_name, event.h_team_name,
                                event.v_team_request, event.h_team_request, menu, option, field, value, event.game_date, event.game_time)
                        // The adapter holds its own pick reference, so it must be given the new
                        // object before the full redraw can show the selection.
                        adapter.pick = myPick
                        adapter.notifyDataSetChanged()
                    } else {
                        // When a pick is refused, the previous myPick and the adapter's selection
                        // stay as they were.
                        Toast.makeText(context, response_model.message, Toast.LENGTH_SHORT).show()
                    }
                    // The progress dialog is closed on every path except a response that arrives
                    // after the fragment was removed.
                    Utils_Progress.closeDialog()
                } else {
                    Utils_Progress.closeDialog()
                    call.cancel()
                }
            }

            override fun onFailure(call: Call<GeneralResponse?>, t: Throwable) {
                if (!isAdded) {
                    return
                }
                Utils_Progress.closeDialog()
                call.cancel()
            }
        })
    }

    /**
     * Clears the selection locally without any network call. Submit will then refuse until a new
     * pick is made.
     */
    override fun itemNotPicked(positionItem: Int, positionPick: Int) {
        myPick = ContestPick("", "", "", "", "", "", "", "", "", "", "", "", "")
        adapter.pick = myPick
        adapter.notifyDataSetChanged()
    }

    /**
     * Carries the thirteen text values that submitPick sends. The first four are declared as
     * properties in the constructor and the rest are assigned in the body, and all of them stay
     * mutable. An empty contest_id marks the empty pick used at start, after itemNotPicked and
     * after a successful submit.
     */
    class ContestPick( var contest_id: String,  var user_id: String,  var sport: String,  var v_team_name: String,  h_team_name: String,
                      v_team_request: String, h_team_request: String, menu: String, option: String, field: String, value: String,game_date: String,  game_time: String) {

        var h_team_name: String = h_team_name
        var v_team_request: String = v_team_request
        var h_team_request: String = h_team_request
        var menu: String = menu
        var option: String = option
        var field: String = field
        var value: String = value
        var game_date: String = game_date
        var game_time: String = game_time
    }

    /**
     * Resets isAdLoaded to true before each load, so a reload after a failure brings the ad path
     * back. A successful load stores the ad; a failed load sets the flag false, and later clicks
     * then submit directly.
     */
    fun loadRewardedAd() {
        isAdLoaded = true
        val adRequest = AdRequest.Builder().build()
        RewardedAd.load(requireContext(), resources.getString(R.string.admob_rewardadunitid), adRequest,
                object : RewardedAdLoadCallback() {

                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        isAdLoaded = false
                    }

                    override fun onAdLoaded(rewardedAd: RewardedAd) {
                        mRewardedVideoAd = rewardedAd
                    }
                })

    }

    private fun showRewardedVideo() {
        // Sets the callback before show so that dismissal is caught. Only dismissal does anything;
        // the other two callbacks are left empty.
        mRewardedVideoAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            }

            override fun onAdDismissedFullScreenContent() {
                // A shown RewardedAd cannot be shown again, so it is dropped and a new one is
                // requested each time the ad is dismissed.
                mRewardedVideoAd = null
                loadRewardedAd()
            }
        }
        // submitPick runs only when the reward is earned. If the user closes the ad early, nothing
        // is submitted, but the dismissal callback still loads a fresh ad for the next try.
        mRewardedVideoAd!!.show(requireActivity(), OnUserEarnedRewardListener {
            submitPick()
        })
    }
}
