/*
 * Shows a paged table of future odds for one game, fetched over Retrofit, with optional main tabs
 * and sub-tabs that narrow the request. getFutureOddData builds the request URL from the page
 * number and the selected tab and sub-tab. Its callback either replaces the stored data and
 * rebuilds the tabs and table (page 1) or appends rows to the existing adapter (later pages). The
 * table's scroller callback asks for the next page, while selecting any tab resets paging to page
 * 1. The nested FixedHeaderAdpter turns the stored header and row lists into header images, a
 * player or team column and value cells.
 */
package com.zalmerel.app.ui.Fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.zalmerel.app.APIClient
import com.zalmerel.app.APIInterface
import com.zalmerel.app.R
import com.zalmerel.app.data.model.FutureOddsMainResponse
import com.zalmerel.app.ui.TableFixHeaders.TableFixHeaders
import com.zalmerel.app.ui.TableFixHeaders.adapters.BaseTableAdapter
import com.squareup.picasso.Picasso

import java.util.ArrayList

import kotlin.math.roundToInt

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * mSelectedMainTab and mSelectedSubTab are list indexes into futureOddMaindata.tabs and into that
 * tab's subTabs, and the request URL is built by reading those lists at these indexes.
 */
class FutureOddsMainFragment : Fragment() {

    internal lateinit var apiInterface: APIInterface

    lateinit var mfixedTable: TableFixHeaders
    /**
     * Stays null until a page-1 reply with at least one field arrives; later pages call it with
     * !!, so they depend on page 1 having built it.
     */
    var mfixedTableAdpter: FixedHeaderAdpter? = null
    lateinit var mView: View
    lateinit var game_name: String
    var mSelectedIndex = 0
    var mSelectedMainTab = 0
    var mSelectedSubTab = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_futureoddsmain, container, false)
        mfixedTable = mView.findViewById(R.id.SV_Main)
        // The game name becomes the last path segment of every request URL.
        game_name = requireArguments().getString("game_name").toString()
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Guarded by hasMore and isAPICall, so a scroll during a load, or after the list has
        // ended, sends nothing; curInd is advanced before getFutureOddData reads it.
        mfixedTable.setScrollerPos {
            if(hasMore && !isAPICall) {
                curInd++
                getFutureOddData(false, false)
            }
        }
        // First load: both flags are true, so the tab strips are built from the first reply.
        getFutureOddData(true, true)
    }

    /**
     * Page number; 1 means a fresh load that replaces futureOddMaindata, and anything higher
     * appends rows to the table.
     */
    var curInd = 1
    /**
     * Cleared when a later page has no results or a reply has neither results nor fields; reset to
     * true by any tab selection.
     */
    var hasMore = true
    /**
     * True from sending a request until its current reply or failure is handled.
     */
    var isAPICall = false
    // Each request takes the next key; a reply whose key is no longer the latest is dropped.
    var requestKey = 0
    private fun getFutureOddData(initMainTab: Boolean, initSubTab: Boolean) {
        if (!isAdded) return
        isAPICall = true
        // The captured key is compared in both callbacks against whatever requestKey has become by
        // the time they run.
        val key = ++requestKey
        // Everything is hidden behind the spinner first; the block below shows the table and tab
        // strips again when earlier data exists, so paging keeps the current table on screen.
        requireView().findViewById<TabLayout>(R.id.TL_Main).visibility = View.GONE
        requireView().findViewById<TabLayout>(R.id.TL_Options).visibility = View.GONE
        mfixedTable.visibility = View.GONE
        requireView().findViewById<ProgressBar>(R.id.pbar).visibility = View.VISIBLE
        var url = "api/get_future_odds/$game_name"
        if(curInd != 1) {
            url = "$url?page=$curInd"
        }
        if (::futureOddMaindata.isInitialized) {
            mfixedTable.visibility = View.VISIBLE
            if (futureOddMaindata.tabs != null && futureOddMaindata.tabs!!.size > 0) {
                requireView().findViewById<TabLayout>(R.id.TL_Main).visibility = View.VISIBLE
                // When a page parameter has already opened the query with '?', tab joins with '&';
                // e.g. game golf, page 2, tab Winner and sub-tab Outright give
                // api/get_future_odds/golf?page=2&tab=Winner&sub_tab=Outright, while page 1 gives
                // api/get_future_odds/golf?tab=Winner&sub_tab=Outright.
                url = if(curInd != 1)
                    "$url&tab=${futureOddMaindata.tabs!![mSelectedMainTab].name}"
                else
                    "$url?tab=${futureOddMaindata.tabs!![mSelectedMainTab].name}"
                if (futureOddMaindata.tabs!![mSelectedMainTab].subTabs != null &&
                    futureOddMaindata.tabs!![mSelectedMainTab].subTabs!!.size > 0) {
                    requireView().findViewById<TabLayout>(R.id.TL_Options).visibility = View.VISIBLE
                    // sub_tab is only appended after tab, so it always follows an existing '?'.
                    url = "$url&sub_tab=${futureOddMaindata.tabs!![mSelectedMainTab].subTabs!![mSelectedSubTab]}"
                }
            }
        }

        apiInterface = APIClient.getClient().create(APIInterface::class.java)
        apiInterface.get_futureOddsMain(url).enqueue(object : Callback<FutureOddsMainResponse>{
            override fun onFailure(call: Call<FutureOddsMainResponse>, t: Throwable) {
                if (!isAdded) return
                // A reply for an earlier tab or sub-tab is dropped; the latest request is pending.
                if (key != requestKey) return
                isAPICall = false
                requireView().findViewById<ProgressBar>(R.id.pbar).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.noevents).visibility = View.VISIBLE
                // The throwable's message is shown as the empty-state text.
                requireView().findViewById<TextView>(R.id.noevents).text = t.message
                t.printStackTrace()
                call.cancel()
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun onResponse(call: Call<FutureOddsMainResponse>,response: Response<FutureOddsMainResponse>) {
                if(!isAdded) return
                if (key != requestKey) return
                // isAPICall is cleared before the reply is checked, so an unsuccessful or
                // false-status reply still lets the scroller ask again; in those cases only the
                // spinner is hidden.
                isAPICall = false
                if (response.isSuccessful){
                    val model=response.body()!!
                    if(model.status.toBoolean()) {
                        if (model.data!=null){
                            // Only page 1 replaces the stored data; later pages leave it alone, so
                            // tabs, updated_at and the empty checks below keep reading page 1's
                            // data.
                            if (curInd==1) futureOddMaindata = model.data!!
                            if (initMainTab && futureOddMaindata.tabs != null && futureOddMaindata.tabs!!.size > 0) initTabs()
                            if (initSubTab && futureOddMaindata.tabs != null && futureOddMaindata.tabs!!.size > 0
                                    && futureOddMaindata.tabs!![mSelectedMainTab].subTabs != null
                                    && futureOddMaindata.tabs!![mSelectedMainTab].subTabs!!.size > 0) initSubTabs()
                            requireView().findViewById<TextView>(R.id.bottomText).text = futureOddMaindata.updated_at
                            // A reply with rows or header fields counts as a page of data; one
                            // with neither ends paging.
                            if(model.data!!.results.size > 0 || model.data!!.fields.size > 0 ) {
                                if(curInd == 1) {
                                    // Page 1 builds a new adapter; with fields but no rows the
                                    // table is built, then hidden behind the server message.
                                    initTableFixedHeader()
                                    requireView().findViewById<TextView>(R.id.noevents).visibility = View.GONE
                                    if (futureOddMaindata.results.size <= 0){
                                        requireView().findViewById<TextView>(R.id.noevents).text = model.message
                                        requireView().findViewById<TextView>(R.id.noevents).visibility = View.VISIBLE
                                        mfixedTable.visibility = View.GONE
                                    }
                                }
                                else{
                                    // Later pages append their rows through refreshData, which
                                    // adds only results, so the columns stay those built from page
                                    // 1.
                                    if (model.data!!.fields.size > 0) {
                                        var headerList = ArrayList<String>()
                                        for (header in model.data!!.fields) {
                                            headerList.add(header.link)
                                        }
                                        headerList.add(0, model.data!!.player_or_team)
                                        var results = ArrayList<FutureOddsMainResponse.FutureOddResultModel>()
                                        for(fo in model.data!!.results){
                                            results.add(fo)
                                        }
                                        mfixedTableAdpter!!.refreshData("", headerList, results)
                                    }
                                    // An empty later page marks the end of the list.
                                    if(model.data!!.results.size <= 0){
                                        hasMore = false
                                    }
                                }
                            }
                            else{
                                hasMore = false
                                // The table is replaced by the message only when page 1 itself had
                                // no rows.
                                if (futureOddMaindata.results.size <= 0){
                                    requireView().findViewById<TextView>(R.id.noevents).text = model.message
                                    requireView().findViewById<TextView>(R.id.noevents).visibility = View.VISIBLE
                                    mfixedTable.visibility = View.GONE
                                }
                            }
                        }else{
                            // A true status without data shows the server message instead of the
                            // table.
                            requireView().findViewById<TextView>(R.id.noevents).text = model.message
                            requireView().findViewById<TextView>(R.id.noevents).visibility = View.VISIBLE
                            mfixedTable.visibility = View.GONE
                        }
                    }
                }
                // Reached for every current reply, including unsuccessful or false-status ones.
                requireView().findViewById<ProgressBar>(R.id.pbar).visibility = View.GONE
            }
        })
    }

    /**
     * Rebuilds the main tab strip from futureOddMaindata.tabs; it runs only from the first load,
     * the one call made with initMainTab true. Tabs are added before the listener is attached, so
     * adding them starts no fetch, and each tab name is read with !!.
     */
    private fun initTabs(){
        requireView().findViewById<TabLayout>(R.id.TL_Main).removeAllTabs()
        if(futureOddMaindata.tabs!!.size > 0){
            val tmList: java.util.ArrayList<String> = java.util.ArrayList()
            for (f in futureOddMaindata.tabs!!) {
                tmList.add(f.name!!)
            }
            InitTabLayout(requireView().findViewById(R.id.TL_Main), tmList)
            requireView().findViewById<TabLayout>(R.id.TL_Main).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // A new main tab restarts paging at page 1 on its first sub-tab and passes
                    // initSubTab=true, so the sub-tab strip is rebuilt for that tab's sub-tabs.
                    curInd = 1
                    hasMore = true
                    mSelectedMainTab = tab.position
                    mSelectedSubTab = 0
                    getFutureOddData(false, true)
                }
                override fun onTabUnselected(tab: TabLayout.Tab) { }
                override fun onTabReselected(tab: TabLayout.Tab) { }
            })
            requireView().findViewById<TabLayout>(R.id.TL_Main).visibility = View.VISIBLE
        }
    }

    /**
     * Adds one tab per name in list order, so a tab's position equals its index in the source
     * list, which the selection listeners store as the selected index.
     */
    private fun InitTabLayout(tb: TabLayout, datas: java.util.ArrayList<String>) {
        for (i in datas.indices) {
            val setTabData = tb.newTab()
            setTabData.customView = CustomTabLayout(datas[i])
            tb.addTab(setTabData)
        }
    }

    private fun CustomTabLayout(names: String): View? {
        // Inflated with no parent; the tab takes the view as its custom view.
        val tabView = layoutInflater.inflate(R.layout.custom_tab_layout1, null)
        val title = tabView.findViewById<TextView>(R.id.tv_title1)
        title.text = names
        return tabView
    }

    private fun initSubTabs(){
        // Old sub-tabs and their listener are removed first so switching main tabs does not stack
        // another tab's sub-tabs or listeners.
        requireView().findViewById<TabLayout>(R.id.TL_Options).removeAllTabs()
        requireView().findViewById<TabLayout>(R.id.TL_Options).clearOnTabSelectedListeners()
        if(futureOddMaindata.tabs!![mSelectedMainTab].subTabs != null &&
            futureOddMaindata.tabs!![mSelectedMainTab].subTabs!!.size > 0){
            val tmList: java.util.ArrayList<String> = java.util.ArrayList()
            for (f in futureOddMaindata.tabs!![mSelectedMainTab].subTabs!!) {
                tmList.add(f)
            }
            // Sub-tab positions match the selected main tab's subTabs list, which mSelectedSubTab
            // indexes when the URL is built.
            InitTabLayout2(requireView().findViewById(R.id.TL_Options), tmList)
            requireView().findViewById<TabLayout>(R.id.TL_Options).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // A sub-tab change restarts at page 1 but keeps both tab strips, so both init
                    // flags are false.
                    curInd = 1
                    hasMore = true
                    mSelectedSubTab = tab.position
                    getFutureOddData(false, false)
                }
                override fun onTabUnselected(tab: TabLayout.Tab) { }
                override fun onTabReselected(tab: TabLayout.Tab) { }
            })
            requireView().findViewById<TabLayout>(R.id.TL_Options).visibility = View.VISIBLE
        }
    }

    private fun InitTabLayout2(tb: TabLayout, datas: java.util.ArrayList<String>) {
        for (i in datas.indices) {
            val setTabData = tb.newTab()
            setTabData.customView = CustomTabLayout2(datas[i])
            tb.addTab(setTabData)
        }
    }

    private fun CustomTabLayout2(names: String): View? {
        // Sub-tabs use their own layout but share the title view id with main tabs.
        val tabView = layoutInflater.inflate(R.layout.custom_tab_layout2, null)
        val title = tabView.findViewById<TextView>(R.id.tv_title1)
        title.text = names
        return tabView
    }

    /**
     * Holds the data of the last page-1 reply; tab names, sub-tabs, updated_at and the table
     * headers are read from it.
     */
    lateinit var futureOddMaindata : FutureOddsMainResponse.FutureOddsMainData
    private fun initTableFixedHeader() {
        // Fixed Table
        if(futureOddMaindata.fields.size > 0){
            var headerList = ArrayList<String>()
            var sportsBookLinkList = ArrayList<String>()
            for (header in futureOddMaindata.fields) {
                headerList.add(header.link)
                sportsBookLinkList.add(header.sportsbookLink)
            }
            headerList.add(0, futureOddMaindata.player_or_team)
            // The empty entry keeps the link list aligned with headerList, index 0 being the
            // corner cell.
            sportsBookLinkList.add(0, "")

            var results = ArrayList<FutureOddsMainResponse.FutureOddResultModel>()
            for(fo in futureOddMaindata.results){
                results.add(fo)
            }
            // density lets the adapter turn its dp sizes into pixels.
            mfixedTableAdpter = FixedHeaderAdpter(context,requireContext().resources.displayMetrics.density,
                "mSelectedTab", headerList, sportsBookLinkList, results)
            mfixedTable.setAdapter(mfixedTableAdpter)
            mfixedTable.visibility = View.VISIBLE
        }
    }

    /**
     * Feeds TableFixHeaders, where row -1 is the header row and column -1 the fixed first column,
     * so headerList and sportsBookLinkList are read at column+1 and results at row.
     */
    class FixedHeaderAdpter(private var mContext: Context?, var density: Float, var selectedTab: String,
                            var headerList: ArrayList<String>, var sportsBookLinkList: ArrayList<String>,
                            var results: ArrayList<FutureOddsMainResponse.FutureOddResultModel>) : BaseTableAdapter() {

        /**
         * Appends to the existing results rather than replacing them, then redraws; headerList and
         * sportsBookLinkList keep their values.
         */
        fun refreshData(selectedTab: String, headerList: java.util.ArrayList<String>, results: ArrayList<FutureOddsMainResponse.FutureOddResultModel>){
            this.selectedTab = selectedTab
            this.results.addAll(results)
            this.notifyDataSetChanged()
        }

        //First Header Row
        private fun getFirstHeader(row: Int, column: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.context).inflate(R.layout.item_table_header_first, parent, false)
            }
            val textView = convertView!!.findViewById<TextView>(android.R.id.text1)
            val imageVIew = convertView.findViewById<ImageView>(R.id.imageVIew)
            // Only the corner cell (-1, -1) shows text, headerList[0]; every other header cell
            // loads headerList[column+1] as an image URL.
            if (row == -1 && column == -1) {
                textView.visibility = View.VISIBLE
                imageVIew.visibility = View.GONE
                textView.text = headerList[column+1]
            } else {
                Picasso.get().load(headerList[column+1]).into(imageVIew)
                imageVIew.visibility = View.VISIBLE
                textView.visibility = View.GONE

                // The link is kept in the view's tag, so the click listener reads the link of the
                // cell the view is currently bound to; an empty link opens nothing.
                imageVIew.tag= sportsBookLinkList[column+1]
                imageVIew.setOnClickListener { view ->
                    var getTag = view.tag.toString()
                    if(getTag.length > 0){
                        // Opens the sportsbook link with an ACTION_VIEW intent; nothing starts
                        // when the adapter has no context.
                        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(getTag))
                        if(mContext != null)
                            mContext!!.startActivity(browserIntent)
                    }
                }
            }
            return convertView
        }

        //First column and body cells
        @SuppressLint("SetTextI18n")
        private fun getFirstColoum(row: Int, column: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.context).inflate(R.layout.item_table_result_future, parent, false)
            }

            // Both sections are hidden first because a recycled view may have shown either kind of
            // cell.
            convertView!!.findViewById<LinearLayout>(R.id.LL_Item_Main01).visibility = View.GONE
            convertView.findViewById<LinearLayout>(R.id.LL_Item_Main02).visibility = View.GONE
            // Column -1 is the fixed first column with name and logo; the logo loads only when its
            // URL is non-empty.
            if(column < 0){
                convertView.findViewById<LinearLayout>(R.id.LL_Item_Main01).visibility = View.VISIBLE
                convertView.findViewById<TextView>(R.id.txt_team).text = results[row].player_or_team
                if(results[row].team_logo != null && results[row].team_logo.length > 0){
                    Picasso.get().load(results[row].team_logo).into(convertView.findViewById<ImageView>(R.id.img_team))
                }
            }else{
                convertView.findViewById<LinearLayout>(R.id.LL_Item_Main02).visibility = View.VISIBLE
                // Rows with fewer values than columns show blank cells, e.g. three values under
                // five columns leave columns 3 and 4 empty.
                if(results.size > row && results[row].values.size > column)
                    convertView.findViewById<TextView>(R.id.txt_item_02).text = results[row].values[column]
                else
                    convertView.findViewById<TextView>(R.id.txt_item_02).text = ""
            }
            // The divider under the last row is hidden; it is set both ways because views are
            // recycled.
            if(results.size-1 == row)
                convertView.findViewById<View>(R.id.view_bottom).visibility = View.GONE
            else
                convertView.findViewById<View>(R.id.view_bottom).visibility = View.VISIBLE
            return convertView
        }

        fun getCellString(row: Int, column: Int): String = "Lorem ($row, $column)"

        // Header row or body cell by view type
        override fun getView(row: Int, column: Int, convertView: View?, parent: ViewGroup): View {
            // getItemViewType returns only 0 or 1, so the else branch is not reached.
            return when (getItemViewType(row, column)) {

                0 -> getFirstHeader(row, column, convertView, parent)
                1 -> getFirstColoum(row, column, convertView, parent)
                else -> throw RuntimeException("wtf?")
            }
        }

        // Row count
        override fun getRowCount(): Int = results.size

        // Coloum count
        override fun getColumnCount(): Int = headerList.size-1

        // Set Width for all coloum
        override fun getWidth(column: Int): Int {
            // The fixed first column is 140 dp wide and value columns 120 dp; at density 2.0 that
            // gives 280 and 240 pixels.
            if(column < 0)
                return (140 * density).roundToInt()
            return (120 * density).roundToInt()
        }

        // Set height for all rows
        override fun getHeight(row: Int): Int = (55 * density).roundToInt()

        // Header row is type 0, everything else type 1
        override fun getItemViewType(row: Int, column: Int): Int = if (row < 0) 0 else 1

        // Header and body cell types
        override fun getViewTypeCount(): Int = 2
    }
}
