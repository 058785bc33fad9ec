/*
 * Shows a game's standings: it requests them for the game name passed in the fragment arguments,
 * then builds one tab per standings tab and builds the tables for the selected tab in code.
 * Control runs through onCreateView (inflate, read game_name) and onViewCreated into fetchData. On
 * success it runs initStandingsTabs and then initStandingsData(0), and later tab selections call
 * initStandingsData again. The response is kept in data, which every builder reads, so none of
 * them may run before a successful response has set it. Visibility of the tab bar, scroll view and
 * spinner is switched so that only the spinner shows while loading.
 */
package com.zalmerel.app.ui.Fragment

import android.graphics.Typeface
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
import com.zalmerel.app.data.model.StandingsResponse
import com.squareup.picasso.Picasso
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.math.roundToInt

class StandingsFragment : Fragment() {

    /**
     * Created anew from APIClient's client on every fetchData call.
     */
    internal lateinit var apiInterface: APIInterface
    lateinit var mView: View
    /**
     * Read from the "game_name" argument; requireArguments throws if the fragment was created
     * without arguments.
     */
    lateinit var game_name: String
    /**
     * Set only in a successful onResponse; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var data: StandingsResponse.StandingsData

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.fragment_standing, container, false)
        game_name = requireArguments().getString("game_name").toString()
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fetchData()
    }

    private fun fetchData() {
        // Returns early when the fragment is detached, since requireView would throw.
        if (!isAdded) {
            return
        }
        // Hides the tab bar and content until a response arrives, so nothing but the spinner is
        // shown while loading.
        requireView().findViewById<TabLayout>(R.id.TL_Main)!!.visibility = View.GONE
        requireView().findViewById<ScrollView>(R.id.SV_Main)!!.visibility = View.GONE
        requireView().findViewById<ProgressBar>(R.id.pbar).visibility = View.VISIBLE

        // The path passed to get_standings ends with game_name, so a game name "x" gives
        // api/get_standings/x.
        val url = "api/get_standings/$game_name"

        apiInterface = APIClient.getClient()!!.create(APIInterface::class.java)

        // enqueue delivers these callbacks later, by which time the fragment may already have been
        // removed.
        apiInterface.get_standings(url).enqueue(object : Callback<StandingsResponse?> {
            override fun onResponse(
                call: Call<StandingsResponse?>,
                response: Response<StandingsResponse?>
            ) {
                // The view may have been destroyed while the request was pending, so isAdded is
                // checked before any requireView.
                if (!isAdded) {
                    return
                }

                if (response.isSuccessful) {
                    data = response.body()!!.getData()
                    // Tab 0 is drawn explicitly right after the tabs are built, and the spinner is
                    // hidden only after both steps finish.
                    initStandingsTabs()
                    initStandingsData(0)
                    requireView().findViewById<ProgressBar>(R.id.pbar).visibility = View.GONE
                } else {
                    requireView().findViewById<ProgressBar>(R.id.pbar).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.noevents).visibility = View.VISIBLE
                    call.cancel()
                }
            }

            override fun onFailure(call: Call<StandingsResponse?>, t: Throwable) {
                if (!isAdded) {
                    return
                }
                requireView().findViewById<ProgressBar>(R.id.pbar).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.noevents).visibility = View.VISIBLE
                // The exception message replaces the noevents text, so the user sees the raw error
                // text.
                requireView().findViewById<TextView>(R.id.noevents).text = t.message
                t.printStackTrace()
                call.cancel()
            }
        })
    }

    private fun initStandingsTabs() {
        // With no tabs, the tab bar and scroll view stay hidden and the server's stats message is
        // shown instead.
        if (data.getTabs().size > 0) {
            val tabNames = ArrayList<String>()
            for (detail in data.getTabs()) {
                tabNames.add(detail.getName())
            }
            InitTabLayout(requireView().findViewById<TabLayout>(R.id.TL_Main), tabNames)
            // The listener is registered after the tabs are added. The first addTab auto-selects
            // tab 0, and a listener already in place would render tab 0 a second time on top of
            // initStandingsData(0).
            requireView().findViewById<TabLayout>(R.id.TL_Main)
                .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        initStandingsData(tab!!.position)
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {

                    }

                    override fun onTabReselected(tab: TabLayout.Tab?) {

                    }
                })
            requireView().findViewById<TabLayout>(R.id.TL_Main)!!.visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.noevents).text = data.getStats_message()
            requireView().findViewById<TextView>(R.id.noevents)!!.visibility = View.VISIBLE
        }
    }

    /**
     * Fills vgrp with one header row: the division name in a first column, then one weighted cell
     * per field name of tab pos. vgrp is cleared first, so the header becomes its first child and
     * record rows added later follow it.
     */
    private fun initStandingsHeader(vgrp: ViewGroup, div: String, pos: Int) {
        val detail: StandingsResponse.StandingsDetail = data.getTabs().get(pos)
        vgrp.removeAllViews()
        var header: ViewGroup =
            getLayoutInflater().inflate(R.layout.item_stats_header, vgrp, false) as ViewGroup
        // 125dp matches the name column of the record rows, which keeps header and rows aligned;
        // at density 2.0 this is 250px.
        val firstColumnWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 125f,
            resources.displayMetrics
        ).roundToInt()
        var par: ViewGroup.LayoutParams =
            header.findViewById<TextView>(R.id.txt_01).layoutParams
        par.width = firstColumnWidth
        header.findViewById<TextView>(R.id.txt_01).text = div
        header.findViewById<TextView>(R.id.txt_01).layoutParams = par
        header.findViewById<TextView>(R.id.txt_01).setTextSize(TypedValue.COMPLEX_UNIT_SP, 11F)
        for (index in 0 until detail.getFields().size) {
            // LL_Main here is looked up inside the inflated header row, not in the fragment's own
            // view.
            header.findViewById<LinearLayout>(R.id.LL_Main)!!
                .addView(getTextView(detail.getFields().get(index)))
        }
        vgrp.addView(header)
    }

    /**
     * Rebuilds all content for tab pos. It clears LL_Main, then for each result adds an optional
     * league heading and a table of header plus record rows, and finally shows the scroll view.
     */
    private fun initStandingsData(pos: Int) {
        requireView().findViewById<LinearLayout>(R.id.LL_Main)!!.removeAllViews()

        // An out-of-range position leaves the content empty and returns before the scroll view is
        // made visible.
        if (data.getTabs().size <= pos) {
            return
        }
        for (league in data.getTabs().get(pos).getResults().withIndex()) {
            // A result with an empty league string gets no heading, so its table follows the
            // previous one separated only by the table's own 10dp margin.
            if (league.value.getLeague() !="") {
                val header_view: ViewGroup = getLayoutInflater().inflate(
                    R.layout.item_standing,
                    requireView().findViewById<LinearLayout>(R.id.LL_Main),
                    false
                ) as ViewGroup
                // The first heading keeps the params of its inflated layout; later headings get a
                // 10dp top gap from the table above.
                if (league.index > 0) {
                    val height_10 = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 10f,
                        resources.displayMetrics
                    ).roundToInt()
                    val layoutparam = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    layoutparam.setMargins(0, height_10, 0, 0)
                    header_view.layoutParams = layoutparam
                }
                header_view.addView(getHeadingTextView(league.value.getLeague()))
                requireView().findViewById<LinearLayout>(R.id.LL_Main)!!.addView(header_view)
            }
            // Each result gets its own table container, inflated from the same item_standing
            // layout as the heading.
            val vwgrp: ViewGroup = getLayoutInflater().inflate(
                R.layout.item_standing, requireView().findViewById<LinearLayout>(R.id.LL_Main), false
            ) as ViewGroup
            val height_10 = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10f,
                resources.displayMetrics
            ).roundToInt()
            val layoutparam = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            layoutparam.setMargins(0, height_10, 0, 0)
            vwgrp.layoutParams = layoutparam
            // The header has to be added before the rows, because initStandingsHeader calls
            // removeAllViews on vgrp.
            initStandingsHeader(vwgrp, league.value.getDivision(), pos)
            for (dataList in league.value.getRecords().withIndex()) {
                val innerview: ViewGroup = getLayoutInflater().inflate(R.layout.item_stats, vwgrp, false) as ViewGroup
                val nameColumnWidth = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 125f,
                    resources.displayMetrics
                ).roundToInt()
                // The name column is set to 125dp with weight 1 so it lines up with the header's
                // first column.
                var par: LinearLayout.LayoutParams =
                    innerview.findViewById<LinearLayout>(R.id.LL_Stats_Item).layoutParams as LinearLayout.LayoutParams
                par.width = nameColumnWidth
                par.weight = 1f
                innerview.findViewById<LinearLayout>(R.id.LL_Stats_Item).layoutParams = par
                if (dataList.value != null) {
                    // Starting at 1 keeps the logo entry out of the text. Index 1 is the team name
                    // and the rest are stat cells. For ["u","Team A","10","3"] the row shows the
                    // logo from "u", the name "Team A" and the cells "10" and "3". A record with
                    // one entry shows no name and no cells.
                    for (index in 1 until dataList.value!!.size) {
                        if (index == 1) {
                            // the first entry of a record is the team logo URL
                            if (dataList.value!!.get(0) != null) {
                                // If loading fails, Picasso puts the ic1 drawable in place; a null
                                // URL skips loading and leaves the ImageView as inflated.
                                Picasso.get().load(dataList.value!!.get(0)).error(
                                    ContextCompat.getDrawable(
                                        requireContext(),
                                        R.drawable.ic1
                                    )!!
                                ).into(innerview.findViewById<ImageView>(R.id.IV_Logo))
                            }
                            innerview.findViewById<TextView>(R.id.txt_item_01)
                                .setText(dataList.value!!.get(index))
                            innerview.findViewById<TextView>(R.id.txt_item_01)
                                .setTextSize(TypedValue.COMPLEX_UNIT_SP, 11F)
                        } else {
                            // A null stat entry adds no cell, so the values after it sit one
                            // column further left relative to the header.
                            if (dataList.value!!.get(index) != null) {
                                innerview.findViewById<LinearLayout>(R.id.LL_Item_Main)!!
                                    .addView(getTextView(dataList.value!!.get(index)))
                            }
                        }
                    }
                }
                // Hides the separator under the last row; with 3 records, index 2 gives 2 + 1 ==
                // 3.
                if (dataList.index + 1 == league.value.getRecords().size) {
                    innerview.findViewById<View>(R.id.V_Item_Separator)!!.visibility = View.GONE
                }
                vwgrp.addView(innerview)
            }
            requireView().findViewById<LinearLayout>(R.id.LL_Main)!!.addView(vwgrp)
        }
        requireView().findViewById<ScrollView>(R.id.SV_Main)!!.visibility = View.VISIBLE
    }

    /**
     * Builds one stat cell with an 80dp base width and weight 1, so the cells share the leftover
     * row width evenly; at density 2.0 the base is 160px. The same cell is used for header field
     * names and record values.
     */
    private fun getTextView(text: String): TextView {
        val cellWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 80f,
            resources.displayMetrics
        ).roundToInt()
        var params = LinearLayout.LayoutParams(cellWidth, LinearLayout.LayoutParams.MATCH_PARENT)
        params.weight = 1f
        params.gravity = Gravity.CENTER
        val textView = TextView(context)
        textView.layoutParams = params
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11F)
        textView.setTextColor(ContextCompat.getColor(context!!, R.color.colorWhite))
        textView.text = text
        textView.gravity = Gravity.CENTER
        return textView
    }

    /**
     * Builds a bold 16sp white league heading with 10dp margins on every side.
     */
    private fun getHeadingTextView(text: String): TextView {
        val margin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 10f,
            resources.displayMetrics
        ).roundToInt()
        var params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        params.setMargins(margin, margin, margin, margin)
        val textView = TextView(context)
        textView.layoutParams = params
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
        textView.setTextColor(ContextCompat.getColor(context!!, R.color.colorWhite))
        textView.setTypeface(textView.typeface, Typeface.BOLD)
        textView.text = text
        return textView
    }

    /**
     * Adds one tab per name, in order; the first addTab selects tab 0.
     */
    private fun InitTabLayout(tb: TabLayout, datas: ArrayList<String>) {
        for (i in datas.indices) {
            val tab = tb.newTab()
            tab.customView = CustomTabLayout(datas[i])
            tb.addTab(tab)
        }
    }

    /**
     * Inflated with no parent, so the layout_ attributes on the layout's root are dropped and the
     * tab applies its own params.
     */
    private fun CustomTabLayout(names: String?): View? {
        val mCustomView: View = layoutInflater.inflate(R.layout.custom_tab_layout1, null)
        mCustomView.findViewById<TextView>(R.id.tv_title1).text = names
        return mCustomView
    }
}
