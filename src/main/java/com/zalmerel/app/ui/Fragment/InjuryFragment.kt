/*
 * Fetches injury tables for the "Request" argument through Retrofit and shows them as tabs, each
 * drawing a header row and data rows of up to five text columns. onViewCreated starts
 * loadInjuries, which hides the content, shows a progress bar and enqueues the call. When the
 * response has a non-empty tab list, the tabs are built and tab 0 is drawn; otherwise the server's
 * message goes into the noevents text. Selecting a tab redraws the shared list container from the
 * stored data field, so data must be assigned before any tab-building or drawing call runs.
 */
package com.zalmerel.app.ui.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.zalmerel.app.APIClient
import com.zalmerel.app.APIInterface
import com.zalmerel.app.R
import com.zalmerel.app.data.model.InjuriesResponse

import java.util.ArrayList
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InjuryFragment : Fragment() {

    /**
     * Path segment for the request URL, filled in onCreateView from the fragment arguments.
     */
    var request: String = ""
    lateinit var apiInterface: APIInterface
    lateinit var mView: View
    /**
     * Assigned only in a successful onResponse; initInjuriesTabs and initInjuriesData read it, so
     * calling them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var data: InjuriesResponse.InjuriesDetail

    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.fragment_injury, viewGroup, false)
        // requireArguments throws if no bundle was set; if "Request" is absent, getString gives
        // null and toString turns it into the text "null", which then ends up in the URL.
        request = requireArguments().getString("Request").toString()
        return mView
    }

    override fun onViewCreated( view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadInjuries()
    }

    private fun loadInjuries(){
        // onViewCreated runs after onCreateView has returned mView, so view is non-null at this
        // point.
        view!!.SV_Main.visibility = View.GONE
        view!!.pbar.visibility = View.VISIBLE
        val url = "api/get_injuries/$request"
        // A new interface proxy is built on every load from the shared client.
        apiInterface = APIClient.getClient().create(APIInterface::class.java)
        apiInterface.get_injuries(url).enqueue(object : Callback<InjuriesResponse> {
            override fun onResponse(call: Call<InjuriesResponse>, response: Response<InjuriesResponse>) {
                // The response can arrive after the fragment is detached or its view destroyed,
                // when view!! would throw, so such late callbacks are dropped.
                if(!isAdded || view == null) return
                // An unsuccessful response, a null body or null injuries skips every branch below,
                // so the content stays hidden and only the progress bar is turned off.
                if (response.isSuccessful) {
                    val info: InjuriesResponse? = response.body()
                    if(info!=null){
                        if(info.data.injuries!=null){
                            data = info.data.injuries
                            // For example, three tabs make three tab views and draw the rows of
                            // the first, while an empty or null tab list shows injuries_message
                            // instead.
                            if(data.tabs!=null && data.tabs.size>0){
                                view!!.SV_Main.visibility = View.VISIBLE
                                view!!.TL_SportsBooks.visibility = View.VISIBLE
                                initInjuriesTabs()
                                // The first tab is drawn explicitly because the tab listener is
                                // registered only after the tabs are added, so the automatic
                                // selection of the first tab does not reach it.
                                initInjuriesData(0)
                            }else{
                                view!!.SV_Main.visibility = View.GONE
                                view!!.TL_SportsBooks.visibility = View.GONE
                                view!!.noevents.visibility  =View.VISIBLE
                                view!!.noevents.text = data.injuries_message
                            }
                        }
                    }
                }
                view!!.pbar.visibility = View.GONE
            }
            // On a network or parsing failure the content stays hidden and the throwable's message
            // replaces it in noevents.
            override fun onFailure(call: Call<InjuriesResponse>, t: Throwable) {
                if(!isAdded || view == null) return
                view!!.pbar.visibility = View.GONE
                view!!.noevents.visibility  =View.VISIBLE
                view!!.noevents.text = t.message
                t.printStackTrace()
                call.cancel()
            }
        })
    }

    private fun initInjuriesTabs() {
        val data_sports: ArrayList<String> = ArrayList()
        for (item in data.tabs) {
            data_sports.add(item.name)
        }
        // Tabs are appended in the order of data.tabs, so a tab's position is also its index into
        // data.tabs.
        InitTabLayout(view!!.TL_SportsBooks, data_sports)
        // Reselecting the current tab does nothing; only a change of tab rebuilds the list.
        view!!.TL_SportsBooks.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                initInjuriesData(tab!!.position)
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    /**
     * Clears the container and rebuilds it from data.tabs[pos]; pos must be a valid index, which
     * tab positions are because there is one tab per entry.
     */
    private fun initInjuriesData(pos: Int) {
        view!!.LL_SportsBooks_List.removeAllViews()
        val item = data.tabs[pos]
        val item_header: View = layoutInflater.inflate(R.layout.item_injuries_header, view!!.LL_SportsBooks_List, false)
        item_header.txt_01.visibility = View.GONE
        item_header.txt_02.visibility = View.GONE
        item_header.txt_03.visibility = View.GONE
        item_header.txt_04.visibility = View.GONE
        item_header.txt_05.visibility = View.GONE
        // Only the first five field names are shown; for example, fields ["Player", "Pos",
        // "Status"] make txt_01 to txt_03 visible and leave txt_04 and txt_05 hidden.
        for ((index,field) in item.fields.withIndex()) {
            when (index) {
                0 -> {
                    item_header.txt_01.text = field
                    item_header.txt_01.visibility = View.VISIBLE
                }
                1 -> {
                    item_header.txt_02.text = field
                    item_header.txt_02.visibility = View.VISIBLE
                }
                2 -> {
                    item_header.txt_03.text = field
                    item_header.txt_03.visibility = View.VISIBLE
                }
                3 -> {
                    item_header.txt_04.text = field
                    item_header.txt_04.visibility = View.VISIBLE
                }
                4 -> {
                    item_header.txt_05.text = field
                    item_header.txt_05.visibility = View.VISIBLE
                }
            }
        }
        view!!.LL_SportsBooks_List.addView(item_header)
        // When the tab has no result rows, only its header is drawn and the tab's own message is
        // shown below it.
        if(item.results!=null && item.results.size>0){
            view!!.noevents.visibility  =View.GONE
            for ((index, t) in item.results.withIndex()) {
                val item_data: View = layoutInflater.inflate(R.layout.item_injuries, view!!.LL_SportsBooks_List, false)
                item_data.txt_01.visibility = View.GONE
                item_data.txt_02.visibility = View.GONE
                item_data.txt_03.visibility = View.GONE
                item_data.txt_04.visibility = View.GONE
                item_data.txt_05.visibility = View.GONE
                // Each result is a row of strings mapped to the columns by position, like the
                // header, so the fourth value lines up with the fourth header field.
                for ((i,field) in t.withIndex()) {
                    when (i) {
                        0 -> {
                            item_data.txt_01.text = field
                            item_data.txt_01.visibility = View.VISIBLE
                        }
                        1 -> {
                            item_data.txt_02.text = field
                            item_data.txt_02.visibility = View.VISIBLE
                        }
                        2 -> {
                            item_data.txt_03.text = field
                            item_data.txt_03.visibility = View.VISIBLE
                        }
                        3 -> {
                            item_data.txt_04.text = field
                            item_data.txt_04.visibility = View.VISIBLE
                            // The fourth column is matched without regard to case against three
                            // status words and tinted yellow, red or orange; any other value keeps
                            // the color the layout gives it.
                            if(field.lowercase(Locale.getDefault()) == "questionable") {
                                item_data.txt_04.setTextColor(ContextCompat.getColor(requireContext(),R.color.yellow))
                            }
                            else if(field.lowercase(Locale.getDefault()) == "out") {
                                item_data.txt_04.setTextColor(ContextCompat.getColor(requireContext(),R.color.red))
                            }
                            else if(field.lowercase(Locale.getDefault()) == "doubtful"){
                                item_data.txt_04.setTextColor(ContextCompat.getColor(requireContext(),R.color.orange))
                            }
                        }
                        4 -> {
                            item_data.txt_05.text = field
                            item_data.txt_05.visibility = View.VISIBLE
                        }
                    }
                }
                view!!.LL_SportsBooks_List.addView(item_data)
                // the last row has no separator below it
                if(index+1==item.results.size){
                    item_data.V_Separator.visibility = View.GONE
                }
            }
        }else{
            view!!.noevents.visibility  =View.VISIBLE
            view!!.noevents.text = item.message
        }
    }

    /**
     * Adds one tab per name, each using a custom view instead of plain tab text.
     */
    private fun InitTabLayout(tb: TabLayout, datas: ArrayList<String>) {
        for (i in 0 until datas.size) {
            var tab1 = tb.newTab()
            tab1.setCustomView(CustomTabLayout(datas[i]))
            tb.addTab(tab1)
        }
    }

    private fun CustomTabLayout(names: String): View {
        // With a null parent the inflated view gets no layout params from a root; TabLayout
        // supplies its own when it attaches the custom view.
        var v1 = layoutInflater.inflate(R.layout.custom_tab_layout1, null)
        v1.tv_title1.text = names
        return v1
    }

    /**
     * Each of these properties runs findViewById on its receiver every time it is read, with no
     * caching, so txt_01 on a row view finds that row's own column and not one in the fragment
     * root.
     */
    private val View.SV_Main: View get() = findViewById(R.id.SV_Main)
    private val View.pbar: View get() = findViewById(R.id.pbar)
    private val View.noevents: TextView get() = findViewById(R.id.noevents)
    private val View.TL_SportsBooks: TabLayout get() = findViewById(R.id.TL_SportsBooks)
    private val View.LL_SportsBooks_List: ViewGroup get() = findViewById(R.id.LL_SportsBooks_List)
    private val View.txt_01: TextView get() = findViewById(R.id.txt_01)
    private val View.txt_02: TextView get() = findViewById(R.id.txt_02)
    private val View.txt_03: TextView get() = findViewById(R.id.txt_03)
    private val View.txt_04: TextView get() = findViewById(R.id.txt_04)
    private val View.txt_05: TextView get() = findViewById(R.id.txt_05)
    private val View.V_Separator: View get() = findViewById(R.id.V_Separator)
    private val View.tv_title1: TextView get() = findViewById(R.id.tv_title1)
}
