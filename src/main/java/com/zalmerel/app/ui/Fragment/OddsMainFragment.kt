/*
 * Shows a table of odds for the game named by the "game_name" argument, one date or week at a
 * time. Loading runs in two steps. getCurrentOddData asks the server for the current date/week
 * key, and getData then fetches the odds for that key, stores them in data and rebuilds the tabs
 * and the FixedHeaderAdpter table. The left and right arrows move mSelectedIndex through
 * data.odds_date_week and call getData with the chosen week's request key, so they rely on an
 * earlier load having set data. Picking a tab only changes which set of values the adapter shows
 * and sends no new request.
 */
package com.zalmerel.app.ui.Fragment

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
import com.zalmerel.app.data.model.OddsDateWeekResponse
import com.zalmerel.app.data.model.OddsMainResponse
import com.zalmerel.app.ui.TableFixHeaders.TableFixHeaders
import com.zalmerel.app.ui.TableFixHeaders.adapters.BaseTableAdapter
import com.squareup.picasso.Picasso
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class     OddsMainFragment : Fragment() {

    lateinit var mView:View

    internal lateinit var apiInterface: APIInterface
    /**
     * Set only by a successful getData response. The arrow handlers, displayDate and both builders
     * read it, so they rely on a first load having finished.
     */
    lateinit var data: OddsMainResponse.OddsMainData
    lateinit var game_name:String
    lateinit var mfixedTable: TableFixHeaders
    /**
     * Null until initTableFixedHeader builds it, and replaced with a new adapter on each load that
     * returns sportsbooks.
     */
    var mfixedTableAdpter: FixedHeaderAdpter? = null
    /**
     * Name of the tab whose values fill the odds cells. getData resets it to the first tab on
     * every load that has results.
     */
    lateinit var mSelectedTab: String
    /**
     * Index into data.odds_date_week of the week shown in selectedDate. displayDate sets it on the
     * first load and the arrow buttons move it.
     */
    var mSelectedIndex = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mView = inflater.inflate(R.layout.fragment_oddsmain, container, false)

        mfixedTable = mView.findViewById(R.id.SV_Main)
        // requireArguments throws if the fragment was created without arguments. A missing key
        // becomes the text "null" through toString.
        game_name  = requireArguments().getString("game_name").toString()
        return mView
    }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

              // Steps back one week and reloads it, and at index 0 the tap does nothing. isFirst
              // is false, so displayDate does not move the index back to the active week.
              requireView().findViewById<ImageView>(R.id.leftButton).setOnClickListener {
                if(this.mSelectedIndex != 0)
                {
                    this.mSelectedIndex--
                    val oddsDateWeek:OddsMainResponse.OddsDateWeek = this.data.odds_date_week[this.mSelectedIndex]
                    val dateText = requireView().findViewById<TextView>(R.id.selectedDate)
                    dateText.text = oddsDateWeek.display
                    this.getData(oddsDateWeek.request, false)
                }
            }

            // Steps forward one week. With three weeks and mSelectedIndex at 2, size-1 equals the
            // index and the tap does nothing.
            requireView().findViewById<ImageView>(R.id.rightButton).setOnClickListener {
                if(this.data.odds_date_week != null)
                {
                    if ((data.odds_date_week.size-1) != this.mSelectedIndex)
                    {
                        this.mSelectedIndex++
                        val oddsDateWeek:OddsMainResponse.OddsDateWeek = this.data.odds_date_week[this.mSelectedIndex]
                        val dateText = requireView().findViewById<TextView>(R.id.selectedDate)
                        dateText.text = oddsDateWeek.display
                        this.getData(oddsDateWeek.request, false)
                    }
                }
            }


            // Starts the two-step load once the arrow listeners are in place.
            getCurrentOddData()
    }

    /**
     * Picks the week to show after the first load and makes the arrows visible. With no weeks the
     * arrows stay hidden, as getCurrentOddData left them.
     */
    private fun displayDate()
    {
         if((data.odds_date_week != null) && this.data.odds_date_week.size > 0)
        {
            // Select the week flagged as active, falling back to the first one
            this.mSelectedIndex = 0
            var activeOdd:OddsMainResponse.OddsDateWeek? = null
            run odds@ {
                // mSelectedIndex counts the weeks passed before a match. For weeks [A false, B
                // true, C false] it ends at 1 with B. With no match it ends at the list size,
                // which the check below resets to 0.
                data.odds_date_week.forEach{
                    // isIs_active is compared as text, so only the exact string "true" marks a
                    // week.
                    if (it.isIs_active == "true")
                    {
                        activeOdd = it
                        // Returns from the labelled run block, which ends the forEach at the first
                        // active week.
                        return@odds
                    }

                    mSelectedIndex++
                }
            }

            if(activeOdd == null)
            {
                this.mSelectedIndex = 0
                activeOdd = this.data.odds_date_week[this.mSelectedIndex]
            }



            val dateText = requireView().findViewById<TextView>(R.id.selectedDate)
            dateText.text = activeOdd?.display
            requireView().findViewById<LinearLayout>(R.id.SWIPE_BUTTONS).visibility=View.VISIBLE
        }
    }

    /**
     * First step of loading. It hides the arrows, tabs and table behind the progress bar and
     * requests the current date/week key for game_name.
     */
    private fun getCurrentOddData() {

        // requireView throws when the fragment has no view, so the method stops if the fragment is
        // not attached.
        if(!isAdded) return
        requireView().findViewById<LinearLayout>(R.id.SWIPE_BUTTONS).visibility=View.GONE
        requireView().findViewById<TabLayout>(R.id.TL_Main).visibility=View.GONE
        mfixedTable.visibility=View.GONE
        requireView().findViewById<ProgressBar>(R.id.pbar).visibility= View.VISIBLE


        val url:String = "api/get_current_odds_date_week/${game_name}"
        apiInterface = APIClient.getClient().create(APIInterface::class.java)
        apiInterface.get_oddsCurrentDayOrWeek(url).enqueue(object : Callback<OddsDateWeekResponse> {
            // On failure only the progress bar is hidden, and the arrows, tabs and table stay
            // hidden.
            override fun onFailure(call: Call<OddsDateWeekResponse>, t: Throwable) {
                if(!isAdded) return
                requireView().findViewById<ProgressBar>(R.id.pbar).visibility= View.GONE
                t.printStackTrace()
                call.cancel()

            }

            override fun onResponse(call: Call<OddsDateWeekResponse>, response: Response<OddsDateWeekResponse>) {
                // Callbacks can arrive after the fragment is detached, so they return before
                // touching any views.
                if(!isAdded) return
                requireView().findViewById<ProgressBar>(R.id.pbar).visibility= View.GONE
                if (response.isSuccessful) {
                    val main = response.body()!!
                    // String.toBoolean is true only for "true", ignoring case. Any other status
                    // ends the load here, with only the progress bar hidden.
                    if (main.status.toBoolean()) {
                          // main.data is the key for the current date or week. Passing isFirst as
                          // true lets this response choose the active week in displayDate.
                          getData(main.data, true)
                    }

                }
            }
        })
    }

    /**
     * Second step of loading: fetches the odds for one date/week key. On success it replaces data
     * and rebuilds the tabs and the table. When there are no results it shows the server message
     * in noevents instead.
     */
    private fun getData(dateWeek: String, isFirst: Boolean)
    {
        if(!isAdded) return

        requireView().findViewById<TabLayout>(R.id.TL_Main).visibility=View.GONE
        mfixedTable.visibility=View.GONE


        requireView().findViewById<ProgressBar>(R.id.pbar).visibility= View.VISIBLE
        val url = "api/get_events_odds_by_date/${game_name}/$dateWeek "
        apiInterface = APIClient.getClient().create(APIInterface::class.java)
        apiInterface.get_oddsMain(url).enqueue(object : Callback<OddsMainResponse> {
            override fun onFailure(call: Call<OddsMainResponse>, t: Throwable) {
                if(!isAdded) return
                requireView().findViewById<ProgressBar>(R.id.pbar).visibility= View.GONE
                // The failure message is shown in noevents in place of the table.
                requireView().findViewById<TextView>(R.id.noevents).visibility=View.VISIBLE
                requireView().findViewById<TextView>(R.id.noevents).text = t.message
                t.printStackTrace()
                call.cancel()

            }

            override fun onResponse(call: Call<OddsMainResponse>, response: Response<OddsMainResponse>) {
                if(!isAdded) return

                if (response.isSuccessful)
                {
                    val main = response.body()!!
                    if (main.status.toBoolean()) {
                        // Replaces the whole response, including odds_date_week, so the arrows
                        // then step through the week list that was just returned.
                        data = main.data

                        // Only the initial load picks the active week. Loads started by an arrow
                        // keep the index that arrow has just set.
                        if (isFirst)
                        {
                            displayDate()
                        }


                        if (data.results.size > 0) {
                            mSelectedTab = data.tabs[0]
                            mfixedTable.visibility=View.VISIBLE
                            requireView().findViewById<TextView>(R.id.noevents).visibility=View.GONE
                            // Tabs are built before the table. The tab listener uses
                            // mfixedTableAdpter only on later taps, after initTableFixedHeader has
                            // set it.
                            initOddsTabs()
                            initTableFixedHeader()


                        } else {
                            requireView().findViewById<TextView>(R.id.noevents).text=main.message
                            requireView().findViewById<TextView>(R.id.noevents).visibility=View.VISIBLE
                            mfixedTable.visibility=View.GONE
                        }


                    }

                    }

                // Runs after every response, successful or not, to hide the progress bar.
                requireView().findViewById<ProgressBar>(R.id.pbar).visibility= View.GONE
            }
        })
    }

    /**
     * Rebuilds TL_Main from data.tabs, one custom tab view per name, and links tab taps to the
     * table adapter. With no tabs it shows noevents.
     */
    private fun initOddsTabs()
    {
        // Clears the tabs from a previous load so that repeated loads do not stack them.
        requireView().findViewById<TabLayout>(R.id.TL_Main).removeAllTabs()
        if (data.tabs.size > 0) {

            val itemList = ArrayList<String>()
            for (tab in data.tabs) {
                itemList.add(tab)
            }

            InitTabLayout(requireView().findViewById(R.id.TL_Main), itemList)
            requireView().findViewById<TabLayout>(R.id.TL_Main).addOnTabSelectedListener(object :
                TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {

                    // Tab positions follow the order of data.tabs, because InitTabLayout adds the
                    // tabs in that order.
                    mSelectedTab = data.tabs[tab!!.position]
                    mfixedTableAdpter!!.selectedTab=mSelectedTab
                    // Both notifications make the table redraw its cells with the values of the
                    // newly selected tab.
                    mfixedTableAdpter!!.notifyDataSetInvalidated()
                    mfixedTableAdpter!!.notifyDataSetChanged()

                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            })
            requireView().findViewById<TabLayout>(R.id.TL_Main).visibility=View.VISIBLE
        }
        else
        {
        requireView().findViewById<TextView>(R.id.noevents).visibility=View.VISIBLE
        }
    }

    /**
     * Builds the header and link lists for the adapter. For sportsbooks X and Y, headerList
     * becomes [date_week, X.link, Y.link] and sportbookLinkList becomes ["", X.sportsbookLink,
     * Y.sportsbookLink], so index c+1 belongs to table column c. With no sportsbooks no new
     * adapter is set.
     */
    private fun initTableFixedHeader()
    {


        if (data.sportsBooks.size > 0 )
        {
            val headerList = ArrayList<String>()
            val sportbookLinkList = ArrayList<String>()

            for(sportsBook in data.sportsBooks)
            {
                headerList.add(sportsBook.link)
                sportbookLinkList.add(sportsBook.sportsbookLink)
            }

            // The first column holds the date header and has no sportsbook link
            headerList.add(0, data.date_week)
            sportbookLinkList.add(0, "")

            val itemlist = ArrayList<OddsMainResponse.OddsMainResult>()
            for (result in data.results) {
                itemlist.add(result)
            }
            // density lets the adapter turn its dp sizes into pixels.
            mfixedTableAdpter = FixedHeaderAdpter(
                context,
                context!!.resources.displayMetrics.density,
                mSelectedTab,
                headerList,
                sportbookLinkList,
                itemlist
            )
            mfixedTable.setAdapter(mfixedTableAdpter)
            mfixedTable.visibility=View.VISIBLE
        }

    }


    /**
     * Adds one tab per name, in list order, each showing the inflated custom tab view.
     */
    private fun InitTabLayout(tb: TabLayout, datas: ArrayList<String>) {
        for (i in datas.indices) {
            val tab = tb.newTab()
            tab.customView = CustomTabLayout(datas[i])
            tb.addTab(tab)
        }
    }

    private fun CustomTabLayout(names: String): View? {
        val view = layoutInflater.inflate(R.layout.custom_tab_layout1, null)
        view.findViewById<TextView>(R.id.tv_title1).text = names
        return view
    }

    /**
     * Table adapter for TableFixHeaders, where row -1 is the header row and column -1 is the fixed
     * first column. The corner shows the date and the header cells show sportsbook logos.
     * First-column cells show the two teams of a result, and the remaining cells show the selected
     * tab's values for their column.
     */
    class FixedHeaderAdpter(mContext: Context?, density: Float, selectedTab:String, headerList:ArrayList<String>, sportbookLinkList:ArrayList<String>, results:ArrayList<OddsMainResponse.OddsMainResult>) : BaseTableAdapter() {
        private var mContext: Context? = null
        var results = ArrayList<OddsMainResponse.OddsMainResult>()
        var density = 0f
        var headerList = ArrayList<String>()
        var sportbookLinkList = ArrayList<String>()
        var selectedTab = ""
        /**
         * Swaps the tab, headers and results and asks the table to redraw. sportbookLinkList is
         * kept as it is, so new headers have to keep the same sportsbook order.
         */
        fun refreshData(selectedTab:String, headerList:ArrayList<String>, results:ArrayList<OddsMainResponse.OddsMainResult>)
        {
            this.selectedTab = selectedTab
            this.headerList = headerList
            this.results = results
            notifyDataSetInvalidated()
            notifyDataSetChanged()
        }

        /**
         * Builds the header-row cells. The corner (-1,-1) shows headerList[0] as text. Header
         * column c loads its logo from headerList[c+1] and stores sportbookLinkList[c+1] in the
         * view tag.
         */
        private fun getFirstHeader(row: Int, column: Int, convertView: View?, parent: ViewGroup): View? {
            var rowView: View? = convertView
            if (rowView == null) {
                val layoutInflater =
                    LayoutInflater.from(parent.context)
                rowView = layoutInflater.inflate(R.layout.item_table_header_first, parent, false)
            }
            val textView = rowView!!.findViewById<TextView>(android.R.id.text1)
            val imageView = rowView.findViewById<ImageView>(R.id.imageVIew)
            if (row == -1 && column == -1) {
                textView.visibility=View.VISIBLE
                imageView.visibility=View.GONE
                textView.text = headerList[column + 1]
            } else {
                Picasso.get().load(headerList[column+1]).into(imageView)
                imageView.visibility = View.VISIBLE
                textView.visibility = View.GONE
                // The listener reads the tag at tap time, so a recycled view opens the link of the
                // column it was last bound to.
                imageView.tag = sportbookLinkList[column+1]
                // Tapping a sportsbook logo opens its link in the browser
                imageView.setOnClickListener {
                    val url: String = it.tag.toString()
                    // An empty link makes the tap do nothing, and a null mContext does the same.
                    if(url.isNotEmpty())
                    {
                        val browserIntent = Intent(Intent.ACTION_VIEW)
                        browserIntent.data = Uri.parse(url)
                        mContext?.startActivity(browserIntent)
                    }

                }
            }


            return rowView
        }

        /**
         * Builds body cells for results[row]. Column -1 shows the date, the team names and the
         * logos. Other columns show the visitor and home values at that column index, taken from
         * the tab whose name equals selectedTab.
         */
        private fun getFirstColoum(row: Int, column: Int, convertView: View?, parent: ViewGroup): View? {
            var rowView: View? = convertView
            if (rowView == null) {
                val layoutInflater =
                    LayoutInflater.from(parent.context)
                rowView = layoutInflater.inflate(R.layout.item_table_result, parent, false)
            }
            // Views are recycled between both kinds of body cell, so each branch sets the
            // visibility of all four sections.
            if (column < 0) {
                rowView!!.findViewById<LinearLayout>(R.id.LL_Item_Main01).visibility=View.VISIBLE
                rowView.findViewById<LinearLayout>(R.id.LL_Item_Main02).visibility=View.VISIBLE
                rowView.findViewById<LinearLayout>(R.id.LL_Item_Main03).visibility=View.GONE
                rowView.findViewById<LinearLayout>(R.id.LL_Item_Main04).visibility=View.GONE


                rowView.findViewById<TextView>(R.id.txt_item_07).text = results[row].date_time
                rowView.findViewById<TextView>(R.id.tv_item_08).text = results[row].v_team
                rowView.findViewById<TextView>(R.id.txt_item_02).text = results[row].v_team_show
                Picasso.get().load(results[row].v_team_logo).into(rowView.findViewById<ImageView>(R.id.IV_Logo01))
                rowView.findViewById<TextView>(R.id.txt_item_03).text = results[row].h_team
                rowView.findViewById<TextView>(R.id.txt_item_04).text = results[row].h_team_show
                Picasso.get().load(results[row].h_team_logo).into(rowView.findViewById<ImageView>(R.id.IV_Logo02))
            }
            else
            {
                rowView!!.findViewById<LinearLayout>(R.id.LL_Item_Main01).visibility=View.GONE
                rowView.findViewById<LinearLayout>(R.id.LL_Item_Main02).visibility=View.GONE
                rowView.findViewById<LinearLayout>(R.id.LL_Item_Main03).visibility=View.VISIBLE
                rowView.findViewById<LinearLayout>(R.id.LL_Item_Main04).visibility=View.VISIBLE

                // Clears any date text that a recycled first-column view may still hold.
                rowView.findViewById<TextView>(R.id.txt_item_07).text = ""
                results[row].v_team_values.tabs.forEach {
                    if(it.name == selectedTab)
                    {
                        // values is indexed by table column, so column 0 reads the first value,
                        // which lines up with the first sportsbook header.
                        rowView.findViewById<TextView>(R.id.txt_item_05).text = it.values[column]
                    }
                }

                results[row].h_team_values.tabs.forEach {
                    if(it.name == selectedTab)
                    {
                        rowView.findViewById<TextView>(R.id.txt_item_06).text = it.values[column]
                    }
                }


            }

            // Hide the divider below the last row
            if((results.size-1) == row)
            {
                rowView.findViewById<View>(R.id.view6).visibility = View.GONE
            }
            else
            {
                // A recycled view may come from the last row, so the divider is shown again
                // explicitly.
                rowView.findViewById<View>(R.id.view6).visibility = View.VISIBLE
            }
            return rowView
        }

        fun getCellString(row: Int, column: Int): String {
            return "Lorem ($row, $column)"
        }

        /**
         * Dispatches on getItemViewType: type 0 for header-row cells and type 1 for all others.
         */
        override fun getView(row: Int, column: Int, convertView: View?, parent: ViewGroup): View? {
            var view: View? = null
            when (getItemViewType(row, column)) {
                0 -> {
                    view = getFirstHeader(row, column, convertView, parent)
                }
                1 -> {
                    view = getFirstColoum(row, column, convertView, parent)
                }
                else -> throw RuntimeException("wtf?")
            }

            return view
        }

        /**
         * Sizes are in dp scaled by density. At density 2.0 the first column is 280 px wide and
         * every other column 240 px.
         */
        override fun getWidth(column: Int): Int {
            if (column < 0) {
                return Math.round(140 * density)
            }
            return Math.round(120 * density)
        }

        /**
         * At density 2.0 the header row is 90 px tall and each result row 280 px.
         */
        override fun getHeight(row: Int): Int {
            return if (row < 0) {
                Math.round(45 * density)
            } else Math.round(140 * density)
        }

        /**
         * Any row below 0 is the header row, the corner included. getFirstColoum later splits the
         * first column off by its column value.
         */
        override fun getItemViewType(row: Int, column: Int): Int {
            if (row < 0) {
                return 0
            }
            return 1
        }

        override fun getViewTypeCount(): Int {
            return 2
        }

        /**
         * One table row per result.
         */
        override fun getRowCount(): Int {
            return results.size
        }

        /**
         * Minus one because headerList[0] belongs to the corner, not to a column, so two
         * sportsbooks give two columns.
         */
        override fun getColumnCount(): Int {
            return headerList.size - 1
        }

        /**
         * Stores the constructor arguments in the fields. The lists are kept as the same objects
         * that were passed in.
         */
        init {
            this.mContext = mContext
            this.selectedTab = selectedTab
            this.results = results
            this.headerList = headerList
            this.sportbookLinkList = sportbookLinkList
            this.density = density
        }
    }
}
