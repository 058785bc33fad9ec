/*
 * Shows the details of one game: a header with both teams, a game time, logos and a row of tabs.
 * The tabs come from the server's submenu list. Launch extras are joined into a request path, and
 * one asynchronous Retrofit call fills the header. The same callback builds the parallel tabs and
 * frags lists, and then wires the ViewPager and TabLayout from them. A picks strip is shown or
 * hidden as PickViewModel's fresh picks change, and tapping it closes the screen with RESULT_OK.
 */
package com.zalmerel.app.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.zalmerel.app.APIClient
import com.zalmerel.app.APIInterface
import com.zalmerel.app.CustomViewPager
import com.zalmerel.app.R
import com.zalmerel.app.data.model.MatchTeamsDetailsResponse
import com.zalmerel.app.ui.Adapter.PagerAdapter
import com.zalmerel.app.ui.Fragment.InjuryFragment
import com.zalmerel.app.ui.Fragment.MatchupFragment
import com.zalmerel.app.ui.Fragment.OddsFragment
import com.zalmerel.app.ui.Fragment.TrendsFragment
import com.zalmerel.app.ui.pick.MakeAPickFragment
import com.zalmerel.app.ui.pick.PickViewModel
import com.squareup.picasso.Picasso
import org.koin.androidx.viewmodel.ext.android.viewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GameDetailActivity : AppCompatActivity() {

    lateinit var TL_Main: TabLayout
    lateinit var VP_Main: CustomViewPager
    lateinit var sport_name: String
    lateinit var game_name: String
    lateinit var game_id: String
    /**
     * Parallel to frags: the entry at index i is the title of page i, so both lists must grow
     * together and in the same order.
     */
    var tabs = ArrayList<String>()
    var frags = ArrayList<Fragment>()
    /**
     * Page selected once the pager is built; getInt gives 0 when the extra is absent, which opens
     * the first tab.
     */
    var tabPos = 0
    lateinit var apiInterface: APIInterface
    private val pickViewModel by viewModel<PickViewModel>()

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature must run before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        setContentView(R.layout.activity_game_detail)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        val toolbar_title: TextView = findViewById(R.id.toolbar_title)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.menu_back)
        // The title is blanked because the separate toolbar_title view shows the sport name
        // instead.
        supportActionBar!!.title = ""

        // The string templates keep these fields non-null, since a missing extra becomes the text
        // "null" rather than throwing.
        sport_name = "${intent?.extras!!.getString("sport_name")}"
        game_name = "${intent?.extras!!.getString("game_name")}"
        game_id = "${intent?.extras!!.getString("game_id")}"
        tabPos = intent?.extras!!.getInt("tabPos")
        // Unlike the lines above, these casts throw if the extra is missing, so callers must
        // supply all four as strings.
        val v_team_request = intent?.extras!!.get("v_team_request") as String
        val h_team_request = intent?.extras!!.get("h_team_request") as String
        val gamedate = intent?.extras!!.get("game_date") as String
        val gametime = intent?.extras!!.get("game_time") as String

        toolbar_title.text = sport_name

        TL_Main = findViewById(R.id.TL_Main)
        VP_Main = findViewById(R.id.VP_Main)

        // With game X, teams A and B, date D and time T, getData receives "X/A/B/D/T".
        getData("$game_name/$v_team_request/$h_team_request/$gamedate/$gametime")

        pickViewModel.loadAllFreshPicks()
        // The strip is only visible while at least one fresh pick exists, and it updates on every
        // new LiveData value.
        pickViewModel.freshPicksLiveData.observe(this) { picks ->
            if (picks.isNotEmpty()) {
                this.findViewById<ConstraintLayout>(R.id.picks).visibility = View.VISIBLE
            } else {
                this.findViewById<ConstraintLayout>(R.id.picks).visibility = View.GONE
            }
        }
        this.findViewById<ConstraintLayout>(R.id.picks).setOnClickListener {
            // Hands RESULT_OK back to whichever screen started this one for a result, then closes.
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * Hides the content and shows the spinner until the call returns, then shows either the built
     * tabs or the noevents message.
     */
    private fun getData(request: String) {
        this.findViewById<ProgressBar>(R.id.pbar).visibility = View.VISIBLE
        TL_Main.visibility = View.GONE
        VP_Main.visibility = View.GONE
        this.findViewById<ConstraintLayout>(R.id.CL_Header).visibility = View.GONE

        val path = "api/get_details_of_event/$request"
        apiInterface = APIClient.getClient().create(APIInterface::class.java)
        apiInterface.get_match_team_details(path).enqueue(object : Callback<MatchTeamsDetailsResponse> {
            override fun onResponse(
                call: Call<MatchTeamsDetailsResponse>,
                response: Response<MatchTeamsDetailsResponse>
            ) {
                // The callback can arrive after the user has left, so it skips all view work once
                // the activity is finishing.
                if (isFinishing) return
                if (response.isSuccessful) {
                    // A successful response is assumed to carry a body, and a null body throws
                    // here.
                    val details: MatchTeamsDetailsResponse = response.body()!!
                    val data = details.data

                    this@GameDetailActivity.findViewById<TextView>(R.id.v_team_name).text = data.v_team_short_name
                    this@GameDetailActivity.findViewById<TextView>(R.id.v_team_show).text = data.v_team_show
                    this@GameDetailActivity.findViewById<TextView>(R.id.h_team_name).text = data.h_team_short_name
                    this@GameDetailActivity.findViewById<TextView>(R.id.h_team_show).text = data.h_team_show

                    val time: String = data.time
                    // The server time must contain a space, for example "7:30 PM" splits into
                    // "7:30" and "PM"; without a space, tSplit[1] throws.
                    val tSplit = time.split(" ")
                    this@GameDetailActivity.findViewById<TextView>(R.id.game_time_hours).text = tSplit[0]
                    this@GameDetailActivity.findViewById<TextView>(R.id.game_time_ampm).text = tSplit[1]

                    Picasso.get().load(data.v_team_logo).into(this@GameDetailActivity.findViewById<ImageView>(R.id.v_team_logo))
                    Picasso.get().load(data.h_team_logo).into(this@GameDetailActivity.findViewById<ImageView>(R.id.h_team_logo))

                    // All five fragments share this single Bundle instance, so each sees the same
                    // request, names and id.
                    val bMatchUp = Bundle()
                    bMatchUp.putString("Request", request)
                    bMatchUp.putString("game_name", game_name)
                    bMatchUp.putString("sport_name", sport_name)
                    bMatchUp.putString("game_id", game_id)
                    val fMatchup = MatchupFragment()
                    fMatchup.arguments = bMatchUp
                    val fOdds = OddsFragment()
                    fOdds.arguments = bMatchUp
                    val fInjuries = InjuryFragment()
                    fInjuries.arguments = bMatchUp
                    val fMakeAPick = MakeAPickFragment()
                    fMakeAPick.arguments = bMatchUp
                    val fTrends = TrendsFragment()
                    fTrends.arguments = bMatchUp

                    // Any submenu not matched by name falls back to the injury fragment
                    data.submenus.forEach {
                        // The tab title is added before its fragment, which keeps tabs and frags
                        // the same length after every iteration.
                        tabs.add(it)
                        if (it == "Matchup")
                            frags.add(fMatchup)
                        else if (it == "Odds")
                            frags.add(fOdds)
                        else if (it == "Make A Pick")
                            frags.add(fMakeAPick)
                        else if (it == "Trends")
                            frags.add(fTrends)
                        else
                            frags.add(fInjuries)
                    }
                    // The order matters: the adapter must exist before setupWithViewPager creates
                    // the tabs, and InitTabLayout can only replace tabs that already exist.
                    InitViewPager(VP_Main)
                    TL_Main.setupWithViewPager(VP_Main)
                    InitTabLayout()

                    this@GameDetailActivity.findViewById<ProgressBar>(R.id.pbar).visibility = View.GONE
                    TL_Main.visibility = View.VISIBLE
                    VP_Main.visibility = View.VISIBLE
                    this@GameDetailActivity.findViewById<ConstraintLayout>(R.id.CL_Header).visibility = View.VISIBLE
                } else {
                    // A non-2xx response keeps the header and tabs hidden and shows the noevents
                    // view with its layout text.
                    this@GameDetailActivity.findViewById<ProgressBar>(R.id.pbar).visibility = View.GONE
                    this@GameDetailActivity.findViewById<TextView>(R.id.noevents).visibility = View.VISIBLE
                    call.cancel()
                }
            }

            // A network or parsing failure shows the exception message in the noevents view
            // instead of the tabs.
            override fun onFailure(call: Call<MatchTeamsDetailsResponse>, t: Throwable) {
                if (isFinishing) return
                this@GameDetailActivity.findViewById<ProgressBar>(R.id.pbar).visibility = View.GONE
                this@GameDetailActivity.findViewById<TextView>(R.id.noevents).visibility = View.VISIBLE
                this@GameDetailActivity.findViewById<TextView>(R.id.noevents).text = t.message
                t.printStackTrace()
                call.cancel()
            }
        })
    }

    /**
     * Inflates one tab view whose label is the title at the same index in tabs.
     */
    private fun CustomTabLayout(position: Int): View {
        @SuppressLint("InflateParams") val v: View = this.layoutInflater.inflate(R.layout.custom_tab_layout4, null)
        val tv_title4 = v.findViewById<TextView>(R.id.tv_title5)
        tv_title4.text = tabs[position]
        return v
    }

    private fun InitTabLayout() {
        val tabs_count = tabs.size
        for (i in 0 until tabs_count) {
            // getTabAt is non-null here because setupWithViewPager created one tab for each of the
            // tabs.size pages.
            TL_Main.getTabAt(i)!!.customView = CustomTabLayout(i)
        }
    }

    /**
     * Registers each fragment with its title in list order, so page i matches tab i.
     */
    private fun InitViewPager(viewPager: ViewPager) {
        val adapter = PagerAdapter(supportFragmentManager)
        val tab_count = frags.size
        for (i in 0 until tab_count) {
            var tab = tabs[i]
            adapter.addFragment(frags[i],tab)
            viewPager.adapter = adapter
        }
        viewPager.adapter = adapter
        viewPager.offscreenPageLimit = 0
        // Applied only after the adapter is set, so a tabPos beyond the page count is limited by
        // ViewPager rather than failing in the loop.
        viewPager.currentItem = tabPos
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's back arrow closes the screen without setting a result.
            android.R.id.home -> {
                finish(); return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

}
