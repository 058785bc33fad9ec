/*
 * Shows a contest leaderboard under two tabs and builds its table of views in code each time data
 * arrives. When the view is created, the fragment reads the user id from shared preferences and
 * the contest id from its arguments, then requests the first tab. Selecting a tab clears the table
 * and requests again. Each request keeps the tab it was made for, so its callbacks can drop
 * replies that no longer match. A reply with rows is drawn by InitTabData as a header row of field
 * names followed by one tappable row per result.
 */
package com.zalmerel.app.ui.Fragment

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.zalmerel.app.APIClient
import com.zalmerel.app.APIInterface
import com.zalmerel.app.Constant
import com.zalmerel.app.R
import com.zalmerel.app.data.model.ContestLeaderboardResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ContestLBFragment : Fragment() {

    /**
     * Position of the tab whose data should be shown. 0 is "Current" and 1 is "All Time", in the
     * order the titles are added in onViewCreated.
     */
    private var selectedTab : Int = 0

    lateinit var apiInterface : APIInterface

    /**
     * Set in onCreateView and used as the context for every LinearLayout that InitTabData builds.
     */
    internal var mContext : Context?=null

    lateinit var userID : String

    lateinit var contestID : String


        override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            val view = inflater.inflate(R.layout.fragment_contest_leaderboard, container, false)
            mContext = context
            apiInterface = APIClient.getClient().create(APIInterface::class.java)
            // Assigns the shared Constant.sharedpreferences before it is read on the next line, so
            // this order must stay.
            Constant.sharedpreferences = mContext!!.getSharedPreferences(
                "ZalmeRelPrefs",
                Context.MODE_PRIVATE
            )
            userID =  Constant.sharedpreferences.getString("user_id", "").toString()
            // requireArguments throws when no bundle was set, and a missing "ContestID" key
            // becomes the text "null" through toString.
            contestID = requireArguments().getString("ContestID").toString()
            return view
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val titles = ArrayList<String>()
        titles.add("Current")
        titles.add("All Time")
        // Adding the first tab makes TabLayout select it. Because that happens before the listener
        // below is registered, no fetch fires here, and the explicit call at the end of this
        // method loads the first tab instead.
        InitTabLayout(view.findViewById(R.id.TL_Main),titles)
        view.findViewById<TabLayout>(R.id.TL_Main).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                selectedTab = tab!!.position
                // Clears the previous tab's rows before the new request, so old data is not shown
                // while the next reply loads. activity!! throws if the fragment is detached when a
                // tab is picked.
                activity!!.runOnUiThread {
                    view.findViewById<LinearLayout>(R.id.LL_Main).removeAllViews()
                    getLeaderboard()
                }

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
        view.findViewById<TabLayout>(R.id.TL_Main).visibility = View.VISIBLE
        // Matches the tab that TabLayout selected on its own when the first tab was added.
        selectedTab=0
        getLeaderboard()
    }

    fun getLeaderboard() {
        // Every callback path that passes the stale-reply check hides this bar again.
        view!!.findViewById<ProgressBar>(R.id.pbar).visibility = View.VISIBLE
        // A snapshot of the tab this request is for, compared against selectedTab when the reply
        // comes back.
        val requestTab = selectedTab
        // Any position other than 0 is sent as "all time".
        val tab = if(requestTab==0) "current" else "all time"
        // The whole relative path, query string included, is passed to get_contest_leaderboard.
        val endpoint= "api/contest_leaderboards?contest_id=${contestID}&user_id=${userID}&tab=${tab}"
        apiInterface.get_contest_leaderboard(endpoint).enqueue(object :
            Callback<ContestLeaderboardResponse> {
            override fun onResponse(
                call: Call<ContestLeaderboardResponse>,
                response: Response<ContestLeaderboardResponse>
            ) {
                // The reply can arrive after the fragment is detached or its view destroyed, when
                // view is null and the view!! calls below would throw, or after another tab was
                // selected, so such late results are dropped.
                if (!isAdded || view == null || requestTab != selectedTab) {
                    return
                }
                when {
                    response.isSuccessful -> {
                        val responseBody = response.body()!!
                        val tabData = responseBody.data

                        // A null data object or an empty result list shows the server's message in
                        // the noevents text instead of a table. A null message leaves that text
                        // empty.
                        if(tabData!=null && tabData.results.size>0){
                            view!!.findViewById<TextView>(R.id.noevents).visibility=View.GONE
                            InitTabData(tabData)

                        }else{
                            view!!.findViewById<TextView>(R.id.noevents).visibility=View.VISIBLE
                            view!!.findViewById<TextView>(R.id.noevents).text= tabData?.message
                        }
                        view!!.findViewById<ProgressBar>(R.id.pbar).visibility = View.GONE
                    }
                    else -> {
                        view!!.findViewById<ProgressBar>(R.id.pbar).visibility = View.GONE
                        view!!.findViewById<TextView>(R.id.noevents).visibility = View.VISIBLE
                        call.cancel()
                    }
                }
            }

            override fun onFailure(call: Call<ContestLeaderboardResponse>, t: Throwable) {
                if (!isAdded || view == null || requestTab != selectedTab) {
                    return
                }
                view!!.findViewById<TextView>(R.id.noevents).text= t.message
                view!!.findViewById<ProgressBar>(R.id.pbar).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.noevents).visibility = View.VISIBLE
                call.cancel()
            }
        })
    }

    /**
     * Rebuilds LL_main from scratch: first a header block, made of the field names and a 1dp
     * separator, then one block per result. Each result block holds a row and, except after the
     * last result, a separator.
     */
    private fun InitTabData(tabData: ContestLeaderboardResponse.ContestLeaderboardData)
    {
        if(tabData.results.size==0){
            view!!.findViewById<LinearLayout>(R.id.LL_Main).visibility=View.GONE
            view!!.findViewById<TextView>(R.id.noevents).text= tabData.message
            view!!.findViewById<TextView>(R.id.noevents).visibility=View.VISIBLE
            return
        }
        view!!.findViewById<LinearLayout>(R.id.LL_Main).removeAllViews()
        // One LayoutParams instance, with 5px margins on every side, is shared by the header, each
        // row and each row container. The margin values are raw pixels, not dp.
        val parentParams= LinearLayout.LayoutParams.MATCH_PARENT to LinearLayout.LayoutParams.WRAP_CONTENT
        val parentMargin=5
        val borderPadding = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            1f,
            resources.displayMetrics
        ).toInt()
        val parentLLParam = LinearLayout.LayoutParams(parentParams.first, parentParams.second)
        parentLLParam.setMargins(parentMargin,parentMargin,parentMargin,parentMargin)
        // The separator is 1dp tall. Its 10px top margin sets it apart from the row above.
        val separatorParam = LinearLayout.LayoutParams(parentParams.first, borderPadding)
        separatorParam.setMargins(0,10,0,0)
        val parentLL = LinearLayout(mContext)
        parentLL.orientation = LinearLayout.VERTICAL
        parentLL.layoutParams = parentLLParam

        val LL_header = LinearLayout(mContext)
        LL_header.orientation = LinearLayout.HORIZONTAL
        LL_header.layoutParams = parentLLParam
        // The first column is 40dp wide and left aligned, the second 80dp and left aligned, and
        // any later ones 80dp and centred. The rows below use the same widths so their cells line
        // up under these headers.
        for ((index, item) in tabData.fields.withIndex())
        {
            if(index==0){
                LL_header.addView(getTextView(item, R.color.colorWhite,40f,Gravity.LEFT))
            }else if(index==1){
                LL_header.addView(getTextView(item, R.color.colorWhite,80f,Gravity.LEFT))
            }else{
                LL_header.addView(getTextView(item, R.color.colorWhite,80f, Gravity.CENTER))

            }

        }

        parentLL.addView(LL_header)
        var border_line: View = View(context)
        border_line.layoutParams = separatorParam
        border_line.setBackgroundColor(ContextCompat.getColor(requireContext(),R.color.colorfive))
        parentLL.addView(border_line)
        view!!.findViewById<LinearLayout>(R.id.LL_Main).addView(parentLL)

        for (item in tabData.results) {
            val ll_template = LinearLayout(mContext)
            ll_template.orientation = LinearLayout.VERTICAL
            ll_template.layoutParams = parentLLParam
            val LL_row = LinearLayout(mContext)
            LL_row.orientation = LinearLayout.HORIZONTAL
            LL_row.layoutParams = parentLLParam

            for ((index, item1) in item.boards.withIndex())
            {
                // Null cells are skipped without a placeholder. A slash in a value becomes a line
                // break, so "12/3" shows as two lines.
                if(item1!= null){
                    val data = item1.replace("/",'\n'.toString(),true)

                    if(index==0){
                        LL_row.addView(getTextView(data, R.color.colorWhite,40f,Gravity.LEFT))
                    }else if(index==1){
                        // The second column of each row uses colorthree, unlike the header and the
                        // other cells.
                        LL_row.addView(getTextView(data, R.color.colorthree,80f,Gravity.LEFT))
                    }else{
                        LL_row.addView(getTextView(data, R.color.colorWhite,80f, Gravity.CENTER))
                    }
                }

            }

            // The cast requires this fragment to be a child of ContestsMainFragment. Otherwise a
            // tap throws ClassCastException.
            LL_row.setOnClickListener {
                var contestsMain = parentFragment as ContestsMainFragment
                contestsMain.showPickHistory(item.user_id)
            }
            ll_template.addView(LL_row)
            // Uses equality, not identity, to leave out the separator after the final row.
            if(tabData.results.last()!=item) {
                var border_line: View = View(context)
                border_line.layoutParams = separatorParam
                border_line.setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorfive
                    )
                )
                ll_template.addView(border_line)
            }
            view!!.findViewById<LinearLayout>(R.id.LL_Main).addView(ll_template)

        }
        view!!.findViewById<LinearLayout>(R.id.LL_Main).visibility=View.VISIBLE
        view!!.findViewById<TextView>(R.id.noevents).visibility=View.GONE
    }

    /**
     * Each title gets a tab with a custom view. The position of each tab is its index in datas.
     */
    private fun InitTabLayout(tb: TabLayout, datas: ArrayList<String>) {

        for(i in datas.indices)
        {
            val tab = tb.newTab()
            tab.customView = CustomTabLayout(datas[i])
            tb.addTab(tab)
        }
    }
    private fun CustomTabLayout(names:String):View {
        // Inflating with a null root means the attributes on the root element of the layout are
        // not applied as layout parameters.
        val view = layoutInflater.inflate(R.layout.custom_tab_layout1,null)
        view.findViewById<TextView>(R.id.tv_title1).text = names
        return view
    }

    /**
     * Converts the requested dp width to pixels; for example, 40f at a density of 2.0 gives 80px.
     * With weight 1, every cell in a row gets its base width plus an equal share of the space left
     * over. A 5dp right margin separates the cells. The local width shadows the parameter of the
     * same name, and the text is 11sp.
     */
    private fun getTextView(content:String, color:Int, width:Float = 80f, gravity:Int):TextView{
        val textPadding = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            5f,
            resources.displayMetrics
        ).toInt()
        val width = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            width,
            resources.displayMetrics
        ).toInt()
        val param = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT)
        param.weight=1f
        param.gravity= Gravity.CENTER
        param.setMargins(0,0,textPadding,0)
        val textView = TextView(requireContext())
        textView.layoutParams=param
        textView.textSize=11f
        textView.setTextColor(ContextCompat.getColor(requireContext(),color))
        textView.text= content
        textView.gravity=gravity
        return textView
    }

}
