package com.zalmerel.app.ui.Fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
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
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import com.zalmerel.app.APIClient
import com.zalmerel.app.APIInterface
import com.zalmerel.app.R
import com.zalmerel.app.data.model.StatsResponse
import com.squareup.picasso.Picasso

import kotlin.math.roundToInt

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StatsFragment : Fragment() {
    lateinit var game_name: String
    internal lateinit var apiInterface: APIInterface
    /**
     * A missing "game_name" argument becomes the string "null" through toString(), and the request
     * path then ends in "null".
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_stats, container, false)
        // Get the parameters
        this.game_name = requireArguments().getString("game_name").toString()
        return view;
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Call get data function
        loadData()
    }

    lateinit var data: StatsResponse.StatsData

    private fun loadData() {
        // Check if fragment is added to activity or not
        if (!isAdded) {
            return
        }
        // Set visibility for views
        requireView().findViewById<TabLayout>(R.id.TL_Main).visibility = View.GONE
        // Content stays hidden and the spinner shows until one of the callbacks runs.
        requireView().findViewById<TabLayout>(R.id.TL_Options).visibility = View.GONE
        requireView().findViewById<ScrollView>(R.id.SV_Main).visibility = View.GONE
        requireView().findViewById<ProgressBar>(R.id.pbar).visibility = View.VISIBLE
        // Init endpoint
        val url = "api/get_stats/$game_name"
        // Init API interface
        apiInterface = APIClient.getClient().create(APIInterface::class.java)
        // Build call value to get data from api
        val call = apiInterface.get_stats(url)
        // Enqueue the call above
        call.enqueue(object : Callback<StatsResponse> {
            // Retrofit delivers this later on the main thread, when the fragment may already have
            // left its activity; the isAdded check keeps requireView() from being reached then.
            override fun onResponse(call: Call<StatsResponse>, response: Response<StatsResponse>) {
                // Check if fragment is added to activity or not
                if (!isAdded) {
                    return
                }
                // Check if response is successful or not
                if (response.isSuccessful) {
                    // A successful response must carry a body; a null body throws here.
                    data = response.body()!!.data
                    initStatsTabs()
                    initStatsTabsOptions()
                    // With no tabs, initStatsTabs has already shown stats_message, so nothing is
                    // drawn.
                    if (data.tabs.size > 0) {
                        // Get first tab option
                        val stats_tab = data.tabs[0]
                        // Set details of first tab
                        initStatsData(stats_tab, 0)
                    }
                    // Set visibility for progressbar view
                    requireView().findViewById<ProgressBar>(R.id.pbar).visibility = View.GONE
                } else {
                    // Set visibility for progressbar view
                    requireView().findViewById<ProgressBar>(R.id.pbar).visibility = View.GONE
                    // Set visibility for textview
                    requireView().findViewById<TextView>(R.id.noevents).visibility = View.VISIBLE
                    // Cancel call value
                    call.cancel()
                }
            }
            override fun onFailure(call: Call<StatsResponse>, t: Throwable) {
                // Check if fragment is added to activity or not
                if (!isAdded) {
                    return
                }
                // The failure text comes from the exception; a null message leaves the view empty.
                requireView().findViewById<ProgressBar>(R.id.pbar).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.noevents).visibility = View.VISIBLE
                // Set text of the shown error
                requireView().findViewById<TextView>(R.id.noevents).text = t.message
                // Print error
                t.printStackTrace()
                // Cancel call value
                call.cancel()
            }
        })
    }

    private fun initStatsTabs() {
        // Check results size
        if (data.tabs.size > 0) {
            // Tab names keep server order, so a tab's position equals its index in data.tabs,
            // which every later lookup relies on.
            val tabNames = ArrayList<String>()
            // Loop in results
            for (stats_tab in data.tabs) {
                tabNames.add(stats_tab.name)
            }
            // Check if fragment is added to activity or not
            if (isAdded) {
                // Set list of tabs to the main tablayout
                InitTabLayout(requireView().findViewById(R.id.TL_Main), tabNames)
            }
            // Set OnTabSelectionListener for tablayout
            requireView().findViewById<TabLayout>(R.id.TL_Main)
                .addOnTabSelectedListener(object : OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        // A new main tab rebuilds the option strip, which also redraws the stats
                        // for option 0.
                        initStatsTabsOptions()
                    }
                    override fun onTabUnselected(tab: TabLayout.Tab?) {}
                    override fun onTabReselected(tab: TabLayout.Tab?) {}
                })
            // Check if fragment is added to activity or not
            if (isAdded) {
                // Set tab visibility
                requireView().findViewById<TabLayout>(R.id.TL_Main).visibility = View.VISIBLE
            }
        } else {
            // Check if fragment is added to activity or not
            if (isAdded) {
                // Set text of the result
                requireView().findViewById<TextView>(R.id.noevents).text = data.stats_message
                requireView().findViewById<TextView>(R.id.noevents).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Runs after a load and on every main tab change. Option tabs are cleared first so they always
     * belong to the currently selected main tab, and `data` must already be set.
     */
    private fun initStatsTabsOptions() {
        // Check if fragment is added to activity or not
        if (isAdded) {
            // Remove all tabs
            requireView().findViewById<TabLayout>(R.id.TL_Options).removeAllTabs()
            // Check results size
            if (data.tabs.size > 0 && data.tabs.size > requireView().findViewById<TabLayout>(R.id.TL_Main).selectedTabPosition) {
                // Get tabs
                val stats = data.tabs[requireView().findViewById<TabLayout>(R.id.TL_Main).selectedTabPosition]
                val slideList = ArrayList<String>()
                for (slidesItem in stats.slide_tabs) {
                    slideList.add(slidesItem)
                }
                // Check if fragment is added to activity or not
                if (isAdded) {
                    // Set list of tab to tablayout
                    InitTabLayout2(requireView().findViewById(R.id.TL_Options), slideList)
                    // TabLayout selects the first added tab before the listener below is attached,
                    // so that selection fires no callback; option 0 is drawn here explicitly
                    // instead.
                    initStatsData(stats, 0)
                    // Set OnTabSelectionListener for tablayout
                    requireView().findViewById<TabLayout>(R.id.TL_Options)
                        .addOnTabSelectedListener(object : OnTabSelectedListener {
                            override fun onTabSelected(tab: TabLayout.Tab?) {
                                // The main tab is read again at click time, so the option index is
                                // applied to the main tab selected now.
                                val stats = data.tabs[requireView().findViewById<TabLayout>(R.id.TL_Main).selectedTabPosition]
                                initStatsData(stats, tab!!.position)
                            }
                            override fun onTabUnselected(tab: TabLayout.Tab?) {}
                            override fun onTabReselected(tab: TabLayout.Tab?) {}
                        })
                    // Check if fragment is added to activity or not
                    if (isAdded) {
                        // A main tab with no slide tabs hides the option strip, but its stats for
                        // option 0 are still drawn.
                        if (slideList.size > 0) {
                            // Set tab visibility
                            requireView().findViewById<TabLayout>(R.id.TL_Options).visibility =
                                View.VISIBLE
                        } else {
                            // Set tab visibility
                            requireView().findViewById<TabLayout>(R.id.TL_Options).visibility = View.GONE
                        }
                    }
                }
            } else {
                // Check if fragment is added to activity or not
                if (isAdded) {
                    // Set text of the result
                    requireView().findViewById<TextView>(R.id.noevents).text = data.stats_message
                    requireView().findViewById<TextView>(R.id.noevents).visibility = View.VISIBLE
                }
            }
        }
    }

    @SuppressLint("InflateParams")
    private fun initStatsHeader(pos: Int) {
        // `pos` must be a valid index into data.tabs.
        val details = data.tabs[pos]
        // Remove all views
        requireView().findViewById<LinearLayout>(R.id.LL_Stats).removeAllViews()
        // Set header view of the stats
        val view = layoutInflater.inflate(
            R.layout.item_stats_header,
            requireView().findViewById<LinearLayout>(R.id.LL_Stats),
            false
        )
        // Loop in the header
        for (position in 0 until details.fields.size) {
            // The first header field goes in the fixed leading cell and the rest become
            // equal-width columns, matching item rows where list[1] fills txt_item_01 and
            // list[2..] are appended.
            if (position == 0) {
                view.findViewById<TextView>(R.id.txt_01).text = details.fields[position]
            } else {
                view.findViewById<LinearLayout>(R.id.LL_Main)
                    .addView(getTextView(details.fields[position]))
            }
        }
        // Check if fragment is added to activity or not
        if (isAdded) {
            // Add view to parent layout
            requireView().findViewById<LinearLayout>(R.id.LL_Stats).addView(view)
        }
    }

    /**
     * `pos` indexes tab.results.lists, so that list needs an entry for every option tab and at
     * least one, since callers pass 0 when an option strip is rebuilt.
     */
    @SuppressLint("InflateParams")
    fun initStatsData(tab: StatsResponse.StatsDetail, pos: Int) {
        // Check if fragment is added to activity or not
        if (isAdded) {
            // Remove all views
            requireView().findViewById<LinearLayout>(R.id.LL_Stats).removeAllViews()
            // Check results size
            if (data.tabs.size > 0) {
                // The header always follows the main tab selection rather than `tab`, so callers
                // must pass data.tabs at that same index for header and rows to line up.
                initStatsHeader(requireView().findViewById<TabLayout>(R.id.TL_Main).selectedTabPosition)
                // Check if stats value size more the 0 or not
                if (tab.results.lists[pos].values.size > 0) {
                    // Loop list of stats
                    for ((i, list) in tab.results.lists[pos].values.withIndex()) {
                        // The index is 1-based so it can be compared with the row count. With 3
                        // rows, only the third hides its separator.
                        val index = i + 1
                        val view = layoutInflater.inflate(
                            R.layout.item_stats,
                            requireView().findViewById<LinearLayout>(R.id.LL_Stats),
                            false
                        )
                        // Each row is [logo URL, first label, further columns...]. Index 0 feeds
                        // the image only, so the loop starts at 1, and a row with fewer than two
                        // entries loads no logo.
                        for (position in 1 until list.size) {
                            if (position == 1) {
                                // An empty URL skips loading, so the logo keeps whatever the
                                // layout sets.
                                if (list[0] != "") {
                                    Picasso.get()
                                        .load(list[0])
                                        .error(ContextCompat.getDrawable(requireContext(), R.drawable.ic1)!!)
                                        .into(view.findViewById<ImageView>(R.id.IV_Logo))
                                }
                                view.findViewById<TextView>(R.id.txt_item_01).text = list[position]
                            } else {
                                view.findViewById<LinearLayout>(R.id.LL_Item_Main)
                                    .addView(getTextView(list[position]))
                            }
                        }
                        // Check if index is equal to loop size
                        if (index == tab.results.lists[pos].values.size) {
                            view.findViewById<View>(R.id.V_Item_Separator).visibility = View.GONE
                        }
                        // Check if fragment is added to activity or not
                        if (isAdded) {
                            // Add view to parent layout
                            requireView().findViewById<LinearLayout>(R.id.LL_Stats)
                                .addView(view)
                        }else{
                            // Stop adding rows once the fragment is detached, since requireView()
                            // would throw.
                            return
                        }
                    }
                } else {
                    // Set text of the result
                    val txt = getTextView(tab.results.lists[pos].message)
                    // The cast holds because getTextView always assigns LinearLayout.LayoutParams.
                    val params = txt.layoutParams as LinearLayout.LayoutParams
                    val margin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        10f,
                        resources.displayMetrics
                    ).roundToInt()
                    // The message spans the full width with a 10dp margin, unlike data cells.
                    params.width = LinearLayout.LayoutParams.MATCH_PARENT
                    params.setMargins(margin, margin, margin, margin)
                    // Check if fragment is added to activity or not
                    if (isAdded) {
                        // Add view to parent layout
                        requireView().findViewById<LinearLayout>(R.id.LL_Stats).addView(txt)
                    }else{
                        return
                    }
                }
                // Set scollview visibility
                requireView().findViewById<ScrollView>(R.id.SV_Main).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Builds one stats cell: 120dp base width plus an equal share of spare space through weight 1.
     * At density 2.0 the base width is 240px.
     */
    private fun getTextView(content: String): TextView {
        val width = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            120F,
            resources.displayMetrics
        ).roundToInt()
        val params =
            LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT)
        params.weight = 1.0F
        params.gravity = Gravity.CENTER
        val txt = TextView(context)
        txt.layoutParams = params
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        txt.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorWhite))
        txt.text = content
        // Show a negative part in brackets in red
        if (content.contains("(-")) {
            // Splits at every "(" but keeps only the first two pieces, so "12 (-3)" shows "12 " in
            // white and "(-3)" in red, while any text after a second "(" is not displayed. The
            // size check always passes here because "(-" guarantees at least one "(".
            val text = content.split("(")
            if (text.size > 1) {
                val spannable = SpannableString(text[0])
                val negative = SpannableString("(" + text[1])
                spannable.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.colorWhite
                        )
                    ), 0, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                negative.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.red
                        )
                    ), 0, negative.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                txt.text = spannable
                txt.append(negative)
            }
        }
        txt.gravity = Gravity.CENTER
        return txt
    }

    /**
     * Each name gets its own inflated custom view; TabLayout selects the first tab added to an
     * empty strip.
     */
    private fun InitTabLayout2(tb: TabLayout, titles: ArrayList<String>) {
        for (i in titles.indices) {
            val tab = tb.newTab()
            tab.customView = CustomTabLayout2(titles[i])
            tb.addTab(tab)
        }
    }

    @SuppressLint("InflateParams")
    private fun CustomTabLayout2(names: String): View {
        val customTabLayoutView = layoutInflater.inflate(R.layout.custom_tab_layout2, null)
        val title = customTabLayoutView.findViewById<TextView>(R.id.tv_title1)
        title.text = names
        return customTabLayoutView
    }

    private fun InitTabLayout(tb: TabLayout, titles: java.util.ArrayList<String>) {
        for (i in titles.indices) {
            val tab = tb.newTab()
            tab.customView = CustomTabLayout(titles[i])
            tb.addTab(tab)
        }
    }

    @SuppressLint("InflateParams")
    private fun CustomTabLayout(names: String): View {
        val customTabLayoutView = layoutInflater.inflate(R.layout.custom_tab_layout1, null)
        val title = customTabLayoutView.findViewById<TextView>(R.id.tv_title1)
        title.text = names
        return customTabLayoutView
    }

}
