/*
 * Loads a list of tab titles from an endpoint built from `game_name`, then shows a ViewPager of
 * empty placeholder pages with custom tab views. As pages settle, it swaps a team or pitcher
 * search form into `content_frame`. The Search button reads the values from whichever form is
 * currently a child, checks them, and sends either a team or a pitcher search request. A non-null
 * result opens `DBSearchActivity` with the result as a Serializable extra. Every request toggles
 * the same three views (`FL_Main`, `pbar`, `noevents`). `onCreateView` must fill `game_name` and
 * `sport_name` before `onViewCreated` calls `getData`.
 */
package com.zalmerel.app.ui.Fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.zalmerel.app.APIClient
import com.zalmerel.app.APIInterface
import com.zalmerel.app.Constant
import com.zalmerel.app.CustomViewPager
import com.zalmerel.app.R
import com.zalmerel.app.data.model.DBResponse
import com.zalmerel.app.data.model.DBSearchResponse
import com.zalmerel.app.ui.Adapter.PagerAdapter
import com.zalmerel.app.ui.DBSearchActivity
import com.zalmerel.app.ui.MainActivity

import java.io.Serializable

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Hosts the search forms as child fragments in `content_frame`, while the pager only supplies the
 * tabs; the arguments Bundle is handed unchanged to every form it creates.
 */
class DBFragment : Fragment() {

    lateinit var apiInterface: APIInterface
    lateinit var mView: View
    /**
     * Bound in `onCreateView` but only filled after the tab request succeeds, so the pager has no
     * adapter until then.
     */
    lateinit var pagerhide3: CustomViewPager
    lateinit var tabone3: TabLayout

    /**
     * Both names are lateinit and set only from arguments, so they must be present or the first
     * read throws `UninitializedPropertyAccessException`.
     */
    lateinit var sport_name: String
    lateinit var game_name: String
    /**
     * Resolved in `onCreateView`: the stored preference comes first, then an argument overrides
     * it.
     */
    lateinit var UserID: String
    
    // Store all DB data from the single API call
    lateinit var allDbData: DBResponse.DBData

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.fragment_db, container, false)
        // Writes the preferences handle into the shared `Constant` holder, so any other code
        // reading `Constant.sharedpreferences` gets this assignment.
        Constant.sharedpreferences = activity?.getSharedPreferences("ZalmeRelPrefs", Context.MODE_PRIVATE)
        // The "" default means a user without a stored id ends up with an empty `UserID` rather
        // than a null one.
        UserID = Constant.sharedpreferences.getString("user_id", "").toString()
        // An explicit argument wins: a stored "12" and an argument "40" give `UserID` = "40".
        if (arguments?.getString("UserID") != null)
            UserID = arguments?.getString("UserID")!!
        // Assigned only when the argument exists; if it is absent, `setTitle(sport_name)` below
        // reads an uninitialized lateinit and throws.
        arguments?.getString("sport_name")?.let { sport_name = it }
        arguments?.getString("game_name")?.let { game_name = it }

        activity?.setTitle(sport_name)
        tabone3 = mView.findViewById<TabLayout>(R.id.tabone3)
        pagerhide3 = mView.findViewById<CustomViewPager>(R.id.pagerhide3)

        (activity as? MainActivity)?.checkVisibility()

        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Removes child fragments restored from an earlier view, such as old forms or pager pages,
        // before the new pager and form are built; each removal is its own asynchronous commit.
        for (fragment in childFragmentManager.fragments) {
            childFragmentManager.beginTransaction().remove(fragment).commit()
        }
        
        // Load all data once when fragment is created
        getData()
        
        // The pager's placeholder pages are also in `childFragmentManager`, but they match neither
        // branch, so only the form currently in `content_frame` is read.
        view.findViewById<Button>(R.id.btn_Search).setOnClickListener {
            val fragments = childFragmentManager.fragments
            for (fragment in fragments)
            {
                if (fragment is DBFragment_Team)
                {
                    // The fields checked below are read right after `getValues`, so whatever it
                    // sets must be in place before the checks run.
                    fragment.getValues()
                    // `isNullOrBlank` treats " " the same as null; `break` stops the loop after
                    // the first failed check, so only one toast appears.
                    if (fragment.year_from.isNullOrBlank()) {
                        Toast.makeText(context,"Please Select Year",Toast.LENGTH_SHORT).show()
                        break
                    }
                    // `year_to` is required only when the form reports a year range.
                    if (fragment.year_range)
                    {
                        if (fragment.year_to.isNullOrBlank()) {
                            Toast.makeText(context,"Please Select To Year",Toast.LENGTH_SHORT).show()
                            break
                        }
                    }
                    // Team is rejected only when null, which makes the following `team!!` hold.
                    if (fragment.team != null)
                    {
                        // The 17 values are passed by position and must stay in the same order as
                        // the `searchTeamDB` parameters.
                        searchTeamDB(fragment.division,fragment.team!!,fragment.count,fragment.where,fragment.favorite,fragment.opponent,fragment.total_from,fragment.total_to,fragment.day_night,
                            fragment.ml_from,fragment.ml_to,fragment.year_from,fragment.year_to,fragment.month,fragment.sport,fragment.closing_opening_ml,fragment.closing_opening_total)
                    }
                    else
                    {
                        Toast.makeText(context,"Please Select Team",Toast.LENGTH_SHORT).show()
                    }
                }
                else if (fragment is DBFragment_Pitcher)
                {
                    fragment.getValues()
                    if (fragment.year_from.isNullOrBlank()) {
                        Toast.makeText(context,"Please Select Year",Toast.LENGTH_SHORT).show()
                        break
                    }
                    if (fragment.year_range)
                    {
                        if (fragment.year_to.isNullOrBlank()) {
                            Toast.makeText(context,"Please Select To Year",Toast.LENGTH_SHORT).show()
                            break
                        }
                    }
                    // Pitcher is tested against the empty string, unlike the null test used for
                    // team; any other value is sent as is.
                    if (fragment.pitcher != "")
                    {
                        searchPitcherDB(fragment.division,fragment.pitcher,fragment.count,fragment.where,fragment.favorite,fragment.opponent,fragment.total_from,fragment.total_to,fragment.day_night,
                            fragment.ml_from,fragment.ml_to,fragment.year_from,fragment.year_to,fragment.month,fragment.sport,fragment.closing_opening_ml,fragment.closing_opening_total)
                    }
                    else
                    {
                        Toast.makeText(context,"Please Select Pitcher",Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    // Make ONE API call to get ALL DB data
    private fun getData() {
        // Hides the content and shows the spinner until a callback runs; the same visibility
        // pattern is used by both search methods.
        view!!.findViewById<FrameLayout>(R.id.FL_Main).visibility = View.GONE
        view!!.findViewById<ProgressBar>(R.id.pbar).visibility = View.VISIBLE
        // For example, a `game_name` of "mlb" gives the relative endpoint "api/get_db/mlb".
        val endpoint = "api/get_db/$game_name"
        apiInterface = APIClient.getClient().create(APIInterface::class.java)
        apiInterface.get_db(endpoint).enqueue(object : Callback<DBResponse> {
            override fun onFailure(call: Call<DBResponse>, t: Throwable) {
                // Callbacks can arrive after the fragment is detached, and then `view!!` and
                // `context` can no longer be used, so they return early.
                if (!isAdded) return
                view!!.findViewById<ProgressBar>(R.id.pbar).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.noevents).visibility = View.VISIBLE
                t.printStackTrace()
                Toast.makeText(context,t.message,Toast.LENGTH_SHORT).show()
                // Reached after the request has already failed, so nothing is pending afterwards.
                call.cancel()
            }

            override fun onResponse(call: Call<DBResponse>, response: Response<DBResponse>) {
                if (!isAdded) return
                if (response.isSuccessful)
                {
                    // If tabs is null, tabTitles stays empty and the pager gets no pages.
                    val tabs = response.body()?.data?.tabs
                    // Assumes every 2xx response carries a body with data; a missing body or
                    // missing data makes `!!` throw here.
                    allDbData = response.body()?.data!!
                    // Copies the titles into an `ArrayList`, because `InitViewPager` and
                    // `InitTabLayout1` take that type.
                    val tabTitles = ArrayList<String>()
                    tabs?.let {
                        for(tab in tabs)
                        {
                            tabTitles.add(tab)
                        }
                    }

                    // Order matters here: the adapter must exist before `setupWithViewPager`
                    // builds one tab per page, and those tabs must exist before `InitTabLayout1`
                    // replaces their views.
                    InitViewPager(pagerhide3, tabTitles)
                    tabone3.setupWithViewPager(pagerhide3)
                    InitTabLayout1(tabone3, tabTitles)
                    tabone3.visibility = View.VISIBLE
                    
                    // Show content and hide progress
                    view!!.findViewById<FrameLayout>(R.id.FL_Main)?.visibility = View.VISIBLE
                    view!!.findViewById<ProgressBar>(R.id.pbar).visibility = View.GONE
                    
                    // Set initial fragment
                    changeFragment(DBFragment_Team(),"TeamDB",arguments!!)
                }
                else{
                    // On a non-2xx response the content stays hidden and only the no-events text
                    // is shown.
                    view!!.findViewById<ProgressBar>(R.id.pbar).visibility = View.GONE
                    view!!.findViewById<TextView>(R.id.noevents).visibility = View.VISIBLE
                    call.cancel()
                }
            }
        })
    }

    /**
     * Sends the team search with the nullable values as given; on a 2xx response with data it
     * opens the results screen, then shows the form again.
     */
    private fun searchTeamDB(division: String?,team: String?,count: String?,where: String?,favorite: String?,opponent: String?,
                             total_from: String?,total_to: String?,day_night: String?,ml_from: String?,ml_to: String?,
                             year_from: String?,year_to: String?,month: String?,sport: String?,
                             closing_opening_ml: String?,closing_opening_total: String?) {
        apiInterface = APIClient.getClient().create(APIInterface::class.java)
        view!!.findViewById<FrameLayout>(R.id.FL_Main).visibility = View.GONE
        view!!.findViewById<ProgressBar>(R.id.pbar).visibility = View.VISIBLE
        apiInterface.db_search_team(division,team,count,where,favorite,opponent,total_from,total_to,day_night,ml_from,
            ml_to,year_from,year_to,month,sport,
            closing_opening_ml,closing_opening_total)
            .enqueue(object : Callback<DBSearchResponse> {
                override fun onFailure(call: Call<DBSearchResponse>, t: Throwable) {
                    if (!isAdded) return
                    view!!.findViewById<ProgressBar>(R.id.pbar).visibility = View.GONE
                    view!!.findViewById<TextView>(R.id.noevents).visibility = View.VISIBLE
                    t.printStackTrace()
                    Toast.makeText(context,t.message,Toast.LENGTH_SHORT).show()
                    call.cancel()
                }

                override fun onResponse(
                    call: Call<DBSearchResponse>,
                    response: Response<DBSearchResponse>
                ) {
                    if (!isAdded) return
                    if (response.isSuccessful)
                    {
                        val searchResult = response.body()?.data
                        if (searchResult != null) {
                            
                            // Navigate to search results screen
                            val intent = Intent(context, DBSearchActivity::class.java)
                            intent.putExtra("sport_name", sport_name)
                            intent.putExtra("game_name", game_name)
                            // The cast picks the Serializable `putExtra` overload; it throws
                            // `ClassCastException` if the data type does not implement
                            // Serializable.
                            intent.putExtra("searchResult", searchResult as Serializable)
                            startActivity(intent)
                            
                        } else {
                            Toast.makeText(context, "Error in search. Please try again.", Toast.LENGTH_SHORT).show()
                        }
                        
                        // Runs after `startActivity` as well as after an empty result, so the form
                        // is visible again when the user returns.
                        view!!.findViewById<FrameLayout>(R.id.FL_Main).visibility = View.VISIBLE
                        view!!.findViewById<ProgressBar>(R.id.pbar).visibility = View.GONE
                    }
                    else{
                        view!!.findViewById<ProgressBar>(R.id.pbar).visibility = View.GONE
                        // When the request fails or the server answers with an error, `FL_Main`
                        // stays hidden until another request succeeds.
                        view!!.findViewById<TextView>(R.id.noevents).visibility = View.VISIBLE
                        call.cancel()
                    }
                }
            })
    }
    
    /**
     * Same flow as `searchTeamDB` but calls the pitcher endpoint and also passes the response
     * message along.
     */
    private fun searchPitcherDB(division: String?,pitcher: String?,count: String?,where: String?,favorite: String?,opponent: String?, total_from: String?,
                                total_to: String?,day_night: String?,ml_from: String?,ml_to: String?,year_from: String?,year_to: String?,month: String?,
                                sport: String?,
                                closing_opening_ml: String?,closing_opening_total: String?) {
        apiInterface = APIClient.getClient().create(APIInterface::class.java)
        view!!.findViewById<FrameLayout>(R.id.FL_Main).visibility = View.GONE
        view!!.findViewById<ProgressBar>(R.id.pbar).visibility = View.VISIBLE
        apiInterface.db_search_pitcher(division,pitcher,count,where,favorite,opponent,total_from,total_to,day_night,ml_from,
            ml_to,year_from,year_to,month,sport,
            closing_opening_ml,closing_opening_total)
            .enqueue(object : Callback<DBSearchResponse> {
                override fun onFailure(call: Call<DBSearchResponse>, t: Throwable) {
                    if (!isAdded) return
                    view!!.findViewById<ProgressBar>(R.id.pbar).visibility = View.GONE
                    view!!.findViewById<TextView>(R.id.noevents).visibility = View.VISIBLE
                    t.printStackTrace()
                    Toast.makeText(context,t.message,Toast.LENGTH_SHORT).show()
                    call.cancel()
                }

                override fun onResponse(
                    call: Call<DBSearchResponse>,
                    response: Response<DBSearchResponse>
                ) {
                    if (!isAdded) return
                    if (response.isSuccessful)
                    {
                        val searchResult = response.body()?.data
                        if (searchResult != null) {
                            
                            val intent = Intent(context, DBSearchActivity::class.java)
                            intent.putExtra("sport_name", sport_name)
                            intent.putExtra("game_name", game_name)
                            intent.putExtra("searchResult", searchResult as Serializable)
                            // Only pitcher searches add "message"; it is null when the body has no
                            // message.
                            intent.putExtra("message", response.body()?.message)
                            startActivity(intent)
                            
                        } else {
                            Toast.makeText(context, "Error in search. Please try again.", Toast.LENGTH_SHORT).show()
                        }

                        view!!.findViewById<FrameLayout>(R.id.FL_Main).visibility = View.VISIBLE
                        view!!.findViewById<ProgressBar>(R.id.pbar).visibility = View.GONE
                    }
                    else{
                        view!!.findViewById<ProgressBar>(R.id.pbar).visibility = View.GONE
                        view!!.findViewById<TextView>(R.id.noevents).visibility = View.VISIBLE
                        call.cancel()
                    }
                }
            })
    }

    /**
     * `replace` removes whatever form is in `content_frame` before adding `frag`. Every form gets
     * the same arguments Bundle object, and the commit runs asynchronously.
     */
    fun changeFragment(frag: Fragment, tag: String, bundle: Bundle) {
        frag.arguments = bundle
        childFragmentManager.beginTransaction()
            .replace(R.id.content_frame, frag, tag).commit()
    }

    /**
     * getTabAt!! throws if datas has more entries than the TabLayout has tabs. Both lists come
     * from the same tabTitles here.
     */
    private fun InitTabLayout1(tb: TabLayout, datas: ArrayList<String>) {
        // Guards `getTabAt` and `layoutInflater`, which need the fragment to be attached.
        if (!isAdded) return
        datas.forEachIndexed { index, curr ->
            tb.getTabAt(index)!!.customView = CustomTabLayout1(curr)
        }
    }

    /**
     * Inflates with a null parent, so the tab view is created unattached and its root layout
     * parameters are not applied from a parent.
     */
    private fun CustomTabLayout1(names: String): View {
        val view = layoutInflater.inflate(R.layout.custom_tab_picked_without_number, null)
        view.findViewById<TextView>(R.id.tv_title1).text = names
        return view
    }

    /**
     * Each title gets an empty `Fragment` page; the pager supplies only swipe and tab positions,
     * and the real form is shown in `content_frame`.
     */
    private fun InitViewPager(
        viewPager: ViewPager,
        data: ArrayList<String>
    ) {
        if (!isAdded) return
        val adapter = PagerAdapter(childFragmentManager)
        data.forEachIndexed { index, curr ->
            adapter.addFragment(Fragment(), curr)
            // Sets the adapter on every iteration; the assignment after the loop also covers an
            // empty data list, which leaves the pager with no pages.
            viewPager.adapter = adapter
        }
        viewPager.adapter = adapter
        // ViewPager raises any value below 1 to its default of 1, so neighbouring placeholder
        // pages are still created.
        viewPager.offscreenPageLimit = 0
        viewPager.currentItem = 0
        // `setOnPageChangeListener` fills a single listener slot that is separate from
        // `addOnPageChangeListener`, so the TabLayout listener added by `setupWithViewPager` stays
        // in place.
        viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Only the settled (idle) state installs a form, that of the page now shown.
            override fun onPageScrollStateChanged(state: Int) = when (if (state == ViewPager.SCROLL_STATE_IDLE) viewPager.currentItem else -1) {
                // Page 0 maps to the team form and page 1 to the pitcher form; other pages install
                // no form. A swipe calls `onPageSelected` and then reaches the idle state, so a
                // fresh form is installed twice.
                0 -> {
                    changeFragment(DBFragment_Team(),"TeamDB",arguments!!)
                }
                1 -> {
                    changeFragment(DBFragment_Pitcher(),"PitcherDB",arguments!!)
                }
                else -> {}
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            // Fires for tab taps and swipes alike. `arguments!!` throws if the fragment was
            // created without arguments.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        changeFragment(DBFragment_Team(),"TeamDB",arguments!!)
                    }
                    1 -> {
                        changeFragment(DBFragment_Pitcher(),"PitcherDB",arguments!!)
                    }
                    else -> {}
                }
            }
        })
    }
}
