/*
 * Fetches odds for the request string passed in the fragment arguments and shows them as
 * sportsbook tabs, each with a table of rows. onCreateView reads the "Request" argument.
 * onViewCreated then calls loadOdds, which shows the spinner and enqueues a Retrofit call. A
 * successful response stores the odds in data, builds the tabs and renders the first tab, and each
 * later tab selection renders that tab again. Both initSportsBooksTabs and initSportsBooksData
 * read data, so they may run only after a successful response has set it.
 */
package com.zalmerel.app.ui.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.zalmerel.app.APIClient
import com.zalmerel.app.APIInterface
import com.zalmerel.app.R
import com.zalmerel.app.data.model.OddsResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OddsFragment : Fragment() {

    lateinit var mView: View
    lateinit var apiInterface : APIInterface
    var request: String = ""
    /**
     * Set only in onResponse, and reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var data: OddsResponse.OddsDetail

    override fun onCreateView(
        inflater: LayoutInflater, viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.fragment_odds, viewGroup, false)
        // The string template always yields a non-null String, so a missing "Request" argument
        // becomes the text null.
        request = "${requireArguments().getString("Request")}"
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadOdds()
    }

    private fun loadOdds(){

        // The content stays hidden until initSportsBooksData decides whether there is anything to
        // show.
        requireView().findViewById<ScrollView>(R.id.SV_Main).visibility = View.GONE

        requireView().findViewById<ProgressBar>(R.id.pbar).visibility = View.VISIBLE

        // The request is appended as the last path segment, so request "42" gives
        // "api/get_odds/42".
        val url = "api/get_odds/$request"

        apiInterface = APIClient.getClient().create(APIInterface::class.java)

        apiInterface.get_odds(url).enqueue(object : Callback<OddsResponse> {
            override fun onResponse(call: Call<OddsResponse>, response: Response<OddsResponse>) {
                // Skips all UI work once the fragment is no longer added, because requireView and
                // layoutInflater need a live fragment.
                if(!(isAdded)) return
                // On a non-successful response only the spinner is hidden, so the scroll view
                // stays gone and no message appears.
                if (response.isSuccessful) {
                    data = response.body()!!.data.odds
                    initSportsBooksTabs()
                    // The tab listener is added after the tabs, so the first tab's initial
                    // selection does not trigger it and the first tab is rendered here directly.
                    initSportsBooksData(0)
                }
                requireView().findViewById<ProgressBar>(R.id.pbar).visibility = View.GONE
            }
            override fun onFailure(call: Call<OddsResponse>, t: Throwable) {
                if(!(isAdded)) return
                requireView().findViewById<ProgressBar>(R.id.pbar).visibility = View.GONE
                // The throwable's message is shown in place of the odds.
                requireView().findViewById<TextView>(R.id.noevents).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.noevents).text =  t.message
                t.printStackTrace()
                call.cancel()
            }
        })
    }

    private fun initSportsBooksTabs(){
        data.let {
            // With no tabs, neither the title nor the tabs are set, and initSportsBooksData then
            // shows odds_message.
            if(it.sportsbooks.tabs.size > 0) {
                val arr = ArrayList<String>()
                requireView().findViewById<TextView>(R.id.txt_SB_Title).text = it.sportsbooks.title
                for(i in it.sportsbooks.tabs) {
                    arr.add(i.name)
                }
                InitTabLayout(requireView().findViewById<TabLayout>(R.id.TL_SportsBooks), arr)

                // Each later selection rebuilds the list from the chosen tab's position, which
                // matches its index in sportsbooks.tabs.
                requireView().findViewById<TabLayout>(R.id.TL_SportsBooks).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        initSportsBooksData(tab!!.position)
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                    }

                    override fun onTabReselected(tab: TabLayout.Tab?) {
                    }
                })
            }
        }
    }

    /**
     * Builds one tab's table: a header row from column, a row from fields, then one row per entry
     * in results. pos must be a valid index into tabs.
     */
    private fun initSportsBooksData(pos: Int){
        data.let {
            var isCheck = true
            if(it.sportsbooks.tabs.size > 0) {
                // Clears the rows of the previously shown tab before adding new ones.
                requireView().findViewById<LinearLayout>(R.id.LL_SportsBooks_List).removeAllViews()
                val dta = it.sportsbooks.tabs[pos]
                // Inflated against the list so it gets that list's layout params, but not
                // attached; addView attaches it below. A single column hides txt_03.
                layoutInflater.inflate(R.layout.item_odds_sportsbooks_header, requireView().findViewById(R.id.LL_SportsBooks_List), false).apply {
                    findViewById<TextView>(R.id.txt_02).text = dta.column[0]
                    if(dta.column.size > 1) {
                        findViewById<TextView>(R.id.txt_03).text = dta.column[1]
                    } else {
                        findViewById<TextView>(R.id.txt_03).visibility = View.GONE
                    }
                    requireView().findViewById<LinearLayout>(R.id.LL_SportsBooks_List).addView(this)
                }

                layoutInflater.inflate(R.layout.item_odds_sportsbooks, requireView().findViewById(R.id.LL_SportsBooks_List), false).apply {
                    // fields needs at least three entries; more than three means five columns are
                    // read, otherwise the last two cells are hidden.
                    findViewById<TextView>(R.id.txt_01).text = dta.fields[0]
                    findViewById<TextView>(R.id.txt_02).text = dta.fields[1]
                    findViewById<TextView>(R.id.txt_03).text = dta.fields[2]
                    if(dta.fields.size > 3) {
                        findViewById<TextView>(R.id.txt_04).text = dta.fields[3]
                        findViewById<TextView>(R.id.txt_05).text = dta.fields[4]
                    } else {
                        findViewById<TextView>(R.id.txt_04).visibility = View.GONE
                        findViewById<TextView>(R.id.txt_05).visibility = View.GONE
                    }
                    requireView().findViewById<LinearLayout>(R.id.LL_SportsBooks_List).addView(this)
                }

                // Counts the non-empty result rows so that the last one can be found.
                var cntr = 0

                if(dta.results.size != 0){
                    for(i in dta.results) {
                        if(i.size > 0) {
                            cntr++
                            // Bracketed parts go on their own line, without the brackets
                            layoutInflater.inflate(R.layout.item_odds_sportsbooks, requireView().findViewById(R.id.LL_SportsBooks_List), false).apply {
                                // For example "Team A (+150)" becomes "Team A " and "+150" on the
                                // next line.
                                findViewById<TextView>(R.id.txt_01).text = i[0].replace("(","\n").replace(")", "")
                                findViewById<TextView>(R.id.txt_02).text = i[1].replace("(","\n").replace(")", "")
                                findViewById<TextView>(R.id.txt_03).text = i[2].replace("(","\n").replace(")", "")
                                if(i.size > 3) {
                                    findViewById<TextView>(R.id.txt_04).text = i[3].replace("(","\n").replace(")", "")
                                    findViewById<TextView>(R.id.txt_05).text = i[4].replace("(","\n").replace(")", "")
                                } else {
                                    findViewById<TextView>(R.id.txt_04).visibility = View.GONE
                                    findViewById<TextView>(R.id.txt_05).visibility = View.GONE
                                }
                                requireView().findViewById<LinearLayout>(R.id.LL_SportsBooks_List).addView(this)
                                // Hides the separator on the final row only when every result is
                                // non-empty, because only then does cntr reach results.size; with
                                // three results the third row drops it.
                                if(cntr == dta.results.size) {
                                    findViewById<View>(R.id.V_Separator).visibility = View.GONE
                                }
                            }
                        } else {
                            // Any empty result row switches the view to odds_message and hides the
                            // whole list through isCheck.
                            requireView().findViewById<TextView>(R.id.noevents).text = data.odds_message
                            requireView().findViewById<TextView>(R.id.noevents).visibility =  View.VISIBLE
                            isCheck = false
                        }
                    }
                }

                // The scroll view is shown only if no result row was empty.
                if(isCheck) {
                    requireView().findViewById<ScrollView>(R.id.SV_Main).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<ScrollView>(R.id.SV_Main).visibility = View.GONE
                }
            } else {
                // Without tabs, odds_message replaces the list.
                requireView().findViewById<TextView>(R.id.noevents).text = data.odds_message
                requireView().findViewById<TextView>(R.id.noevents).visibility =  View.VISIBLE
                requireView().findViewById<ScrollView>(R.id.SV_Main).visibility = View.GONE
            }
        }
    }

    /**
     * Tabs are added in list order, so a tab's position equals its index in the names list.
     */
    private fun InitTabLayout(tb: TabLayout, datas: ArrayList<String>){
        for(i in datas){
            val tab = tb.newTab()
            val customView = CustomTabLayout(i)
            tab.customView = customView
            tb.addTab(tab)
        }
    }

    private fun CustomTabLayout(names: String): View {
        // Inflated without a parent because the view becomes the tab's custom view rather than a
        // child of a container.
        val view = layoutInflater.inflate(R.layout.custom_tab_layout1, null)
        view.findViewById<TextView>(R.id.tv_title1).text = names
        return view
    }
}
