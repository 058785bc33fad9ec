/*
 * Shows one user's bet picks in a paged list, split into a current tab and a past tab and filtered
 * by a bet option picked from a spinner. loadOptions fetches the options and wires up the spinner.
 * Picking an option, switching tab or scrolling to the end of the list calls updateBets, which
 * asks for one page and appends it to the shared picks list that backs the RecyclerView adapter.
 * Each reset sets selectedIndex to 1, clears picks and turns hasMore and loading on before calling
 * updateBets. The same reply also fills the record and total-units labels.
 */
package com.zalmerel.app.ui

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.zalmerel.app.APIClient
import com.zalmerel.app.APIInterface
import com.zalmerel.app.CustomViewPager
import com.zalmerel.app.R
import com.zalmerel.app.data.model.Bet
import com.zalmerel.app.data.model.Bets
import com.zalmerel.app.data.model.picks.BetOptions
import com.zalmerel.app.data.model.picks.DataItem
import com.zalmerel.app.ui.Adapter.MyPicksAdapter
import com.zalmerel.app.ui.Adapter.PagerAdapter
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PicksActivity : AppCompatActivity() {

    private lateinit var toolbar: Toolbar

    /**
     * Tab labels in pager order: index 0 maps to the "current" request tab and index 1 to "past".
     */
    lateinit var tabTitles: ArrayList<String>
    var tabCount = 0

    /**
     * Read from the "UserID" extra and sent as user_id unchanged; it stays empty if the extra is
     * absent.
     */
    var UserID = ""
    /**
     * Bet options from the last successful loadOptions reply, indexed by spinner position.
     * onPageSelected checks isInitialized because this stays unset until that reply arrives.
     */
    lateinit var optionsData: List<DataItem?>

    lateinit var toolbar_titleview: LinearLayout

    lateinit var adapter: MyPicksAdapter

    lateinit var toolbar_title: TextView
    lateinit var toolbar_title1: TextView
    lateinit var txt_Record: TextView
    lateinit var txt_Total: TextView
    lateinit var pagerhide3: CustomViewPager
    lateinit var tabone3: TabLayout
    lateinit var recyclerView: RecyclerView
    lateinit var apiInterface: APIInterface
    /**
     * A single list shared by both tabs and all pages: every reset clears it, each page reply
     * appends to it, and it is handed to the adapter after each reply.
     */
    val picks = arrayListOf<Bet>()
    /**
     * Page number of the next request, starting at 1. A page-1 request also starts a new list in
     * updateBets.
     */
    var selectedIndex = 1

    private lateinit var menuimg: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
        )
        setContentView(R.layout.activity_picks)
        toolbar = findViewById(R.id.toolbar)
        toolbar_titleview = findViewById(R.id.LL_Title)
        toolbar_title = findViewById(R.id.toolbar_title)
        toolbar_title1 = findViewById(R.id.toolbar_title1)
        menuimg = findViewById(R.id.menuimg)
        menuimg.setVisibility(View.INVISIBLE)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.menu_back)
        intent?.extras?.getString("UserID")?.let {
            UserID = it
        }
        intent?.extras?.getString("UserName")?.let {
            // A UserName of "abc" gives the title "ABC PICKS".
            toolbar_title.text = it.uppercase(Locale.getDefault()) + " PICKS"
        }
        tabTitles = ArrayList()
        tabTitles.add("Current Games")
        tabTitles.add("Past Games")
        txt_Record = findViewById(R.id.txt_Record)
        txt_Total = findViewById(R.id.txt_Total)
        tabone3 = findViewById(R.id.tabone3)
        pagerhide3 = findViewById(R.id.pagerhide3)
        recyclerView = findViewById(R.id.recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.setHasFixedSize(false)
        // The adapter is created once; each later update hands it picks and calls
        // notifyDataSetChanged.
        adapter = MyPicksAdapter(this)
        recyclerView.adapter = adapter

        // setupWithViewPager builds the tabs from the pager adapter, so InitViewPager must run
        // first and InitTabLayout1 after it; otherwise getTabAt finds no tab.
        InitViewPager(pagerhide3, tabTitles)
        tabone3.setupWithViewPager(pagerhide3)
        InitTabLayout1(tabone3, tabTitles)

        // onCreate sends no page request itself. Lists load only through the spinner listener that
        // loadOptions installs, a tab change or a scroll.
        loadOptions()

        selectedIndex = 1
        hasMore = true
        loading = true
        picks.clear()
        betOption = "1"
        selectedTab = 0

        // Asks for the next page once the last row is on screen. With 10 rows, row 4 first visible
        // and 6 rows visible, 4 + 6 >= 10, so page 2 is requested. With no rows, the first visible
        // position is -1 (RecyclerView.NO_POSITION), so an empty list never triggers a request.
        // The request reuses the last tab and option.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                visibleItemCount = (recyclerView.layoutManager as LinearLayoutManager).childCount
                totalItemCount = (recyclerView.layoutManager as LinearLayoutManager).itemCount
                pastVisiblesItems =
                    (recyclerView.layoutManager as LinearLayoutManager?)!!.findFirstVisibleItemPosition()
                if (loading && hasMore) {
                    if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                        loading = false
                        selectedIndex += 1
                        updateBets(selectedTab, betOption)
                    }
                }
                // Once loading has been cleared to send a page request, the page's reply turns it
                // back on (in updateBets) so a later scroll can ask for the next page.
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id: Int = item.getItemId()
        // The up arrow set in onCreate closes the screen.
        if (id == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Scratch values for the scroll listener, refreshed on every scroll event.
     */
    private var visibleItemCount = 0
    private var totalItemCount = 0
    private var pastVisiblesItems = 0

    /**
     * loading gates scroll requests. hasMore turns false once a page comes back empty, which stops
     * paging until the next reset.
     */
    var loading = true
    var hasMore = true

    /**
     * The last option and tab passed to updateBets, which the scroll listener reuses for the next
     * page.
     */
    private var betOption = "1"
    private var selectedTab = 0
    // Bumped by every page-1 request, which starts a new list; replies for an older list are
    // dropped.
    private var listKey = 0

    /**
     * Sends one page request for the given tab and option. On reply it appends the rows to picks
     * and refreshes the adapter and the summary labels. Callers that want a fresh list must first
     * reset selectedIndex, picks, hasMore and loading.
     */
    internal fun updateBets(tab: Int, betOptionSend: String) {
        betOption = betOptionSend
        selectedTab = tab

        val tabName = if (tab == 0) {
            "current"
        } else {
            "past"
        }
        // Option "2", UserID "7", tab 1 and page 3 give
        // api/my_picks?bet_option=2&user_id=7&tab=past&page=3.
        val endpoint =
            "api/my_picks?bet_option=$betOptionSend&user_id=$UserID&tab=$tabName&page=$selectedIndex"
        // Later pages keep the current key, so their replies count as part of the list the page-1
        // request started.
        if (selectedIndex == 1) listKey++
        val key = listKey
        apiInterface = APIClient.client.create(APIInterface::class.java)
        val call = apiInterface.get_bets(endpoint)
        // Every reply path that is not dropped hides this progress bar again.
        this@PicksActivity.findViewById<ProgressBar>(R.id.pbar).visibility = View.VISIBLE
        call.enqueue(object : Callback<Bets> {
            override fun onResponse(call: Call<Bets>, response: Response<Bets>) {
                // A reply that arrives after the screen starts closing, or after a newer list has
                // started, is ignored. It neither touches the views nor adds rows to the wrong
                // list.
                if (this@PicksActivity.isFinishing) return
                if (key != listKey) return
                loading = true

                if (response.isSuccessful) {
                    // A successful body without lists counts as an empty page.
                    val l = response.body()?.data?.picks?.lists.orEmpty()

                    if (l != null) {
                        this@PicksActivity.findViewById<ProgressBar>(R.id.pbar).visibility = View.GONE
                        if (l.isNotEmpty()) {
                            this@PicksActivity.findViewById<TextView>(R.id.noevents).visibility =
                                View.GONE
                            recyclerView.visibility = View.VISIBLE
                        }
                        // Both branches append a non-empty page and keep hasMore on. An empty page
                        // ends paging and shows the tab's empty message only when no rows were
                        // loaded at all.
                        when (tab) {
                            0 -> {
                                if (l.isNotEmpty()) {
                                    hasMore = true
                                    picks.addAll(l)
                                    this@PicksActivity.findViewById<TextView>(R.id.noevents)?.visibility =
                                        View.GONE
                                } else {
                                    hasMore = false
                                    if (picks.size <= 0) {
                                        this@PicksActivity.findViewById<TextView>(R.id.noevents)?.visibility =
                                            View.VISIBLE
                                        this@PicksActivity.findViewById<TextView>(R.id.noevents)?.text =
                                            "No Current Games"
                                    }
                                }

                                adapter.picks = picks
                                // notifyDataSetChanged redraws every row, including those from
                                // earlier pages.
                                adapter.notifyDataSetChanged()
                            }
                            1 -> {
                                if (l.isNotEmpty()) {
                                    hasMore = true
                                    picks.addAll(l)
                                    this@PicksActivity.findViewById<TextView>(R.id.noevents)?.visibility =
                                        View.GONE
                                } else {
                                    hasMore = false
                                    if (picks.size <= 0) {
                                        this@PicksActivity.findViewById<TextView>(R.id.noevents)?.visibility =
                                            View.VISIBLE
                                        this@PicksActivity.findViewById<TextView>(R.id.noevents)?.text =
                                            "No Past Games"
                                    }
                                }

                                adapter.picks = picks
                                adapter.notifyDataSetChanged()
                            }
                        }
                    }

                    // Each successful page sets these labels, so a later page overwrites them with
                    // its own record and total.
                    txt_Record.text = response.body()?.data?.picks?.record
                    txt_Total.text = response.body()?.data?.picks?.total_units

                    // A total of "-3.5" is shown in red, while "2.0" or a missing total uses
                    // colorthree.
                    if (response.body()?.data?.picks?.total_units?.contains('-') == true) {
                        txt_Total.setTextColor(ContextCompat.getColor(this@PicksActivity, R.color.red));
                    } else {
                        txt_Total.setTextColor(ContextCompat.getColor(this@PicksActivity, R.color.colorthree));
                    }
                } else {
                    // An unsuccessful status hides the list and shows the empty view without
                    // changing its text. picks and hasMore are left as they were.
                    this@PicksActivity.findViewById<ProgressBar>(R.id.pbar).visibility = View.GONE
                    this@PicksActivity.findViewById<TextView>(R.id.noevents).visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                    call.cancel()
                }
            }

            override fun onFailure(call: Call<Bets>, t: Throwable) {
                if (this@PicksActivity.isFinishing) return
                if (key != listKey) return
                loading = true

                // A failed request is treated like an unsuccessful status: the list is hidden and
                // the empty view is shown with its current text.
                this@PicksActivity.findViewById<ProgressBar>(R.id.pbar).visibility = View.GONE
                this@PicksActivity.findViewById<TextView>(R.id.noevents).visibility = View.VISIBLE
                recyclerView.visibility = View.GONE
                call.cancel()
            }
        })
    }

    /**
     * Gives each tab a custom view carrying its title. getTabAt returns null for an index past the
     * last tab, and the !! then throws, so datas must not have more entries than the TabLayout has
     * tabs.
     */
    private fun InitTabLayout1(tb: TabLayout, datas: ArrayList<String>) {

        tabCount = datas.size
        for (i in 0 until tabCount) {
            val tab = tb.getTabAt(i)
            tab!!.customView = CustomTabLayout1(datas[i])
        }
    }

    /**
     * Inflates a fresh tab view and sets its label to the given title.
     */
    private fun CustomTabLayout1(names: String): View {
        val customtab = layoutInflater.inflate(R.layout.custom_tab_layout2, null)
        val tv_title1 = customtab.findViewById<TextView>(R.id.tv_title1)
        tv_title1.text = names
        return customtab
    }

    /**
     * Fills the pager with one empty Fragment per title. The pages only drive tab selection; the
     * rows appear in the activity's RecyclerView.
     */
    private fun InitViewPager(viewPager: ViewPager, data: ArrayList<String>) {
        val adapter = PagerAdapter(supportFragmentManager)

        tabCount = data.size
        for (i in 0 until tabCount) {
            adapter.addFragment(Fragment(), data[i])
            viewPager.adapter = adapter
        }
        viewPager.adapter = adapter
        viewPager.offscreenPageLimit = 0
        viewPager.currentItem = 0

        viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, offset: Int) {}

            // Switching tab restarts the list from page 1 with the option currently selected in
            // the spinner. Before the options have loaded, a tab switch reloads nothing.
            override fun onPageSelected(position: Int) {
                if (this@PicksActivity::optionsData.isInitialized) {
                    val d = optionsData[this@PicksActivity.findViewById<Spinner>(R.id.txt_BetOption).selectedItemPosition]!!
                    val betOptionSend = "${d.value}"
                    when (position) {
                        0 -> {
                            selectedIndex = 1
                            hasMore = true
                            loading = true
                            picks.clear()
                            updateBets(0, betOptionSend)
                            // picks was just cleared, so updateCurrent shows "No Current Games"
                            // and an empty adapter until the reply fills the list.
                            updateCurrent()
                        }

                        1 -> {
                            selectedIndex = 1
                            hasMore = true
                            loading = true
                            picks.clear()
                            updateBets(1, betOptionSend)
                            updatePast()
                        }
                    }
                }
            }

            override fun onPageScrollStateChanged(position: Int) {}

            // Points the adapter at picks and shows or hides the empty message using past-tab
            // text; updateCurrent does the same with current-tab text.
            private fun updatePast() {
                val list = picks
                if (list.isEmpty()) {
                    this@PicksActivity.findViewById<TextView>(R.id.noevents)?.visibility =
                        View.VISIBLE
                    this@PicksActivity.findViewById<TextView>(R.id.noevents)?.text =
                        "No Past Games"
                } else {
                    this@PicksActivity.findViewById<TextView>(R.id.noevents)?.visibility =
                        View.GONE
                }

                this@PicksActivity.adapter.picks = list
                this@PicksActivity.adapter.notifyDataSetChanged()
            }

            private fun updateCurrent() {
                val list = picks
                if (list.isEmpty()) {
                    this@PicksActivity.findViewById<TextView>(R.id.noevents)?.visibility =
                        View.VISIBLE
                    this@PicksActivity.findViewById<TextView>(R.id.noevents)?.text =
                        "No Current Games"
                } else {
                    this@PicksActivity.findViewById<TextView>(R.id.noevents)?.visibility =
                        View.GONE
                }

                this@PicksActivity.adapter.picks = list
                this@PicksActivity.adapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Fetches the bet options, fills the spinner with their names and installs the listener that
     * reloads the list from page 1 whenever an option is picked.
     */
    private fun loadOptions() {
        apiInterface = APIClient.client.create(APIInterface::class.java)
        val call = apiInterface.get_bet_options("api/get_bet_options")

        call?.enqueue(object : Callback<BetOptions> {
            override fun onResponse(call: Call<BetOptions>, response: Response<BetOptions>) {
                if (this@PicksActivity.isFinishing) return

                // If the body or its data is null, nothing happens: the spinner stays empty and
                // optionsData stays unset.
                response.body()?.data?.let { data ->
                    if (response.isSuccessful) {
                        val optionsList = arrayListOf<String>()
                        // Stored before the listener is installed, because onItemSelected indexes
                        // it by spinner position.
                        optionsData = data.toMutableList()
                        data.forEach {
                            // An option without a name gets no spinner entry.
                            it?.name?.let { optionTitle ->
                                optionsList.add(optionTitle)
                            }
                        }
                        this@PicksActivity.findViewById<Spinner>(R.id.txt_BetOption)?.let { spinnerOptions ->
                            spinnerOptions.adapter =
                                ArrayAdapter(
                                    this@PicksActivity,
                                    R.layout.item_spinner,
                                    optionsList
                                )
                        }

                        this@PicksActivity.findViewById<Spinner>(R.id.txt_BetOption)?.let { spinnerOptions ->
                            spinnerOptions.onItemSelectedListener =
                                object : AdapterView.OnItemSelectedListener {
                                    override fun onItemSelected(
                                        parent: AdapterView<*>?,
                                        view: View?,
                                        position: Int,
                                        id: Long,
                                    ) {
                                        val d = optionsData[position]!!
                                        val betOptionSend = "${d.value}"

                                        // Changing the option reloads whichever tab is showing.
                                        val tab = pagerhide3.currentItem

                                        selectedIndex = 1
                                        hasMore = true
                                        loading = true
                                        picks.clear()
                                        updateBets(tab, betOptionSend)
                                    }

                                    override fun onNothingSelected(parent: AdapterView<*>?) {}
                                }
                        }
                    }
                }
            }

            // On failure the spinner stays empty and optionsData stays unset, so tab switches load
            // nothing.
            override fun onFailure(call: Call<BetOptions>, t: Throwable) {
                call.cancel()
            }
        })
    }
}
