/*
 * Hosts a bet slip screen with two tabs whose content is swapped into one child container instead
 * of being held by the pager. On creation it builds the tabs, keeps the latest fresh picks from
 * the activity-shared PickViewModel, shows Picked_StraightFragment, then loads bet options from
 * the API into a spinner. Choosing an option or switching tabs checks the current picks against
 * that option value and replaces the child with the straight, parlay or teaser fragment. Each
 * replacement passes whether the first tab is current. For teaser value 3 on the first tab, payout
 * choices are loaded into a second spinner before the teaser slip is shown, and failed checks show
 * a toast and reset the option spinner or go home.
 */
package com.zalmerel.app.ui.pick

import android.os.Bundle
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.zalmerel.app.APIClient
import com.zalmerel.app.APIInterface
import com.zalmerel.app.CustomViewPager
import com.zalmerel.app.R
import com.zalmerel.app.data.model.picks.BetOptions
import com.zalmerel.app.data.model.picks.DataItem
import com.zalmerel.app.data.model.picks.PickEntity
import com.zalmerel.app.data.model.picks.TeaserPayoutResponse
import com.zalmerel.app.ui.Adapter.PagerAdapter
import com.zalmerel.app.ui.MainActivity

import java.util.Locale

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PickedFragment : Fragment() {

    /**
     * Koin's sharedViewModel resolves the view model from the host activity, so this fragment sees
     * the same pick data as other fragments of that activity.
     */
    private val pickViewModel: PickViewModel by sharedViewModel()

    /**
     * Assigned in onCreateView; both requests go through safe calls, so a null value just skips
     * the request.
     */
    internal var apiInterface: APIInterface? = null
    /**
     * Also used as the pager page titles; index 0 gets the tab view with a counter and index 1 the
     * plain one.
     */
    lateinit var tabTitles: ArrayList<String>
    internal var tabCount: Int = 0

    lateinit var tabone3: TabLayout
    lateinit var pagerhide3: CustomViewPager
    /**
     * Badge text view inside the first tab's custom view, assigned in CustomTabLayout0, so
     * updatePickCounter must not run before onCreateView has built the tabs.
     */
    internal lateinit var counter: TextView

    /**
     * Replaced wholesale on each freshPicksLiveData emission; the validation code reads it, and
     * reading it before the first emission throws because it is lateinit.
     */
    lateinit var picks: List<PickEntity>

    /**
     * Full option list from the bet options response, null entries included; the spinner's
     * selected position is used directly as an index into it.
     */
    lateinit var optionsData: List<DataItem?>
    /**
     * Filled by getTeaserPayouts; the payout names shown in the payout spinner follow this list's
     * order.
     */
    lateinit var teaserPayoutsData: List<TeaserPayoutResponse.TeaserPayoutData>

    /**
     * Lets callers test whether payouts have arrived, since reading the lateinit field first would
     * throw.
     */
    fun isTeaserInitialised() = this::teaserPayoutsData.isInitialized

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_picked, container, false)

        apiInterface = APIClient.getClient().create(APIInterface::class.java)

        tabTitles = ArrayList()
        tabTitles.add("Bet Slip")
        tabTitles.add("Open Bets")

        tabone3 = v.findViewById(R.id.tabone3)
        pagerhide3 = v.findViewById(R.id.pagerhide3)
        // The pager needs its adapter before setupWithViewPager, because the TabLayout builds its
        // tabs from the adapter's pages and titles; InitTabLayout0 and InitTabLayout1 then fetch
        // tabs 0 and 1 and assert them non-null.
        InitViewPager(pagerhide3, tabTitles)

        tabone3.setupWithViewPager(pagerhide3)
        InitTabLayout0(tabone3, tabTitles)
        InitTabLayout1(tabone3, tabTitles)

        // Observing with viewLifecycleOwner stops updates once the view is destroyed.
        pickViewModel.freshPicksLiveData.observe(
                viewLifecycleOwner, Observer {
            this@PickedFragment.picks = it
        }
        )

        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Shows the straight slip at once, flagged as the current tab, before the bet options
        // request returns; later option choices decide which slip replaces it.
        val bundle = Bundle()
        bundle.putBoolean("IsCurrent", true)
        changeFragment(Picked_StraightFragment(), "BetSlip", bundle)

        getBetOptions()

        // The text and the icon trigger the same action; the nullable lookup skips the listener
        // when the layout lacks that view.
        requireView().findViewById<TextView?>(R.id.picked_clear_all)?.setOnClickListener {
            pickViewModel.removeFreshPicks()
        }
        requireView().findViewById<ImageView?>(R.id.picked_clear_all_icon)?.setOnClickListener {
            pickViewModel.removeFreshPicks()
        }
    }

    /**
     * Fetches the bet options, stores them, fills the option spinner with the non-null names and
     * installs the listener that routes each choice by option value: 1 straight, 2 parlay after
     * checks, 3 teaser after checks.
     */
    private fun getBetOptions() {
        apiInterface?.get_bet_options("api/get_bet_options")?.enqueue(object : Callback<BetOptions> {
            override fun onFailure(call: Call<BetOptions>, t: Throwable) {
                // On failure nothing in the UI changes: the spinner stays empty and optionsData
                // stays unset, which makes onPageSelected return early.
                call.cancel()
            }

            override fun onResponse(call: Call<BetOptions>, response: Response<BetOptions>) {
                // The response can arrive after the fragment is detached; returning here keeps
                // requireView and context from throwing.
                if (!isAdded) return
                val data = response.body()?.data
                if (data == null || !response.isSuccessful) return
                val betOptions = mutableListOf<String>()
                optionsData = data.toMutableList()
                for (option in data) {
                    // Entries without a name are left out of the spinner but kept in optionsData.
                    val name = option?.name ?: continue
                    betOptions.add(name)
                }
                requireView().findViewById<Spinner?>(R.id.picked_option_spinner)?.adapter = ArrayAdapter(context!!, R.layout.item_spinner, betOptions)

                requireView().findViewById<Spinner?>(R.id.picked_option_spinner)?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onNothingSelected(p0: AdapterView<*>?) {
                    }

                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        // Takes the entry at the same position in optionsData and asserts it
                        // non-null.
                        val option = optionsData[position]!!
                        val optionValue = option.value
                        val currentVPPage = pagerhide3.currentItem
                        // The payout spinner is hidden on every option change; only the teaser
                        // path on the first tab shows it again, through getTeaserPayouts.
                        requireView().findViewById<Spinner>(R.id.picked_payout_spinner).visibility = View.GONE
                        when (optionValue) {
                            1 -> {
                                val bundle = Bundle()
                                bundle.putBoolean("IsCurrent", currentVPPage == 0)
                                changeFragment(Picked_StraightFragment(), "BetSlip", bundle)
                            }
                            2 -> {
                                // Checks run only while the bet slip tab is showing; on the open
                                // bets tab the parlay slip is shown without validation.
                                if (currentVPPage == 0) {// IsCurrentTab
                                    if (!checkValidPicks()) {
                                        // Resets the option spinner to position 0 without
                                        // animation; checkValidPicks has already shown its own
                                        // toast.
                                        requireView().findViewById<Spinner>(R.id.picked_option_spinner).setSelection(0, false)
                                        return
                                    }
                                    when {
                                        // Order of checks: one pick, more than eight, then none.
                                        // Example: 9 picks hit the second branch and reset the
                                        // spinner; an empty list passes checkValidPicks because
                                        // its loops never run, reaches the third branch and goes
                                        // home.
                                        picks.size == 1 -> {
                                            Toast.makeText(context, "Please add atleast 1 more pick to complete Parlay", Toast.LENGTH_SHORT).show()
                                            requireView().findViewById<Spinner>(R.id.picked_option_spinner).setSelection(0, false)
                                            return
                                        }
                                        picks.size > 8 -> {
                                            Toast.makeText(context, "Max 8 bets per Parlay, please remove excess picks", Toast.LENGTH_SHORT).show()
                                            requireView().findViewById<Spinner>(R.id.picked_option_spinner).setSelection(0, false)
                                            return
                                        }
                                        picks.isEmpty() -> {
                                            Toast.makeText(context, "Please select picks to place bet", Toast.LENGTH_SHORT).show()
                                            goToHome()
                                            return
                                        }
                                        else -> {
                                        }
                                    }
                                }
                                val bundle = Bundle()
                                bundle.putBoolean("IsCurrent", currentVPPage == 0)
                                changeFragment(Picked_ParlayFragment(), "BetSlip", bundle)
                            }
                            3 -> {
                                // On the first tab the child is not replaced here;
                                // getTeaserPayouts does that once payouts arrive. On the second
                                // tab the teaser slip is shown right away.
                                if (currentVPPage == 0) {// IsCurrentTab
                                    if (!checkTeaserValidPicks()) {
                                        requireView().findViewById<Spinner>(R.id.picked_option_spinner).setSelection(0, false)
                                        return
                                    }
                                    when {
                                        picks.size == 1 -> {
                                            Toast.makeText(context, "Please add atleast 1 more pick to complete Teaser", Toast.LENGTH_SHORT).show()
                                            requireView().findViewById<Spinner>(R.id.picked_option_spinner).setSelection(0, false)
                                            return
                                        }
                                        picks.size > 8 -> {
                                            Toast.makeText(context, "Max 8 bets per Teaser, please remove excess picks", Toast.LENGTH_SHORT).show()
                                            requireView().findViewById<Spinner>(R.id.picked_option_spinner).setSelection(0, false)
                                            return
                                        }
                                        picks.isEmpty() -> {
                                            Toast.makeText(context, "Please select picks to place bet", Toast.LENGTH_SHORT).show()
                                            goToHome()
                                            return
                                        }
                                    }
                                    getTeaserPayouts()
                                } else {
                                    val bundle = Bundle()
                                    bundle.putBoolean("IsCurrent", currentVPPage == 0)
                                    changeFragment(Picked_TeaserFragment(), "BetSlip", bundle)
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Loads teaser payout choices into the payout spinner and shows it. After a successful
     * response it replaces the child with Picked_TeaserFragment using the spinner's current
     * position, and each later payout choice replaces it again with the chosen position.
     */
    private fun getTeaserPayouts() {
        apiInterface?.get_teaser_payouts("api/get_teaser_payout_odds")?.enqueue(object : Callback<TeaserPayoutResponse> {
            override fun onFailure(call: Call<TeaserPayoutResponse>, t: Throwable) {
                call.cancel()
            }

            override fun onResponse(call: Call<TeaserPayoutResponse>, response: Response<TeaserPayoutResponse>) {
                if (!isAdded) return
                // A failed HTTP status leaves the payout spinner and teaserPayoutsData as they
                // were.
                if (!response.isSuccessful) return
                teaserPayoutsData = response.body()!!.data
                val payoutName = mutableListOf<String>()
                for (payout in teaserPayoutsData) {
                    payoutName.add(payout.name)
                }
                requireView().findViewById<Spinner?>(R.id.picked_payout_spinner)?.adapter = ArrayAdapter(context!!, R.layout.item_spinner, payoutName)
                requireView().findViewById<Spinner>(R.id.picked_payout_spinner).visibility = View.VISIBLE
                requireView().findViewById<Spinner?>(R.id.picked_payout_spinner)?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
                    override fun onNothingSelected(p0: AdapterView<*>?) {
                    }

                    // Each payout choice rebuilds the teaser slip with the chosen index as
                    // SelectedPayout, which follows teaserPayoutsData order.
                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        val currentVPPage = pagerhide3.currentItem
                        val bundle = Bundle()
                        bundle.putBoolean("IsCurrent", currentVPPage == 0)
                        bundle.putInt("SelectedPayout", position)
                        changeFragment(Picked_TeaserFragment(), "BetSlip", bundle)
                    }
                }
                // Shows the teaser slip immediately with the spinner's current selection, so the
                // slip appears without waiting for the user to choose a payout.
                val currentVPPage = pagerhide3.currentItem
                val SelectedPayout = requireView().findViewById<Spinner>(R.id.picked_payout_spinner).selectedItemPosition
                val bundle = Bundle()
                bundle.putBoolean("IsCurrent", currentVPPage == 0)
                bundle.putInt("SelectedPayout", SelectedPayout)
                changeFragment(Picked_TeaserFragment(), "BetSlip", bundle)
            }
        })
    }

    /**
     * Compares every ordered pair of picks, skipping pairs with the same request, and stops at the
     * first conflict with a toast. Example: a money line and a spread on the same home team,
     * visitor team and sport but with different fields pass the first test and fail the second.
     */
    fun checkValidPicks(): Boolean {
        picks.forEach { pick1 ->
            picks.forEach { pick2 ->
                if (pick1.request != pick2.request) {
                    // Two distinct picks on the same home team, visitor team, sport and field are
                    // rejected.
                    if (pick1.hTeamName == pick2.hTeamName && pick1.vTeamName == pick2.vTeamName && pick1.sport == pick2.sport && pick1.field == pick2.field) {
                        Toast.makeText(context, "Invalid Pick Combination", Toast.LENGTH_SHORT).show()
                        return false
                    }
                    // Because every ordered pair is visited, a spread listed before a money line
                    // is still caught when the money line comes round as pick1.
                    if (pick1.option == "money line") {
                        if (pick1.request != pick2.request && pick1.hTeamName == pick2.hTeamName && pick1.vTeamName == pick2.vTeamName && pick1.sport == pick2.sport && (pick2.option == "spread" || pick2.option == "puck line")) {
                            Toast.makeText(context, "You cannot pick a MONEY LINE & SPREAD/PUCK LINE within the same game", Toast.LENGTH_SHORT).show()
                            return false
                        }
                    }
                }
            }
        }
        return true
    }

    /**
     * Checks each pick on its own, comparing upper-cased strings in the default locale. Example:
     * gameName "nfl", menu "game", option "total" passes, while option "money line" fails the
     * second test.
     */
    fun checkTeaserValidPicks(): Boolean {
        picks.forEach { pick ->
            if (pick.gameName.toUpperCase(Locale.getDefault()) == "MLB" || pick.gameName.toUpperCase(Locale.getDefault()) == "NHL") {
                Toast.makeText(context, "MLB & NHL cannot be used in Teaser Bets", Toast.LENGTH_SHORT).show()
                return false
            }
            // A pick passes only when its menu is GAME and its option is SPREAD or TOTAL.
            if (pick.menu.toUpperCase(Locale.getDefault()) != "GAME" || (pick.option.toUpperCase(Locale.getDefault()) != "SPREAD" && pick.option.toUpperCase(Locale.getDefault()) != "TOTAL")) {
                Toast.makeText(context, "Only Game Spreads and Totals are possible in Teaser Bets", Toast.LENGTH_SHORT).show()
                return false
            }
        }
        return true
    }

    /**
     * When the selection changes, this fires the option spinner's listener, so the child is
     * rebuilt for whatever option sits at position 0.
     */
    fun goToStraight() {
        requireView().findViewById<Spinner>(R.id.picked_option_spinner).setSelection(0)
    }

    /**
     * Casts the host to MainActivity, which throws for any other host; the profile is reloaded
     * before navigating home.
     */
    fun goToHome() {
        val activity = activity as MainActivity
        activity.loadUserProfile()
        activity.goHome()
    }

    /**
     * Writes the count into the first tab's badge.
     */
    fun updatePickCounter(picksCount: Int) {
        counter.text = picksCount.toString()
    }

    private fun InitTabLayout0(tb: TabLayout, datas: ArrayList<String>) {
        this.tabCount = datas.size
        val tab0 = tb.getTabAt(0)
        // CustomTabLayout0 also assigns counter, so this call is what makes updatePickCounter
        // usable.
        tab0!!.setCustomView(CustomTabLayout0(datas[0]))
    }

    private fun InitTabLayout1(tb: TabLayout, datas: ArrayList<String>) {
        this.tabCount = datas.size
        val tab1 = tb.getTabAt(1)
        tab1!!.customView = CustomTabLayout1(datas[1])
    }

    private fun CustomTabLayout0(names: String): View {
        // Inflated without a parent because the tab attaches it as its custom view; the badge
        // starts at "0".
        val v = layoutInflater.inflate(R.layout.custom_tab_picked, null)
        v.findViewById<TextView>(R.id.tv_title1).text = names
        this.counter = v.findViewById(R.id.tv_counter)
        this.counter.text = "0"
        return v
    }

    private fun CustomTabLayout1(names: String): View {
        val v = layoutInflater.inflate(R.layout.custom_tab_picked_without_number, null)
        v.findViewById<TextView>(R.id.tv_title1).text = names

        return v
    }

    /**
     * Pages are empty placeholder fragments; the pager only drives tab switching, while the real
     * slip lives in FL_Picks and is swapped by changeFragment.
     */
    private fun InitViewPager(viewPager: ViewPager, data: ArrayList<String>) {
        val adapter = PagerAdapter(childFragmentManager)
        this.tabCount = data.size
        for (i in 0 until this.tabCount) {
            adapter.addFragment(Fragment(), data[i])
            viewPager.setAdapter(adapter)
        }
        viewPager.setAdapter(adapter)
        viewPager.setOffscreenPageLimit(0)
        viewPager.setCurrentItem(0)

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Until bet options load there is no option to route by, so tab changes only move
                // the pager.
                if (!this@PickedFragment::optionsData.isInitialized) {
                    return
                }
                // Routes by the option at the option spinner's current position, not by anything
                // stored for the tab.
                val option = optionsData[requireView().findViewById<Spinner>(R.id.picked_option_spinner).selectedItemPosition]!!
                val optionValue = option.value
                // Animates the visibility changes made below within the head layout.
                TransitionManager.beginDelayedTransition(requireView().findViewById<ConstraintLayout>(R.id.head))
                when (position) {
                    0 -> {
                        requireView().findViewById<TextView>(R.id.picked_clear_all).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.picked_clear_all_icon).visibility = View.VISIBLE
                        // Picks may have changed while on the other tab, so the option is checked
                        // again; failures reset the spinner through goToStraight and an empty list
                        // goes home.
                        when (optionValue) {
                            2 -> {// Parlay
                                //check picks are valid against valid parlay logic
                                if (!checkValidPicks()) {
                                    goToStraight()
                                    return
                                } else if (picks.size == 1) {
                                    goToStraight()
                                    return
                                } else if (picks.size > 8) {
                                    goToStraight()
                                    return
                                } else if (picks.isEmpty()) {
                                    goToHome()
                                    return
                                }
                            }
                            3 -> {// Teaser
                                //check picks are valid against valid teaser logic
                                if (!checkTeaserValidPicks()) {
                                    goToStraight()
                                    return
                                } else if (picks.size == 1) {
                                    goToStraight()
                                    return
                                } else if (picks.size > 8) {
                                    goToStraight()
                                    return
                                } else if (picks.isEmpty()) {
                                    goToHome()
                                    return
                                }
                                // Payouts are requested here, and the teaser slip is still shown
                                // below with the current payout position, then replaced again when
                                // the response arrives.
                                getTeaserPayouts()
                            }
                        }
                        val bundle = Bundle()
                        bundle.putBoolean("IsCurrent", true)
                        when (optionValue) {
                            1 -> changeFragment(Picked_StraightFragment(), "BetSlip", bundle)
                            2 -> changeFragment(Picked_ParlayFragment(), "BetSlip", bundle)
                            3 -> {
                                requireView().findViewById<Spinner>(R.id.picked_payout_spinner).visibility = View.VISIBLE
                                bundle.putInt("SelectedPayout", requireView().findViewById<Spinner>(R.id.picked_payout_spinner).selectedItemPosition)
                                changeFragment(Picked_TeaserFragment(), "BetSlip", bundle)
                            }
                        }
                    }
                    // On the open bets tab, clear-all controls and the payout spinner are hidden,
                    // and the child is rebuilt with an empty bundle, so no IsCurrent flag is
                    // passed.
                    1 -> {
                        requireView().findViewById<TextView>(R.id.picked_clear_all).visibility = View.GONE
                        requireView().findViewById<ImageView>(R.id.picked_clear_all_icon).visibility = View.GONE
                        requireView().findViewById<Spinner>(R.id.picked_payout_spinner).visibility = View.GONE
                        when (optionValue) {
                            1 -> changeFragment(Picked_StraightFragment(), "BetSlip", Bundle())
                            2 -> changeFragment(Picked_ParlayFragment(), "BetSlip", Bundle())
                            3 -> changeFragment(Picked_TeaserFragment(), "BetSlip", Bundle())
                        }
                    }
                }
            }
        })
    }

    /**
     * Every slip switch goes through here; it does nothing once the fragment is detached.
     */
    fun changeFragment(frag: Fragment, tag: String, bundle: Bundle) {
        if (!isAdded) return
        try {
            frag.arguments = bundle
            val manager = childFragmentManager
            val ft = manager.beginTransaction()
            // Replace removes whatever child is in FL_Picks, so only one slip is shown at a time,
            // all under the same tag.
            ft.replace(R.id.FL_Picks, frag, tag)
            // commit schedules the transaction; any exception from building or committing it, such
            // as committing after state is saved, is ignored and leaves the current child in
            // place.
            ft.commit()
        } catch (e: Exception) {
        }

    }

}
