/*
 * Loads the pick menus of one game from the server, using the request key from the fragment
 * arguments. It shows one tab per menu and lists the options of the selected menu in a
 * RecyclerView. The response builds the adapter for the first menu and sets tabResult, then asks
 * the shared PickViewModel for stored picks; the LiveData observer pushes them into the adapter.
 * Selecting a tab swaps tabResult and reloads. When the adapter reports a pick, the server's
 * max-bet check must leave units; then any earlier pick of the same option is dropped and a new
 * PickEntity, with its win computed, is stored. Picks are keyed "requests_menu_option_field" and
 * queried with the pattern "requests_menu_%".
 */
package com.zalmerel.app.ui.pick

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.zalmerel.app.APIClient
import com.zalmerel.app.APIInterface
import com.zalmerel.app.Constant
import com.zalmerel.app.CustomViewPager
import com.zalmerel.app.R
import com.zalmerel.app.SharedPrefs
import com.zalmerel.app.data.model.MaxBetResponse
import com.zalmerel.app.data.model.makeapick.MakeAPickResponce
import com.zalmerel.app.data.model.makeapick.Results
import com.zalmerel.app.data.model.models.User
import com.zalmerel.app.data.model.picks.PickEntity
import com.zalmerel.app.ui.Adapter.MakeAPickAdapter
import com.zalmerel.app.ui.Adapter.PagerAdapter
import com.zalmerel.app.ui.MainActivity
import com.zalmerel.app.utils.TimeUtils
import com.zalmerel.app.utils.Utils_Progress
import java.util.Locale
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import retrofit2.Call
import retrofit2.Response
import timber.log.Timber

/**
 * Acts as the adapter's ItemPicked callback, so taps on options arrive in itemPicked and
 * itemNotPicked below.
 */
class MakeAPickFragment: Fragment(), MakeAPickAdapter.ItemPicked {

    internal lateinit var apiInterface: APIInterface
    /**
     * Last successful response body; itemPicked does nothing while it is null, and takes the team
     * requests, date and time from it.
     */
    private var result: MakeAPickResponce? = null
    var game_name: String ?= null
    var game_id: String ?= null
    var sport_name: String ?= null
    internal var requests: String ?= null
    internal var adapter: MakeAPickAdapter? = null
    internal lateinit var mView: View
    /**
     * Tab titles, one per menu in server order, rebuilt on each successful response.
     */
    var data = ArrayList<String>()
    /**
     * Assigned only by the LiveData observer, so it must have fired before a pick is confirmed, or
     * the background block in itemPicked throws on the uninitialized property.
     */
    internal lateinit var pickedEntities: List<PickEntity>

    internal lateinit var recyclerView : RecyclerView
    /**
     * Koin's sharedViewModel scopes this to the hosting activity, so the picks it holds are shared
     * with other fragments of that activity.
     */
    private val pickViewModel by sharedViewModel<PickViewModel>()

    lateinit var tabone: TabLayout
    lateinit var pagerhide: CustomViewPager
    internal lateinit var inflates: LayoutInflater
    internal lateinit var childFragMang: FragmentManager
    internal lateinit var pbar: ProgressBar
    internal var tabCount: Int = 0
    /**
     * Menu whose options are shown; null until the first response arrives, and its menu name is
     * part of every pick key.
     */
    var tabResult: Results? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        data = ArrayList()
    }

    override fun onDetach() {
        super.onDetach()
        if (Constant.mains != null && Constant.mains.toolbar_title1 != null) Constant.mains.toolbar_title1.visibility = View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mView = inflater.inflate(R.layout.fragment_makeapick, container, false)
        apiInterface = APIClient.getClient().create(APIInterface::class.java)

        childFragMang = childFragmentManager
        inflates = layoutInflater
        recyclerView = mView.findViewById(R.id.recyclerview)
        pbar = mView.findViewById(R.id.pbar)
        val layoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = layoutManager
        // A missing "Request" argument leaves requests null, and Kotlin templates then write the
        // text "null" into the URL and every key.
        requests = arguments?.getString("Request")
        game_id = arguments?.getString("game_id")
        game_name = arguments?.getString("game_name")
        sport_name = arguments?.getString("sport_name")

        tabone = mView.findViewById(R.id.tabone)
        tabone.selectTab(tabone.getTabAt(0))
        pagerhide= mView.findViewById(R.id.pagerhide)
        recyclerView.setHasFixedSize(false)


        // Bound to the view lifecycle; lists that arrive before tabResult is set are ignored,
        // because there is no menu to pair them with yet.
        pickViewModel.picksByRequestLiveData.observe(viewLifecycleOwner, Observer { list ->
            tabResult?.let { results ->
                adapter?.results  = results
                adapter?.picks = list
                pickedEntities = list
                adapter?.notifyDataSetChanged()
            }
        })

        if (activity is MainActivity) {
            (activity as? MainActivity)?.checkVisibility()
        }


        getmakepicsport()

        return mView
    }

    private fun getmakepicsport() {
        pbar.visibility = View.VISIBLE
        // The request key is appended to the path, so the menu list depends only on that argument.
        val call = apiInterface.get_make_a_pick_sport("api/make_picks_sport/$requests")
        call.enqueue(object : retrofit2.Callback<MakeAPickResponce?> {



            override fun onResponse(call: Call<MakeAPickResponce?>, response: Response<MakeAPickResponce?>) {
                // The callback can arrive after the fragment is removed, and touching its views or
                // context then would fail.
                if (!isAdded) return
                pbar.visibility = View.GONE
                if (response.isSuccessful) {
                    // Fresh lists per response, so a second fetch does not append duplicate tab
                    // titles.
                    data = ArrayList()
                    val menus = ArrayList<Results?>()

                    val body = response.body()
                    if (body != null) {
                        result = body
                        val results = body.datas.picks.results
                        results?.let {
                            for (i in it.indices) {
                                data.add(it[i].menu)
                                menus.add(it[i])
                            }
                        }
                        // With no menus, no adapter and no tabs are created, and the list stays
                        // empty with the progress bar hidden.
                        if (menus.size > 0) {
                            tabResult = menus[0]
                            // The adapter starts with an empty pick list; picks arrive through the
                            // observer after updateList.
                            adapter = MakeAPickAdapter(activity, menus[0]!!, ArrayList(), body.datas.picks.v_team, body.datas.picks.h_team, this@MakeAPickFragment)


                            recyclerView.adapter = adapter

                            // tabResult is set first so this query uses the first menu, and the
                            // pager is built before the tab listener so tab positions line up with
                            // the indices of menus.
                            updateList()
                            InitViewPager(pagerhide, data)

                            tabone.setOnTabSelectedListener(TabSelectedListener(this@MakeAPickFragment, menus, pagerhide))
                        }
                    }


                } else {
                    // A non-success response hides the list and builds no tabs.
                    recyclerView.visibility = View.GONE
                }
            }

            override fun onFailure(call: Call<MakeAPickResponce?>, t: Throwable) {
                if (!isAdded) return
                pbar.visibility = View.GONE
                recyclerView.visibility = View.GONE
                call.cancel()
            }
        })
    }


    internal fun updateList() {

        tabResult?.let { result->
            pickViewModel.loadPicksByRequest("${requests}_${result.menu}_%")
            Timber.e("${requests}_${result.menu}_%")
        }

    }

    private fun InitViewPager(viewPager: ViewPager, data1: ArrayList<String>) {
        // Each page is an empty Fragment; the pages exist only so that the tab strip gets one
        // titled tab per menu.
        val adapter = PagerAdapter(childFragMang)
        tabCount = data1.size
        for (i in 0 until tabCount) {
            adapter.addFragment(Fragment(), data1[i])
            viewPager.adapter = adapter
        }
        viewPager.adapter = adapter
        // ViewPager treats a limit below 1 as 1, so neighbours of the current page are still
        // created.
        viewPager.offscreenPageLimit = 0
        viewPager.currentItem = 0

        viewPager.setOnPageChangeListener(PageChangeListener())
        // setupWithViewPager rebuilds the tabs from the pager titles, which drops any custom
        // views, so InitTabLayout has to run after it.
        tabone.setupWithViewPager(pagerhide)
        InitTabLayout(tabone, data1)
    }

    /**
     * Each step is guarded on its own: if a tab is missing or its view cannot be built, the
     * exception is logged and that tab keeps its default look.
     */
    private fun InitTabLayout(tb: TabLayout, datas: ArrayList<String>) {
        tabCount = datas.size

        for (i in 0 until tabCount) {
            val tab: TabLayout.Tab?
            var customView: View? = null
            tab = try {
                tb.getTabAt(i)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            try {
                customView = CustomTabLayout(datas[i])
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                tab!!.customView = customView
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Inflates with no parent; any failure is logged and yields null, or a view without its title.
     */
    private fun CustomTabLayout(Names: String): View? {
        var tv: TextView? = null
        var customView: View? = null
        try {
            customView = inflates.inflate(R.layout.custom_tab_layout4, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            tv = customView!!.findViewById(R.id.tv_title5)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            tv!!.text = Names
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return customView
    }

    override fun itemPicked(position: Int, field: String, option: String, value: String, selValue: String, vTeam: String, hTeam: String) {

        result?.let {result->
            val user: User = SharedPrefs.getUserData(context)

            tabResult?.let { tResult ->
            val call = apiInterface.checkUserMaxBet(user.user_id, game_name!!, result.datas.picks.v_team_request, result.datas.picks.h_team_request, tResult.menu, option, field, result.datas.picks.date, result.datas.picks.time)
            // The dialog is opened before the request, and every branch below closes it.
            Utils_Progress.showDialog(context)
            call.enqueue(object : retrofit2.Callback<MaxBetResponse?> {
                override fun onResponse(call: Call<MaxBetResponse?>, r: Response<MaxBetResponse?>) {
                    val maxBetResponse: MaxBetResponse
                    if (!isAdded) return
                    if (r.isSuccessful) {
                        // A successful response must carry a body, or this assertion throws.
                        maxBetResponse = r.body()!!
                        val maxBetPageDetail = maxBetResponse.data
                        // toBoolean is true only for the text "true", ignoring case; any other
                        // status just closes the dialog.
                        if (maxBetResponse.status.toBoolean()){
                            // rest_units must be numeric text; zero means no units remain, so the
                            // server's alert is shown and nothing is stored.
                            if (Integer.parseInt(maxBetPageDetail.rest_units) == 0 ) {
                                Toast.makeText(context,  maxBetPageDetail.alert, Toast.LENGTH_SHORT).show()
                                Utils_Progress.closeDialog()
                            } else {
                                // The removal and the insert run on a background thread rather
                                // than the main thread.
                                AsyncTask.execute {
                                    // Drop any earlier pick of the same option in this game before storing the new one
                                    pickedEntities.forEach { pickedEntity ->
                                        if (pickedEntity.option == option && pickedEntity.sportName == game_name!!) {
                                            // Only picks of the same option and game are removed,
                                            // so one option keeps at most one stored pick per
                                            // game; for menu "Game", option "Spread" and field "x"
                                            // the key is "abc_Game_Spread_x".
                                            pickViewModel.removePickByRequest("${requests}_${pickedEntity.menu}_${pickedEntity.option}_${pickedEntity.field}", "${requests}_${pickedEntity.menu}_%")
                                        }
                                    }

                                    // The key repeats the removal format with the current tab's
                                    // menu; position indexes tResult.values, and the three unit
                                    // counts from the server are stored as Ints.
                                    val pickEntity = PickEntity("${requests}_${tResult.menu}_${option}_${field}", field, game_id!!, result.datas.picks.v_team_request, result.datas.picks.h_team_request, tResult.menu, option, tResult.values[position].pick.name!!, value, result.datas.picks.date!!, result.datas.picks.time!!, TimeUtils.getDate(System.currentTimeMillis()), TimeUtils.getTime(System.currentTimeMillis()), "1", "0", "", selValue, selValue, true, game_name!!, sport_name!!, hTeam, vTeam, System.currentTimeMillis(), maxBetPageDetail.max_units.toInt(), maxBetPageDetail.current_units.toInt(), maxBetPageDetail.rest_units.toInt(), "", "", "", "", "", "")
                                    // The win is set before storing, so the saved entity already
                                    // carries it.
                                    calculateWin(pickEntity)
                                    // The pattern passed with the entity lets the view model
                                    // reload the picks of this menu.
                                    pickViewModel.updatePick(pickEntity, "${requests}_${tResult.menu}_%" )

                                    if (activity is MainActivity) {
                                        (activity as? MainActivity)?.checkVisibility()
                                    }

                                    Utils_Progress.closeDialog()
                                }
                            }
                        } else {
                            Utils_Progress.closeDialog()
                        }
                    } else {
                        Utils_Progress.closeDialog()
                        call.cancel()
                    }
                }

                override fun onFailure(call: Call<MaxBetResponse?>, t: Throwable) {
                    if (!isAdded) return
                    Utils_Progress.closeDialog()
                    // A failed call stores nothing; the dialog is only closed when the fragment is
                    // still attached.
                    call.cancel()
                }
            })

            }
        }
    }

    override fun itemNotPicked(position: Int, field: String, option: String) {
        // Unpicking builds the same key as itemPicked, using the menu of the current tab.
        tabResult?.let { result ->
            pickViewModel.removePickByRequest("${requests}_${result.menu}_${option}_${field}", "${requests}_${result.menu}_%")
        }
    }

    // Computes the win amount from the risk and the American odds found in the selected value
    fun calculateWin(item: PickEntity) {
        // An empty selectedValue leaves win unchanged.
        if (item.selectedValue.isNotEmpty()) {
            val risk = item.risk.toFloat()
            // The lowercased, trimmed option picks the branch; all branches except money line read
            // the number between the first '(' and the first ')', so such a value must contain
            // both, or substring throws.
            when(item.option.toLowerCase(Locale.getDefault()).trim()){
                "puck line" -> {
                    // For "-3.5 (-110)" the value is -110, so risk 55 gives 55*100/110 = 50.
                    val value = item.selectedValue.substring(item.selectedValue.indexOfFirst { it == '(' } + 1, item.selectedValue.indexOfFirst { it == ')' }).toFloat()
                    if (value > 0) {
                        item.win = ((risk * value) / 100).toString()
                    } else {
                        item.win = ((risk * 100) / (value * -1)).toString()
                    }
                }
                "money line" -> {
                    // Money line takes the whole text as the number, so "+150" with risk 10 gives
                    // 10*150/100 = 15.
                    val value = item.selectedValue.toFloat()
                    if (value > 0) {
                        item.win = ((risk * value) / 100).toString()
                    } else {
                        // A value of 0 takes this branch and divides by zero, giving an infinite
                        // or NaN float as text.
                        item.win = ((risk * 100) / (value * -1)).toString()
                    }
                }
                "spread" -> {
                    val value = item.selectedValue.substring(item.selectedValue.indexOfFirst { it == '(' } + 1, item.selectedValue.indexOfFirst { it == ')' }).toFloat()
                    if (value > 0) {
                        item.win = ((risk * value) / 100).toString()
                    } else {
                        item.win = ((risk * 100) / (value * -1)).toString()
                    }
                }
                "total" -> {
                    val value = item.selectedValue.substring(item.selectedValue.indexOfFirst { it == '(' } + 1, item.selectedValue.indexOfFirst { it == ')' }).toFloat()
                    if (value > 0) {
                        item.win = ((risk * value) / 100).toString()
                    } else {
                        item.win = ((risk * 100) / (value * -1)).toString()
                    }
                }
                else -> {
                    val value = item.selectedValue.substring(item.selectedValue.indexOfFirst { it == '(' } + 1, item.selectedValue.indexOfFirst { it == ')' }).toFloat()
                    if (value > 0) {
                        item.win = ((risk * value) / 100).toString()
                    } else {
                        item.win = ((risk * 100) / (value * -1)).toString()
                    }
                }
            }
        }
    }
}

/** Shows the menu of the selected tab: its page, and the picks stored for it. */
private class TabSelectedListener(val fragment: MakeAPickFragment, val menus: List<Results?>, val pager: ViewPager) : TabLayout.OnTabSelectedListener {
    /**
     * Tab positions index menus directly, since the tabs were built from the same list in the same
     * order.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        pager.currentItem = tab.position
        fragment.tabResult = menus[tab.position]
        fragment.updateList()
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}
}

/** The pages are empty; the tab strip follows them through setupWithViewPager. */
private class PageChangeListener : ViewPager.SimpleOnPageChangeListener()
