/*
 * Fetches the futures data for one game over Retrofit and renders it as two rows of tabs above a
 * scrolling table. The game name is read from the arguments in onCreateView, before onViewCreated
 * calls loadData, which builds the request URL from it. A successful reply is stored in data, and
 * every tab and table method reads that field, so none of them may run before the reply arrives.
 * Selecting a main tab rebuilds the option tabs, and selecting an option tab redraws the header
 * and rows in LL_Stats for that tab's entry in futures.
 */
package com.zalmerel.app.ui.Fragment

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.zalmerel.app.APIClient
import com.zalmerel.app.APIInterface
import com.zalmerel.app.R
import com.zalmerel.app.data.model.FutureResponse
import com.squareup.picasso.Picasso

import kotlin.math.roundToInt

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FutureFragment : Fragment() {

    /**
     * Set from the arguments in onCreateView and appended to the request path in loadData.
     */
    lateinit var game_name : String

    internal lateinit var apiInterface: APIInterface
    /**
     * Assigned only in a successful onResponse; reading it earlier throws
     * UninitializedPropertyAccessException because it is lateinit.
     */
    lateinit var data : FutureResponse.FutureData

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_future, container, false)

        // A missing "game_name" argument becomes the text "null" through the nullable toString, so
        // the URL is still built.
        game_name = requireArguments().getString("game_name").toString()

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadData()
    }

    /**
     * Hides both tab rows and the table and shows the spinner, then sends the request; results
     * arrive later in the callback, which shows the tabs again.
     */
    private fun loadData(){
        if(!isAdded){
            return
        }
        requireView().findViewById<TabLayout>(R.id.TL_Main).visibility = View.GONE
        requireView().findViewById<TabLayout>(R.id.TL_Options).visibility = View.GONE
        requireView().findViewById<ScrollView>(R.id.SV_Main).visibility = View.GONE
        requireView().findViewById<ProgressBar>(R.id.pbar).visibility = View.VISIBLE
        // For example, a game_name of "abc" requests "api/get_futures/abc".
        val url = "api/get_futures/"+game_name

        apiInterface = APIClient.getClient().create(APIInterface::class.java)
        apiInterface.get_future(url).enqueue(object: Callback<FutureResponse>{
            override fun onResponse(
                call: Call<FutureResponse>,
                response: Response<FutureResponse>
            ) {
                // The reply can arrive after the fragment is detached, and requireView would then
                // throw, so the callback stops early.
                if (!isAdded) {
                    return
                }
                if (response.isSuccessful) {
                    val data = response.body()!!.data
                    // The init methods read the field, not this local, so it must be stored before
                    // they run.
                    this@FutureFragment.data = data
                    initFutureTabs()
                    // The main tab listener is attached after the tabs are added, so selecting the
                    // first tab does not fire it; this call builds the option tabs for that first
                    // selection.
                    initFutureTabsOptions()
                    requireView().findViewById<ProgressBar>(R.id.pbar).visibility = View.GONE
                } else {
                    // A non-2xx reply hides the spinner and shows the empty-state text.
                    requireView().findViewById<ProgressBar>(R.id.pbar).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.noevents).visibility =  View.VISIBLE
                    call.cancel()
                }
            }

            override fun onFailure(call: Call<FutureResponse>, t: Throwable) {
                if (!isAdded) {
                    return
                }
                requireView().findViewById<ProgressBar>(R.id.pbar).visibility =  View.GONE
                requireView().findViewById<TextView>(R.id.noevents).visibility =  View.VISIBLE
                // On a network or parse failure the exception message replaces the empty-state
                // text.
                requireView().findViewById<TextView>(R.id.noevents).text =  t.message
                t.printStackTrace()
                call.cancel()
            }
        })
    }

    // INITIALISE TABS
    private fun initFutureTabs(){
        // With no tabs, nothing is built and the server's futures_message is shown instead.
        if(data.tabs.size > 0){
            val matchTabs = data.tabs.map { it.tab_name }

            if(isAdded){
                InitTabLayout(requireView().findViewById<TabLayout>(R.id.TL_Main), ArrayList(matchTabs))
            }
            // Each main tab selection rebuilds the option row and the table for the new position.
            requireView().findViewById<TabLayout>(R.id.TL_Main).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    initFutureTabsOptions()
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {}
                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })
            if(isAdded){
                requireView().findViewById<TabLayout>(R.id.TL_Main).visibility = View.VISIBLE
            }
        }else if(isAdded){
            requireView().findViewById<TextView>(R.id.noevents).text = data.futures_message
            requireView().findViewById<TextView>(R.id.noevents).visibility = View.VISIBLE
        }
    }
    /**
     * Clears the option row, then either fills it with the selected main tab's sub_tabs or hides
     * it and draws entry 0 of futures.
     */
    private fun initFutureTabsOptions(){
        if(!isAdded){
            return
        }
        requireView().findViewById<TabLayout>(R.id.TL_Options).removeAllTabs()
        // Only indexes data.tabs when the selected position is below its size.
        if(data.tabs.size > 0 && data.tabs.size > requireView().findViewById<TabLayout>(R.id.TL_Main).selectedTabPosition){
            var statsTab = data.tabs[requireView().findViewById<TabLayout>(R.id.TL_Main).selectedTabPosition]
            if(statsTab.sub_tabs.size > 0){
                val matchTabs = statsTab.sub_tabs.map { it }
                if(isAdded){
                    InitTabLayout2(requireView().findViewById<TabLayout>(R.id.TL_Options), ArrayList(matchTabs))
                    // Right after the tabs are added the first one is selected, so this draws
                    // entry 0 of futures.
                    initStatsData(statsTab, requireView().findViewById<TabLayout>(R.id.TL_Options).selectedTabPosition)
                    requireView().findViewById<TabLayout>(R.id.TL_Options).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                        override fun onTabSelected(tab: TabLayout.Tab?) {
                            // Looks up the main tab again on each selection, so the table follows
                            // the current main tab and not the one captured when the listener was
                            // added.
                            statsTab =
                                data.tabs[requireView().findViewById<TabLayout>(R.id.TL_Main).selectedTabPosition]
                            initStatsData(statsTab, tab!!.position)
                        }

                        override fun onTabUnselected(tab: TabLayout.Tab?) {}
                        override fun onTabReselected(tab: TabLayout.Tab?) {}
                    })
                    if(isAdded){
                        requireView().findViewById<TabLayout>(R.id.TL_Options).visibility = View.VISIBLE
                    }
                }
            }else{
                if(!isAdded){
                    return
                }
                // A main tab without sub_tabs shows no option row and draws only its first futures
                // entry.
                requireView().findViewById<TabLayout>(R.id.TL_Options).visibility = View.GONE
                initStatsData(statsTab, 0)
            }
        }
        else if(isAdded){
            requireView().findViewById<TextView>(R.id.noevents).text = data.futures_message
            requireView().findViewById<TextView>(R.id.noevents).visibility = View.VISIBLE
        }
    }
    /**
     * Rebuilds the header from the fields of the tab at pos: the first field goes into txt_01 and
     * each later field is added as a weighted column. For example, fields ["Team","Odds","Pts"]
     * set txt_01 to "Team" and add two columns.
     */
    private fun initStatsHeader(pos : Int){
        val stats_Tab = data.tabs[pos]
        requireView().findViewById<LinearLayout>(R.id.LL_Stats).removeAllViews()
        val view_header = layoutInflater.inflate(R.layout.item_stats_header, requireView().findViewById(R.id.LL_Stats), false)
        for (x in 0 until stats_Tab.fields.size){
            if(x == 0){
                view_header.findViewById<TextView>(R.id.txt_01).text = stats_Tab.fields[x]
            }else{
                view_header.findViewById<LinearLayout>(R.id.LL_Main).addView(getTextView(stats_Tab.fields[x]))
            }
        }
        if(isAdded){
            requireView().findViewById<LinearLayout>(R.id.LL_Stats).addView(view_header)
        }
    }
    /**
     * pos selects which entry of tab.futures to draw. The header is always taken from the
     * currently selected main tab.
     */
    fun initStatsData(tab : FutureResponse.FutureDetail, pos : Int){
        if(!isAdded){
            return
        }
        requireView().findViewById<LinearLayout>(R.id.LL_Stats).removeAllViews()
        if(data.tabs.size > 0){
            initStatsHeader(requireView().findViewById<TabLayout>(R.id.TL_Main).selectedTabPosition)
            if(tab.futures[pos].values.size > 0){
                requireView().findViewById<TextView>(R.id.bottomText).text =  tab.futures[pos].updated_date
                for (y in tab.futures[pos].values.indices){
                    val item = tab.futures[pos].values[y]
                    val view_item = layoutInflater.inflate(R.layout.item_stats, requireView().findViewById(R.id.LL_Stats), false)
                    // Index 0 of each row is a logo URL and index 1 its label; the loop starts at
                    // 1 so the URL is never shown as text. For example, ["u","A","1.5","3"] loads
                    // logo "u", sets the label "A" and adds columns "1.5" and "3".
                    for (z in 1 until item.size){
                        if(z == 1){
                            // An empty URL skips the Picasso load, so the logo view keeps its
                            // layout default.
                            if(item[0] != ""){
                                Picasso.get().load(item[0]).error(ContextCompat.getDrawable(requireContext(), R.drawable.ic1)!!).into(view_item.findViewById<ImageView>(R.id.IV_Logo))
                            }
                            view_item.findViewById<TextView>(R.id.txt_item_01).text = item[z]
                        }else{
                            view_item.findViewById<LinearLayout>(R.id.LL_Item_Main).addView(getTextView(item[z]))
                        }
                    }
                    // The last row hides its separator so no line is drawn below the table.
                    if(y + 1 == tab.futures[pos].values.size){
                        view_item.findViewById<View>(R.id.V_Item_Separator).visibility = View.GONE
                    }
                    if(!isAdded){
                        return
                    }
                    requireView().findViewById<LinearLayout>(R.id.LL_Stats).addView(view_item)
                }
            }else{
                // When an entry has no rows, its message is shown as one full-width text with 10dp
                // margins.
                val text = getTextView(tab.futures[pos].message)
                val params = text.layoutParams as LinearLayout.LayoutParams
                // Converts 10dp to pixels, for example 20px at a density of 2.0.
                val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10F, resources.displayMetrics).roundToInt()
                params.width = LinearLayout.LayoutParams.MATCH_PARENT
                params.setMargins(px,px,px,px)
                if(!isAdded){
                    return
                }
                requireView().findViewById<LinearLayout>(R.id.LL_Stats).addView(text)
            }
            requireView().findViewById<ScrollView>(R.id.SV_Main).visibility = View.VISIBLE
        }
    }
    /**
     * Builds one centred 12sp white table cell; the 80dp base width plus weight 1 lets cells in a
     * row share the spare width. At a density of 3.0 the base width is 240px.
     */
    private fun getTextView(content : String):TextView{
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80F, resources.displayMetrics).roundToInt()
        val param = LinearLayout.LayoutParams(px, LinearLayout.LayoutParams.MATCH_PARENT)
        param.weight = 1f
        param.gravity = Gravity.CENTER
        val view = TextView(requireContext())
        view.layoutParams = param
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
        view.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorWhite))
        view.text = content
        view.gravity = Gravity.CENTER
        return view
    }
    /**
     * Adds one tab per name, each with a custom view from custom_tab_layout2; the main row uses
     * InitTabLayout, which differs only in the layout.
     */
    private fun InitTabLayout2(tb : TabLayout, datas : ArrayList<String>){
        for (x in datas.indices){
            val tab = tb.newTab()
            tab.customView = CustomTabLayout2(datas[x])
            tb.addTab(tab)
        }
    }
    private fun InitTabLayout(tb : TabLayout, datas : ArrayList<String>){
        for (x in datas.indices){
            val tab = tb.newTab()
            tab.customView = CustomTabLayout(datas[x])
            tb.addTab(tab)
        }
    }
    private fun CustomTabLayout2(names : String) :View{
        // Inflated with no parent, so the root's layout parameters in the XML are not applied; the
        // TabLayout sizes the view when the tab is added.
        val cusView = layoutInflater.inflate(R.layout.custom_tab_layout2, null)
        cusView.findViewById<TextView>(R.id.tv_title1).text = names
        return cusView
    }
    private fun CustomTabLayout(names : String) :View{
        val cusView = layoutInflater.inflate(R.layout.custom_tab_layout1, null)
        cusView.findViewById<TextView>(R.id.tv_title1).text = names
        return cusView
    }
}
