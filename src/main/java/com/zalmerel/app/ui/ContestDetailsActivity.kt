/*
 * Shows one contest in a full-screen screen with a toolbar, a side drawer listing all contests,
 * and a content container. onCreate reads the title, contest ID, type and drawer position from the
 * launching intent, wires the toolbar and drawer views, then calls getContests. getContests
 * fetches the contest list through Retrofit and fills the drawer's RecyclerView. On success it
 * loads a ContestsMainFragment for the intent's contest; on error or failure it shows the noevents
 * text instead. onClickCalled and changeFragment swap that fragment for another contest, and the
 * toolbar title follows each swap.
 */
package com.zalmerel.app.ui

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.zalmerel.app.APIClient
import com.zalmerel.app.APIInterface
import com.zalmerel.app.R
import com.zalmerel.app.data.model.ContestsResponse
import com.zalmerel.app.ui.Adapter.ContestsSideDrawerAdapter
import com.zalmerel.app.ui.Fragment.ContestsMainFragment
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ContestDetailsActivity : AppCompatActivity() {
    lateinit var mDrawerList : RecyclerView
    lateinit var adapter: ContestsSideDrawerAdapter
    /**
     * Read from the "SelectedItem" extra (default 0) and handed to the drawer adapter when it is
     * built.
     */
    internal var selectedItem: Int = 0
    internal var selectedTab: Int = 0
    internal var  title : String = ""
    internal var  contestid : String = ""
    internal var  contesttype : String = ""
    /**
     * Gets one entry per contest in each successful response and is not cleared first.
     */
    var drawerItem: ArrayList<MainActivity.eventItem> = ArrayList()
    lateinit var apiInterface: APIInterface
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView; requesting a window feature after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        apiInterface = APIClient.getClient().create(APIInterface::class.java)

        setContentView(R.layout.activity_contest_details)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // Safe to dereference only because setSupportActionBar ran just above. The built-in title
        // is blanked because the toolbar_title TextView shows the text.
        supportActionBar!!.title = ""
        findViewById<ImageView>(R.id.menuimg).visibility = View.VISIBLE
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.menu_back)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val extras = intent.extras
        // The `!!` makes the activity crash if it is started with no extras at all. Missing keys
        // fall back to an empty string or 0.
        title = extras!!.getString("Title", "")
        contestid = extras.getString("ContestID", "")
        contesttype= extras.getString("ContestType", "")
        selectedItem = extras.getInt("SelectedItem", 0)
        findViewById<TextView>(R.id.toolbar_title).text = title

        var   mNavigationView : NavigationView = findViewById<NavigationView>(R.id.nav_view1)
        // Returning false means menu items are never marked as selected. The contest list lives in
        // the header's RecyclerView instead.
        mNavigationView .setNavigationItemSelectedListener (object : NavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
                return false

            }
        })

        // The drawer list and search box sit inside the first header view, not in the menu.
        var header : View = mNavigationView.getHeaderView(0)
        var mSearchTxt : TextView = mNavigationView.getHeaderView(0).findViewById(R.id.txt_Search)
        mSearchTxt.visibility = View.GONE
        mDrawerList = header.findViewById(R.id.left_drawer)
        mDrawerList.setHasFixedSize(false)

        var layoutManager : RecyclerView.LayoutManager
        layoutManager = LinearLayoutManager(this )
        mDrawerList.setLayoutManager(layoutManager)

        findViewById<ImageView>(R.id.menuimg).setOnClickListener {
            findViewById<DrawerLayout>(R.id.drawer).openDrawer(findViewById<NavigationView>(R.id.nav_view1))
        }

        // Runs last because its callbacks look up views that setContentView and the code above
        // must already have bound.
        getContests()

    }
    fun getContests() {
        // Hides the content and shows the spinner until a callback swaps them back.
        findViewById<FrameLayout>(R.id.FL_Main).visibility = View.GONE
        findViewById<ProgressBar>(R.id.pbar).visibility = View.VISIBLE
        var contestsCall : Call<ContestsResponse>
        contestsCall = apiInterface.get_contests()

        contestsCall.enqueue(object : Callback<ContestsResponse?> {
            override fun onResponse(call: retrofit2.Call<ContestsResponse?>, response: retrofit2.Response<ContestsResponse?>) {
                // The callback can arrive after the activity is finishing, so it skips all view
                // and fragment work then.
                if(isFinishing()){
                    return
                }

                if(response.isSuccessful()){
                    findViewById<ProgressBar>(R.id.pbar).visibility = View.GONE
                    // Throws if a successful response has an empty body.
                    var contestsResponse: ContestsResponse = response!!.body()!!
                    for(contest in contestsResponse.data.contests){
                    drawerItem.add(
                       MainActivity.eventItem(contest.id,contest.title,contest.contest_type,
                           contest.image,emptyList())
                    )
                    }
                    // Rebuilt with the whole accumulated list on every successful response.
                    adapter = ContestsSideDrawerAdapter(this@ContestDetailsActivity, drawerItem, selectedItem)
                    mDrawerList.setAdapter(adapter)
                    var params : Bundle= Bundle()
                    params.putString("ContestID",contestid)
                    params.putString("ContestType",contesttype)

                    // The first fragment uses the intent's ID, type and title, not a drawer
                    // choice.
                    changeFragment(ContestsMainFragment(),"ContestsMain", params,title)

                    findViewById<FrameLayout>(R.id.FL_Main).visibility = View.VISIBLE
                    findViewById<ProgressBar>(R.id.pbar).visibility = View.GONE
                }
                else
                {
                    findViewById<ProgressBar>(R.id.pbar).visibility = View.GONE
                    findViewById<TextView>(R.id.noevents).visibility = View.VISIBLE
                    call.cancel()
                }

            }

            // Network or parse errors land here. The screen shows the same noevents text as a
            // non-2xx response.
            override fun onFailure(call: retrofit2.Call<ContestsResponse?>, t: Throwable) {
                if(isFinishing())
                { return }


                findViewById<ProgressBar>(R.id.pbar).visibility = View.GONE
                findViewById<TextView>(R.id.noevents).visibility = View.VISIBLE

                call.cancel()
            }
        })
    }
    /**
     * Closes the drawer and loads a fresh ContestsMainFragment. Here id becomes "ContestID",
     * request_name becomes "ContestType", and name becomes the toolbar title. position is not
     * used.
     */
    fun onClickCalled(position: Int,id:String,name: String,request_name:String) {
        findViewById<DrawerLayout>(R.id.drawer).closeDrawer(findViewById<NavigationView>(R.id.nav_view1))
        val params  = Bundle()
        params.putString("ContestID",id)
        params.putString("ContestType",request_name)
        changeFragment(ContestsMainFragment(),"ContestsMain",params,name)
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // The home button, shown with the menu_back icon, leaves this screen instead of opening
        // the drawer.
        if (id == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }
    /**
     * The title is set before the transaction, so it changes even if the commit throws.
     * Exceptions, such as committing after state is saved, are caught and ignored.
     */
    fun changeFragment(frag: Fragment, tag: String, bundle: Bundle, title : String) {
        findViewById<TextView>(R.id.toolbar_title).text = title
        frag.arguments = bundle
        try {
            val fm = supportFragmentManager
            val ft = fm.beginTransaction()
            // Uses replace without addToBackStack, so Back never returns to an earlier contest
            // fragment. commit is applied asynchronously.
            ft.replace(R.id.container, frag, tag)
            ft.commit()
        } catch (e: Exception) {

        }

    }
}
