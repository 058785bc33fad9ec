/*
 * Shows the user's picks in a paged list, with a tab pager to switch between current and past
 * games and a spinner to choose a bet option. Setting up the views wires a scroll listener, the
 * two tabs and, once the bet options arrive, the spinner. Each of these calls updateBets, which
 * requests one page and appends its rows to the shared picks list. Switching tab or option first
 * resets the paging fields and clears picks, so the next request is page 1. The listKey counter
 * makes late replies for a list that has been replaced get dropped.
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

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.zalmerel.app.APIClient
import com.zalmerel.app.APIInterface
import com.zalmerel.app.Constant
import com.zalmerel.app.CustomViewPager
import com.zalmerel.app.R
import com.zalmerel.app.data.model.Bet
import com.zalmerel.app.data.model.Bets
import com.zalmerel.app.data.model.picks.BetOptions
import com.zalmerel.app.data.model.picks.DataItem
import com.zalmerel.app.ui.Adapter.MyPicksAdapter
import com.zalmerel.app.ui.Adapter.PagerAdapter
import com.zalmerel.app.ui.MainActivity

import java.util.ArrayList

class MyPicksFragment : Fragment() {

    lateinit var mView: View
    val picks = ArrayList<Bet>()
    lateinit var adapter: MyPicksAdapter
    lateinit var recyclerView: RecyclerView
    lateinit var txt_Record: TextView
    lateinit var txt_Total: TextView
    lateinit var tabTitles: ArrayList<String>
    lateinit var tabone3: TabLayout
    lateinit var pagerhide3: CustomViewPager
    var tabCount = 0


    /**
     * Page number sent with the next request; it starts at 1 and the scroll listener raises it
     * before each further page.
     */
    var selectedIndex = 1
    /**
     * True while the scroll trigger is armed. It is set false when a page is requested and set
     * true again when that page's reply or failure comes back, so only one scroll-driven page is
     * pending at a time.
     */
    private var loading = true
    /**
     * Set false when a page comes back empty, which stops the scroll listener from asking for
     * more.
     */
    var hasMore = true
    private var pastVisiblesItems = 0
    private var visibleItemCount = 0
    private var totalItemCount = 0
    lateinit var apiInterface: APIInterface
    lateinit var UserID: String
    /**
     * Bet option and tab of the last request, kept so that scroll-driven pages repeat the same
     * query.
     */
    private var betOption: String? = "1"
    /**
     * Bet options in the order they are offered; spinner positions are used as indexes into this
     * list.
     */
    lateinit var optionsData: List<DataItem?>
    private var selectedTab: Int = 0
    /**
     * Bumped by every page-1 request, which starts a new list; replies for an older list are dropped.
     */
    private var listKey = 0
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_mypicks, container, false)
        // Constant.sharedpreferences is shared state that this assignment replaces.
        Constant.sharedpreferences = activity?.getSharedPreferences("ZalmeRelPrefs", Context.MODE_PRIVATE)
        UserID = Constant.sharedpreferences.getString("user_id", "").toString()
        // A "UserID" argument, when given, takes priority over the stored user id.
        arguments?.getString("UserID")?.let {
            UserID = it
        }
        tabTitles = ArrayList()
        tabTitles.add("Current Games")
        tabTitles.add("Past Games")
        activity?.title = "MY PICKS"
        txt_Record = mView.findViewById(R.id.txt_Record)
        txt_Total = mView.findViewById(R.id.txt_Total)
        tabone3 = mView.findViewById(R.id.tabone3)
        pagerhide3 = mView.findViewById(R.id.pagerhide3)
        recyclerView = mView.findViewById(R.id.recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.setHasFixedSize(false)
        adapter = MyPicksAdapter(requireContext())
        recyclerView.adapter = adapter
        // The order matters: setupWithViewPager creates the tabs from the pager's titles, and
        // InitTabLayout1 can only fetch those tabs after that.
        InitViewPager(pagerhide3, tabTitles)
        tabone3.setupWithViewPager(pagerhide3)
        InitTabLayout1(tabone3, tabTitles)

        (activity as? MainActivity)?.checkVisibility()

        // Requests the next page once the end of the list comes into view
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                visibleItemCount = (recyclerView.layoutManager as LinearLayoutManager).childCount
                totalItemCount = (recyclerView.layoutManager as LinearLayoutManager).itemCount
                pastVisiblesItems = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                if (loading && hasMore) {
                    // Example: 10 rows visible, first visible at 40, 50 loaded; 10 + 40 >= 50, so
                    // page selectedIndex + 1 is requested.
                    if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                        loading = false
                        ++selectedIndex
                        updateBets(selectedTab, betOption)
                    }
                }
                // The trigger is re-armed when the page's reply arrives, in updateBets.
            }
        })
        return mView
    }

    /**
     * Runs after onCreateView. It starts fetching the bet options and resets paging to page 1 with
     * an empty list, option "1" and the first tab.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadOptions()
        selectedIndex = 1
        hasMore = true
        loading = true
        picks.clear()
        betOption = "1"
        selectedTab = 0
    }

    /**
     * Requests page selectedIndex for the given tab and bet option and appends the reply to picks.
     * Callers reset the paging fields and clear picks before asking for page 1.
     */
    fun updateBets(position: Int, bet: String?) {
        betOption = bet
        selectedTab = position

        val path = if (position == 0) "current" else "past"
        // Example: tab 1, option "1", page 2 gives
        // "api/my_picks?bet_option=1&user_id=<id>&tab=past&page=2".
        val page_info = "api/my_picks?bet_option=$betOption&user_id=$UserID&tab=$path&page=$selectedIndex"
        // Only page 1 starts a new list. Example: listKey 3 becomes 4, so a late reply captured
        // with key 3 is ignored, while pages 2, 3 and so on share key 4.
        if (selectedIndex == 1) listKey++
        val key = listKey

        apiInterface = APIClient.getClient().create(APIInterface::class.java)
        val call: retrofit2.Call<Bets> = apiInterface.get_bets(page_info)

        requireView().findViewById<ProgressBar>(R.id.pbar).visibility = View.VISIBLE

        call.enqueue(object : retrofit2.Callback<Bets> {
            override fun onResponse(call: retrofit2.Call<Bets>, response: retrofit2.Response<Bets>) {
                // The fragment may have been detached while the call was pending, and requireView
                // would then throw.
                if (!isAdded) return
                if (key != listKey) return
                // Re-arms the scroll trigger, including for a reply that holds no rows.
                loading = true

                if (response.isSuccessful) {
                    val body = response.body()
                    // A missing list counts as an empty page.
                    body?.data?.picks?.lists.orEmpty().let { items: List<Bet?> ->
                        requireView().findViewById<ProgressBar>(R.id.pbar).visibility = View.GONE

                        // The progress bar is hidden for every successful reply, but the list is
                        // only shown again once a page has rows.
                        if (items.isNotEmpty()) {
                            requireView().findViewById<TextView>(R.id.noevents).visibility = View.GONE
                            recyclerView.visibility = View.VISIBLE
                        }

                        // Both branches behave the same and differ only in the empty-state text.
                        // An empty page ends paging, and the message appears only when no earlier
                        // page added rows.
                        when (position) {
                            0 -> {
                                val lists = response.body()?.data?.picks?.lists
                                if (lists.isNullOrEmpty()) {
                                    hasMore = false
                                    if (picks.size <= 0) {
                                        requireView().findViewById<TextView>(R.id.noevents)?.visibility = View.VISIBLE
                                        requireView().findViewById<TextView>(R.id.noevents)?.text = "No Current Games"
                                    }
                                } else {
                                    hasMore = true
                                    picks.addAll(lists)
                                    requireView().findViewById<TextView>(R.id.noevents)?.visibility = View.GONE
                                }
                                // The adapter gets the same picks list that later pages append to,
                                // then redraws it in full.
                                adapter.picks = picks
                                adapter.notifyDataSetChanged()
                            }
                            1 -> {
                                val lists = response.body()?.data?.picks?.lists
                                if (lists.isNullOrEmpty()) {
                                    hasMore = false
                                    if (picks.size <= 0) {
                                        requireView().findViewById<TextView>(R.id.noevents)?.visibility = View.VISIBLE
                                        requireView().findViewById<TextView>(R.id.noevents)?.text = "No Past Games"
                                    }
                                } else {
                                    hasMore = true
                                    picks.addAll(lists)
                                    requireView().findViewById<TextView>(R.id.noevents)?.visibility = View.GONE
                                }
                                adapter.picks = picks
                                adapter.notifyDataSetChanged()
                            }
                        }
                    }

                    // Record and total come from the latest page, so each reply overwrites them.
                    txt_Record.text = body?.data?.picks?.record
                    txt_Total.text = body?.data?.picks?.total_units
                    // A minus sign marks a negative total, which is shown in red. A missing total uses
                    // colorthree.
                    if (body?.data?.picks?.total_units?.contains('-') == true){
                        txt_Total.setTextColor(ContextCompat.getColor(context!!, R.color.red))

                    }else{
                        txt_Total.setTextColor(ContextCompat.getColor(context!!, R.color.colorthree))

                    }
                } else {
                    // An unsuccessful reply hides the list and shows the empty-state view,
                    // whatever rows were already loaded.
                    requireView().findViewById<ProgressBar>(R.id.pbar).visibility = ProgressBar.GONE
                    requireView().findViewById<TextView>(R.id.noevents).visibility = TextView.VISIBLE
                    recyclerView.visibility = View.GONE
                    call.cancel()
                }
            }

            override fun onFailure(call: retrofit2.Call<Bets>, t: Throwable) {
                if (!isAdded) return
                if (key != listKey) return
                loading = true

                requireView().findViewById<ProgressBar>(R.id.pbar).visibility = ProgressBar.GONE
                requireView().findViewById<TextView>(R.id.noevents).visibility = TextView.VISIBLE
                recyclerView.visibility = View.GONE
                call.cancel()
            }
        })
    }

    /**
     * Puts a custom title view on each tab. It relies on the tabs already existing, since getTabAt
     * returns null otherwise and the !! would throw.
     */
    private fun InitTabLayout1(tb: TabLayout, datas: ArrayList<String>) {
        tabCount = datas.size
        for (i in 0 until tabCount) {
            val tab = tb.getTabAt(i)
            val names = datas[i]
            val view = CustomTabLayout1(names)
            tab!!.customView = view
        }
    }

    private fun CustomTabLayout1(names: String): View {
        val view = layoutInflater.inflate(R.layout.custom_tab_layout2, null)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title1)
        tvTitle.text = names
        return view
    }

    /**
     * Each page is an empty Fragment used only for its tab title; the rows live in this fragment's
     * own RecyclerView. Selecting a page reloads that list for the chosen tab.
     */
    private fun InitViewPager(viewPager: ViewPager, data: ArrayList<String>) {
        val adapter = PagerAdapter(childFragmentManager)
        tabCount = data.size
        for (s in data) {
            adapter.addFragment(Fragment(), s)
            viewPager.adapter = adapter
        }
        viewPager.adapter = adapter
        viewPager.offscreenPageLimit = 0
        viewPager.currentItem = 0
        viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Bet options may not have been loaded yet
                if (this@MyPicksFragment::optionsData.isInitialized) {
                    // Reads the option under the spinner's current position, so switching tab
                    // keeps the chosen bet option.
                    val selectedItem = optionsData[requireView().findViewById<Spinner>(R.id.txt_BetOption).selectedItemPosition]!!.value.toString()
                    when (position) {
                        0 -> {
                            selectedIndex = 1
                            hasMore = true
                            loading = true
                            picks.clear()
                            updateBets(position, selectedItem)
                            // updateBets has only queued the request, so picks is still empty
                            // here. The empty-state view shows until the reply fills the list.
                            updateCurrent()
                        }
                        1 -> {
                            selectedIndex = 1
                            hasMore = true
                            loading = true
                            picks.clear()
                            updateBets(position, selectedItem)
                            updatePast()
                        }
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            // Sets the empty-state view from the current contents of picks and redraws the list;
            // updateCurrent does the same.
            private fun updatePast() {
                if (picks.isEmpty()) {
                    requireView().findViewById<TextView>(R.id.noevents)?.visibility = View.VISIBLE
                } else {
                    requireView().findViewById<TextView>(R.id.noevents)?.visibility = View.GONE
                }
                this@MyPicksFragment.adapter.picks = picks
                this@MyPicksFragment.adapter.notifyDataSetChanged()
            }

            private fun updateCurrent() {
                if (picks.isEmpty()) {
                    requireView().findViewById<TextView>(R.id.noevents)?.visibility = View.VISIBLE
                } else {
                    requireView().findViewById<TextView>(R.id.noevents)?.visibility = View.GONE
                }
                this@MyPicksFragment.adapter.picks = picks
                this@MyPicksFragment.adapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Fetches the bet options, fills the spinner with their names and sets a listener that reloads
     * page 1 of the current tab whenever the option changes.
     */
    private fun loadOptions() {
        apiInterface = APIClient.getClient().create(APIInterface::class.java)
        val call: retrofit2.Call<BetOptions>? = apiInterface.get_bet_options("api/get_bet_options")
        if (call != null) {
            call.enqueue(object : retrofit2.Callback<BetOptions> {
                // On failure optionsData stays uninitialized, so onPageSelected skips its reload.
                override fun onFailure(call: retrofit2.Call<BetOptions>, t: Throwable) {
                    call.cancel()
                }

                override fun onResponse(call: retrofit2.Call<BetOptions>, response: retrofit2.Response<BetOptions>) {
                    if (!isAdded) return
                    val body = response.body()
                    body?.data?.let { itData ->
                        if (response.isSuccessful) {
                            val itemValue = ArrayList<String>()
                            optionsData = itData.toMutableList()
                            itData.forEach {
                                it?.name?.let { itName ->
                                    itemValue.add(itName)
                                }
                            }
                            // Only named options become spinner entries.
                            requireView().findViewById<Spinner>(R.id.txt_BetOption)?.apply {
                                adapter = ArrayAdapter(this@MyPicksFragment.context!!, R.layout.item_spinner, itemValue)
                            }
                            requireView().findViewById<Spinner>(R.id.txt_BetOption)?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                                override fun onNothingSelected(parent: AdapterView<*>?) {

                                }

                                // Keeps the pager's current tab, resets paging and clears the
                                // list, then loads page 1 for the newly chosen option.
                                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                                    val optionSelected = optionsData[position]!!
                                    val selectedItem = optionSelected.value.toString()
                                    val currentItem = pagerhide3.currentItem
                                    selectedIndex = 1
                                    hasMore = true
                                    loading = true
                                    picks.clear()
                                    updateBets(currentItem, selectedItem)
                                }
                            }
                        }
                    }
                }
            })
        }
    }
}
