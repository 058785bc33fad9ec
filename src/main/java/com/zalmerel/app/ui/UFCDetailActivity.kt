/*
 * Shows the details of one fight. onCreate reads the intent extras, builds a slash-joined request
 * path and a shared argument Bundle, and getData fetches the matchup asynchronously through
 * Retrofit. On a successful response the header is filled in and the response is stored as JSON in
 * the same Bundle. initView then creates the two fragments and wires them into the pager, and only
 * after that are the tabs given custom views. A separate observer on fresh picks shows or hides a
 * button that closes the activity with RESULT_OK.
 */
package com.zalmerel.app.ui

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.google.gson.GsonBuilder
import com.zalmerel.app.APIClient
import com.zalmerel.app.APIInterface
import com.zalmerel.app.CustomViewPager
import com.zalmerel.app.R
import com.zalmerel.app.data.model.UFCDetailsResponse
import com.zalmerel.app.ui.Adapter.PagerAdapter
import com.zalmerel.app.ui.Fragment.UFCMatchupFragment
import com.zalmerel.app.ui.pick.PickViewModel
import com.zalmerel.app.ui.pick.UFCMakeAPickFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UFCDetailActivity : AppCompatActivity() {
    private val pickViewModel: PickViewModel by viewModel()
    lateinit var VP_Main: CustomViewPager
    lateinit var TL_Main: TabLayout
    /**
     * Index of the page to open first, read from the intent and applied in InitViewPager.
     */
    var tabPos: Int = 0
    /**
     * Titles kept index-aligned with frags; InitViewPager and InitTabLayout read both lists by the
     * same position, so they must stay the same length and order.
     */
    var tabs: ArrayList<String> = ArrayList()
    var frags: ArrayList<Fragment> = ArrayList()
    lateinit var apiInterface: APIInterface
    lateinit var game_name: String
    lateinit var sport_name: String
    lateinit var game_id: String
    /**
     * The same instance becomes the arguments of both fragments; initView adds "Model" to it only
     * after the response arrives.
     */
    lateinit var bundle: Bundle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_ufc_detail)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        val toolbar_title: TextView = findViewById(R.id.toolbar_title)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true);
        supportActionBar?.setHomeAsUpIndicator(R.drawable.menu_back);
        supportActionBar!!.setTitle("");
        // The !! throws if the activity starts with no extras; toString turns a missing key into
        // the text "null" instead of failing.
        sport_name = intent.extras!!.getString("sport_name").toString()
        game_name = intent.extras!!.getString("game_name").toString()
        game_id = intent.extras!!.getString("game_id").toString()
        // getInt returns 0 for a missing key, so tabPos then defaults to the first page.
        tabPos = intent.extras?.getInt("tabPos")!!
        // Each of these casts throws if its extra is absent or is not a String.
        val event_id: String = intent.extras?.get("event_id") as String
        val fight_id: String = intent.extras?.get("fight_id") as String
        val game_date: String = intent.extras?.get("game_date") as String
        val game_time: String = intent.extras?.get("game_time") as String
        toolbar_title.text = sport_name
        TL_Main = findViewById(R.id.TL_Main);
        VP_Main = findViewById(R.id.VP_Main);

        // With game_name "g", event_id "5", game_date "d", game_time "t" and fight_id "9", request
        // is "g/5/d/t/9"; getData then prefixes it with "api/get_fight_matchup/".
        val request = "$game_name/$event_id/$game_date/$game_time/$fight_id"
        bundle = Bundle()
        bundle.putString("Request", request)
        bundle.putString("game_name", game_name)
        bundle.putString("sport_name", sport_name)
        bundle.putString("game_id", game_id)

        // This order fixes the page order: index 0 pairs with UFCMatchupFragment and index 1 with
        // UFCMakeAPickFragment in initView.
        tabs.add("Matchup")
        tabs.add("Make A Pick")
        getData(request)
        pickViewModel.loadAllFreshPicks()
        // A non-empty list of fresh picks reveals the picks button, and an empty one hides it
        // again.
        pickViewModel.freshPicksLiveData.observe(this) {
            if (it.isNotEmpty()) {
                findViewById<ConstraintLayout>(R.id.picks).visibility = View.VISIBLE
            } else {
                findViewById<ConstraintLayout>(R.id.picks).visibility = View.GONE
            }
        }
        // Closes with RESULT_OK, unlike back or the home arrow, which finish without setting a
        // result.
        findViewById<ConstraintLayout>(R.id.picks).setOnClickListener {
            this.setResult(
                RESULT_OK
            )
            finish()
        }
    }

    /**
     * Reached only from a successful response. Both fragments share one Bundle, so both see the
     * "Model" JSON along with the request and name keys.
     */
    private fun initView(response: UFCDetailsResponse) {
        val gson = GsonBuilder().create()
        val modelJson = gson.toJson(response)
        bundle.putString("Model", modelJson)
        val mUFCMatchupFragment = UFCMatchupFragment()
        mUFCMatchupFragment.arguments = bundle

        val mUFCMakeAPickFragment = UFCMakeAPickFragment()
        mUFCMakeAPickFragment.arguments = bundle
        frags.add(mUFCMatchupFragment)
        frags.add(mUFCMakeAPickFragment)
        // Must run before setupWithViewPager, which builds the tabs from the adapter's pages;
        // InitTabLayout later fetches those tabs by index.
        InitViewPager(VP_Main)
        TL_Main.setupWithViewPager(VP_Main)
    }

    private fun getData(request: String?) {
        // Content stays hidden behind the progress bar until a response or failure arrives.
        findViewById<ProgressBar>(R.id.pbar).visibility = View.VISIBLE
        TL_Main.visibility = View.GONE
        VP_Main.visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.CL_Header).visibility = View.GONE
        val path = "api/get_fight_matchup/$request";

        apiInterface = APIClient.getClient().create(APIInterface::class.java)
        val detailsCall: Call<UFCDetailsResponse> = apiInterface.get_match_ufc_details(path)
        detailsCall.enqueue(object : Callback<UFCDetailsResponse?> {
            override fun onResponse(
                call: Call<UFCDetailsResponse?>?,
                response: Response<UFCDetailsResponse?>
            ) {
                // Skips all view updates once the activity is finishing.
                if (this@UFCDetailActivity.isFinishing) {
                    return
                }
                if (response.isSuccessful) {
                    val details = response.body()!!
                    val a_team = details.data.a_Fighter_Name
                    val b_team = details.data.b_Fighter_Name
                    findViewById<TextView>(R.id.v_team_name).text = a_team
                    findViewById<TextView>(R.id.h_team_name).text = b_team
                    val time = details.data.time
                    // "8:00 PM" splits into "8:00" and "PM"; a value with no space fills only the
                    // hours field and blanks the am/pm field.
                    val split = time.split(" ").toTypedArray()
                    if (split.size > 0) findViewById<TextView>(R.id.game_time_hours).text =
                        split[0] else findViewById<TextView>(R.id.game_time_hours).text = ""
                    if (split.size > 1) findViewById<TextView>(R.id.game_time_ampm).text =
                        split[1] else findViewById<TextView>(R.id.game_time_ampm).text = ""
                    initView(details)
                    // Runs after initView because getTabAt only returns tabs once
                    // setupWithViewPager has created them; the !! throws if tabs holds more
                    // entries than the pager has pages.
                    InitTabLayout()
                    findViewById<ProgressBar>(R.id.pbar).visibility = View.GONE
                    TL_Main.visibility = View.VISIBLE
                    VP_Main.visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.CL_Header).visibility = View.VISIBLE
                } else {
                    findViewById<ProgressBar>(R.id.pbar).visibility = View.GONE
                    findViewById<TextView>(R.id.noevents).visibility = View.VISIBLE
                    call?.cancel()
                }
            }

            override fun onFailure(call: Call<UFCDetailsResponse?>?, t: Throwable) {
                if (this@UFCDetailActivity.isFinishing) {
                    return
                }
                findViewById<ProgressBar>(R.id.pbar).visibility = View.GONE
                findViewById<TextView>(R.id.noevents).visibility = View.VISIBLE
                // On a transport or parsing failure, the throwable's message replaces the noevents
                // text.
                findViewById<TextView>(R.id.noevents).text = t.message
                t.printStackTrace()
                call?.cancel()
            }
        })
    }

    private fun CustomTabLayout(pos: Int): View {
        // Inflates with a null parent; the TabLayout supplies the layout parameters once the view
        // is set as a tab's customView.
        val v: View = layoutInflater.inflate(R.layout.custom_tab_layout4, null)
        val tv_title = v.findViewById<TextView>(R.id.tv_title5)
        tv_title.text = tabs.get(pos)
        return v
    }

    private fun InitTabLayout() {
        for (pos in 0 until tabs.size) {
            // Index pos matches both the tab order and the tabs list, so each tab shows the title
            // added in onCreate.
            val tab = TL_Main.getTabAt(pos)!!
            tab.customView = CustomTabLayout(pos)
        }
    }

    private fun InitViewPager(viewPager: ViewPager) {
        val adapter = PagerAdapter(supportFragmentManager)
        for (pos in 0 until frags.size) {
            adapter.addFragment(frags.get(pos), tabs.get(pos))
            viewPager.adapter = adapter
        }
        viewPager.adapter = adapter
        viewPager.offscreenPageLimit = 0
        // ViewPager clamps this value to the valid page range, so an out-of-range tabPos opens the
        // nearest end page.
        viewPager.currentItem = tabPos
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home arrow enabled in onCreate simply finishes the activity, with no result set.
        if(item.getItemId() == android.R.id.home)
        {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
