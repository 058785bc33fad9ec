/*
 * Runs the app's main screen, a single activity that swaps fragments in R.id.frames through
 * changeFragment and keeps the toolbar, two navigation drawers and a fresh-picks banner in step
 * with the current fragment. onCreate binds the header views of nav_view (profile, menu) and
 * nav_view1 (search, sports list), starts both sports requests and shows MainFragment. The sports
 * request fills itemList and the drawer adapter, and the later navigation code rebuilds a sport
 * screen from itemList at the index held in value. The profile goes from shared preferences to the
 * server and back: loadUserProfile fetches the record and stores it as JSON, then loadMenuProfile
 * parses it into userProfile, fills the header and loads the Firebase user list that the search
 * box filters. The back key and the toolbar icon step from pick or odds screens to the sport
 * screen, then to MainFragment, and only after that fall back to the default back action or the
 * drawer.
 */
package com.zalmerel.app.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.MobileAds
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.PaymentData
import com.google.android.material.navigation.NavigationView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.paypal.android.sdk.payments.PayPalService
import com.zalmerel.app.APIClient
import com.zalmerel.app.APIInterface
import com.zalmerel.app.Constant
import com.zalmerel.app.FirebaseUtiles
import com.zalmerel.app.ImageFilePath
import com.zalmerel.app.R
import com.zalmerel.app.SharedPrefs
import com.zalmerel.app.data.model.GeneralResponse
import com.zalmerel.app.data.model.LoginResponce
import com.zalmerel.app.data.model.SportsResponse
import com.zalmerel.app.data.model.UserLogin
import com.zalmerel.app.data.model.models.User
import com.zalmerel.app.ui.Adapter.MenuAdapter
import com.zalmerel.app.ui.Adapter.MenuUsersAdapter
import com.zalmerel.app.ui.Adapter.SideDrawerAdapter
import com.zalmerel.app.ui.Fragment.BettingModelMainFragment
import com.zalmerel.app.ui.Fragment.BettingModelPurchaseFragment
import com.zalmerel.app.ui.Fragment.ContestsFragment
import com.zalmerel.app.ui.Fragment.FeedFragment
import com.zalmerel.app.ui.Fragment.FollowingFragment
import com.zalmerel.app.ui.Fragment.GamesMainFragment
import com.zalmerel.app.ui.Fragment.LeaderBoardFragment
import com.zalmerel.app.ui.Fragment.MainFragment
import com.zalmerel.app.ui.Fragment.MatchupFragment
import com.zalmerel.app.ui.Fragment.MessageFragment
import com.zalmerel.app.ui.Fragment.MyPicksFragment
import com.zalmerel.app.ui.Fragment.NotificationsFragment
import com.zalmerel.app.ui.Fragment.OddsFragment
import com.zalmerel.app.ui.Fragment.SettingsFragment
import com.zalmerel.app.ui.pick.MakeAPickFragment
import com.zalmerel.app.ui.pick.PickViewModel
import com.zalmerel.app.ui.pick.PickedFragment
import com.zalmerel.app.utils.ForceUpdateAsync
import com.zalmerel.app.utils.ServiceUtils
import com.zalmerel.app.utils.Utils_Progress
import com.squareup.picasso.Picasso

import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.koin.androidx.viewmodel.ext.android.viewModel

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The class is its own TextWatcher, so the search field in nav_view1's header reports to
 * onTextChanged below. The class-wide suppression covers deprecated platform calls used
 * throughout, such as startActivityForResult, onBackPressed and the no-argument Handler
 * constructor.
 */
@Suppress("DEPRECATION")
class MainActivity : AppCompatActivity(), TextWatcher {

    /**
     * Sports drawer adapter, created in onCreate over an empty list. getsports and menu items 0, 3
     * and 5 later replace its rows, and items 0 and 3 add or remove leaderboard rows directly in
     * its dataSource.
     */
    internal lateinit var adapter: SideDrawerAdapter
    internal lateinit var mDrawerList: RecyclerView
    /**
     * Index of the selected sport in itemList. Drawer taps and setSideDrawerSelectedItem set it,
     * and menu items 0 and 3 reset it to 0. Back navigation and goHome rebuild the sport screen
     * from itemList[value], so it has to stay below itemList's size.
     */
    var value = 0
    /**
     * Sent as SelectedTab when a drawer tap opens GamesMainFragment; this class only reads it.
     */
    var games_selected_tab = 0
    /**
     * Becomes 1 when the menu icon opens Settings from the offers feed. The toolbar back icon
     * checks it, sets it back to 0 and returns to the feed (menu item 4) instead of opening the
     * drawer.
     */
    var setting_selected = 0
    private lateinit var drawer: DrawerLayout
    private lateinit var btnSearch: LinearLayout
    private lateinit var txt_Search: AppCompatEditText
    private lateinit var toolbar: Toolbar
    private lateinit var menuimg: ImageView
    private lateinit var navigationView: NavigationView
    private lateinit var nav_view1: NavigationView
    lateinit var img_icon:ImageView
    private lateinit var rvItems: RecyclerView
    private lateinit var RV_Users_Main: RecyclerView
    private var RV_Users_Adapter: MenuUsersAdapter? = null

    lateinit var un: TextView
    lateinit var txt_Record: TextView
    lateinit var lbl_Record: TextView
    lateinit var txt_InPlay: TextView
    lateinit var lbl_InPlay: TextView
    lateinit var txt_Balance: TextView
    lateinit var lbl_Balance: TextView

    lateinit var toolbar_title: TextView
    lateinit var toolbar_title1: TextView
    lateinit var toolbar_titleview: LinearLayout
    lateinit var toolbar_team1: TextView
    lateinit var toolbar_team2: TextView
    lateinit var toolbar_title2: TextView
    lateinit var toolbar_teamview: LinearLayout

    /**
     * Sport names in itemList order, rebuilt on each successful getsports.
     */
    internal lateinit var list:MutableList<String>

    /**
     * Sports from getallsports. It is lateinit, so reading it before the first successful response
     * throws; goHome is the only reader that checks isInitialized first.
     */
    internal lateinit var itemList :List<SportsResponse.SportsData>
    /**
     * Drawer rows built from itemList. Menu items 0 and 3 set it to an empty list if getsports has
     * not filled it yet.
     */
    internal lateinit var drawerItem :ArrayList<eventItem>
    /**
     * Rows from the betting model sports request. onClickCalled indexes it by drawer position when
     * a BettingModelMainFragment is attached.
     */
    internal lateinit var drawerItemForBettingModel :ArrayList<eventItem>

    private lateinit var apiInterface : APIInterface
    private lateinit var toggle: ActionBarDrawerToggle
    internal lateinit var pbar: ProgressBar
    /**
     * Assigned only in loadMenuProfile. actionCallBack ignores menu taps until it is set, and the
     * camera, upload, user-list and logout paths read its id.
     */
    lateinit var userProfile : UserLogin
    /**
     * 0 for the gallery, 1 for the camera. It tells onRequestPermissionsResult which picker to run
     * again once permission is granted.
     */
    var picType=0
    /**
     * Set to the camera output URI before capture, or to the picked gallery URI. onActivityResult
     * turns it into a file path for upload.
     */
    lateinit var profilePicURI: Uri
    /**
     * Banner that opens the pick sheet. It is nullable because it is looked up with findViewById
     * and null-checked, and the picks observer shows it only while there are fresh picks and a
     * games or pick screen is visible.
     */
    private var openPicks: ConstraintLayout? = null

    /**
     * Provided by Koin. Its freshPicksLiveData drives the openPicks visibility in the observer
     * registered in onCreate.
     */
    private val pickViewModel: PickViewModel by viewModel()
    /**
     * Every user from the Firebase users node except the signed-in one, filled by getUsers and
     * searched by onTextChanged.
     */
    private val usersList = ArrayList<User>()
    /**
     * Search results. RV_Users_Adapter is built over this same list object, so it is cleared and
     * refilled in place and then the adapter is notified, never replaced.
     */
    private val filteredList = ArrayList<User>()
    var brainTreeToken = ""

    /**
     * Reloads the fresh picks. The observer in onCreate then decides again whether openPicks is
     * shown, which is why nearly every navigation path calls this after swapping fragments.
     */
    fun checkVisibility() {
        pickViewModel.loadAllFreshPicks()
    }

    /**
     * Reads this package's versionName and passes it, with this activity, to ForceUpdateAsync,
     * which runs the update check. Exceptions thrown while creating or starting the task are
     * printed and otherwise ignored.
     */
    fun forceUpdate() {
        // get client app's version name
        val packageManager = this.packageManager
        val packageName = this.packageName
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        val currentVersion = packageInfo.versionName
        try {
            val latestVersion = packageManager.getPackageInfo(packageName, 0)
            val forceUpdate = ForceUpdateAsync(latestVersion.versionName, this)
            forceUpdate.execute()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        // Stop service when done
        stopService(Intent(this, PayPalService::class.java))
        super.onDestroy()
    }

    /**
     * onPostResume runs after every resume, including the first one, so the update check repeats
     * each time the activity returns to the foreground.
     */
    override fun onPostResume() {
        super.onPostResume()
        forceUpdate()
    }

    /**
     * Builds the screen. The view lookups must come before loadUserProfile's callback and before
     * any listener that reads the toolbar and drawer fields, and the sports requests are started
     * before MainFragment is shown without waiting for them.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set-up
        super.onCreate(savedInstanceState)
        // requestWindowFeature only works before setContentView, so these window calls have to
        // stay above it. FLAG_FULLSCREEN hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)

        setContentView(R.layout.activity_main)

        // Constant holds the preferences, a shared editor and this activity in static fields.
        // loadUserProfile, loadMenuProfile and logout read or write through them, so these
        // assignments must happen before any of those run.
        Constant.sharedpreferences = getSharedPreferences("ZalmeRelPrefs", Context.MODE_PRIVATE)
        Constant.editor = Constant.sharedpreferences.edit()
        Constant.mains = this@MainActivity

        apiInterface = APIClient.getClient().create(APIInterface::class.java)

        // Initialize
        navigationView = findViewById(R.id.nav_view)
        nav_view1 = findViewById(R.id.nav_view1)
        MobileAds.initialize(this) {}


        // nav_view1's header holds the search box, the user results and the sports list, while
        // nav_view's header, read below, holds the profile block and the menu.
        btnSearch = nav_view1.getHeaderView(0).findViewById(R.id.btnSearch)
        txt_Search = nav_view1.getHeaderView(0).findViewById(R.id.txt_Search)
        RV_Users_Main = nav_view1.getHeaderView(0).findViewById(R.id.RV_Users_Menu)

        this.img_icon = navigationView.getHeaderView(0).findViewById(R.id.imageView)
        var btnUploadProfileImg = navigationView.getHeaderView(0).findViewById(R.id.btn_UploadProfileImg) as ImageButton
        this.un = navigationView.getHeaderView(0).findViewById(R.id.username)
        this.txt_Record = navigationView.getHeaderView(0).findViewById(R.id.txt_Record)
        this.lbl_Record = navigationView.getHeaderView(0).findViewById(R.id.lbl_Record)
        this.txt_InPlay = navigationView.getHeaderView(0).findViewById(R.id.txt_InPlay)
        this.lbl_InPlay = navigationView.getHeaderView(0).findViewById(R.id.lbl_InPlay)
        this.txt_Balance = navigationView.getHeaderView(0).findViewById(R.id.txt_Balance)
        this.lbl_Balance = navigationView.getHeaderView(0).findViewById(R.id.lbl_Balance)

        // The profile request is started here, but Retrofit delivers its callback later on the
        // main thread, after onCreate has returned. So the header fields that loadMenuProfile
        // writes are already bound by then.
        loadUserProfile()

        // Search stays hidden until menu item 3 or 5 shows it; every menu tap hides it again
        // first.
        btnSearch.visibility = View.GONE;
        txt_Search.addTextChangedListener(this);

        pbar = findViewById(R.id.pbar)
        drawer = findViewById(R.id.drawer_layout)
        toolbar = findViewById(R.id.toolbar)
        menuimg = findViewById(R.id.menuimg)


        toolbar_titleview = findViewById(R.id.LL_Title)
        toolbar_title = findViewById(R.id.toolbar_title)
        toolbar_title1 = findViewById(R.id.toolbar_title1)
        toolbar_teamview = findViewById(R.id.LL_Title_Team)
        toolbar_team1 = findViewById(R.id.toolbar_team1)
        toolbar_team2 = findViewById(R.id.toolbar_team2)
        toolbar_title2 = findViewById(R.id.toolbar_title2)

        // Menu setup
        rvItems = navigationView.getHeaderView(0).findViewById(R.id.rvItems)
        val rLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvItems.layoutManager = rLayoutManager
        // The menu adapter is kept in the static FirebaseUtiles.menyAdapter and reports each tap
        // to actionCallBack with the item's index.
        FirebaseUtiles.menyAdapter = MenuAdapter(this@MainActivity, actionCallBack)

        rvItems.adapter = FirebaseUtiles.menyAdapter
        toolbar_teamview.visibility = View.GONE
        toolbar_titleview.visibility = View.VISIBLE
        toolbar_title1.visibility = View.GONE
        setSupportActionBar(toolbar)
        // The action bar title is left blank. The visible title is toolbar_title, which
        // changeFragment sets.
        supportActionBar!!.title = ""
        toggle = ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)

        // With the drawer indicator off, the toggle shows the menu_back icon set below and sends
        // taps to the toolbar navigation listener instead of opening the drawer by itself.
        toggle.isDrawerIndicatorEnabled = false
        drawer.addDrawerListener(toggle)
        toggle.syncState()
        toggle.getDrawerArrowDrawable().setColor(resources.getColor(R.color.colorthree))

        // The friend chat service starts 3 seconds after creation. It uses the application
        // context, which stays valid even if this activity has finished by then.
        Handler().postDelayed({ ServiceUtils.startServiceFriendChat(applicationContext) }, 3000)


        // The back icon walks the attached fragments in order and acts on the first one it
        // recognises. Pick, odds, matchup and picked screens return to the selected sport,
        // GamesMainFragment returns to MainFragment, and Settings opened from the feed returns to
        // the feed. The START drawer opens only when no fragment matches.
        toggle.setToolbarNavigationClickListener{
            var showOpenDrawer = true
            for(fragment:Fragment in supportFragmentManager.fragments) {
                if(fragment is MakeAPickFragment ||
                    fragment is OddsFragment ||
                    fragment is MatchupFragment ||
                    fragment is PickedFragment) {
                    menuimg.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.menu))
                    menuimg.visibility = View.VISIBLE
                    toolbar_teamview.visibility = View.GONE
                    toolbar_titleview.visibility = View.VISIBLE
                    toolbar_title1.visibility = View.GONE
                    // Go back to model's specific sport fragment
                    val bundle = Bundle()
                    bundle.putString("sport_name", itemList[value].name)
                    bundle.putString("game_name", itemList[value].request_name)
                    bundle.putString("game_id", itemList[value].id)
                    bundle.putStringArrayList("sub_menu", itemList[value].sub_menus as ArrayList<String>)
                    val frag = GamesMainFragment()
                    changeFragment(frag, "GamesMain", bundle, itemList[value].name)
                    adapter.setSelectItem(value)
                    showOpenDrawer = false
                    break
                } else if (fragment is GamesMainFragment) {
                    menuimg.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.menu))
                    menuimg.visibility = View.VISIBLE
                    toolbar_teamview.visibility = View.GONE
                    toolbar_titleview.visibility = View.VISIBLE
                    toolbar_title1.visibility = View.GONE
                    val bundle = Bundle()
                    changeFragment(MainFragment(), "Main", bundle, "SPORTS")
                    adapter.setSelectItem(value)
                    showOpenDrawer = false
                    break
                }
                else if(fragment is SettingsFragment){
                    // Settings opened any other way leaves the flag at 0, so the loop goes on and
                    // the drawer opens as usual.
                    if(setting_selected==1) {
                        setting_selected=0
                        actionCallBack.onClick(4)
                        showOpenDrawer = false
                        break
                    }
                }
            }

            if(showOpenDrawer) {
                drawer.openDrawer(GravityCompat.START)
            }
            checkVisibility()
        }
        toggle.setHomeAsUpIndicator(R.drawable.menu_back)

        // Returning false means a tapped menu item is not shown as selected. Navigation from this
        // drawer goes through the lists in its header instead.
        nav_view1.setNavigationItemSelectedListener {
            false
        }

        mDrawerList = nav_view1.getHeaderView(0).findViewById(R.id.left_drawer)

        // The list size changes each time the sports arrive or a menu item rewrites the rows, so
        // fixed size is off.
        mDrawerList.setHasFixedSize(false)

        val layoutManager = LinearLayoutManager(this@MainActivity)
        mDrawerList.layoutManager = layoutManager

        // The menu icon does different things depending on the screen. On notifications it deletes
        // them all, and on the offers feed it opens Settings and marks setting_selected so the
        // back icon can return. The drawer-open call sits inside the loop, so it runs once for
        // each fragment checked before a match, and not at all when no fragment is attached.
        menuimg.setOnClickListener{
            for (fragment:Fragment in supportFragmentManager.fragments) {
                if(fragment is NotificationsFragment) {
                    fragment.deleteAllNotifications()
                    break
                } else if (fragment is FeedFragment) {
                    setting_selected=1
                    actionCallBack.onClick(8)
                    break
                }
                drawer.openDrawer(nav_view1)
            }
        }

        // A token is fetched only when none is saved. The new token is stored locally and, when a
        // user is saved, also written as fcm under users/<user_id> in the Realtime Database.
        val fcmToken = SharedPrefs.getFCM(this@MainActivity)
        if (fcmToken.isEmpty()) {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener{ task ->
                if(task.isSuccessful) {
                    SharedPrefs.saveFCM(this@MainActivity, task.result as String)
                    val loginUser = SharedPrefs.getUserData(this@MainActivity)
                    val map = HashMap<String, Any>()
                    map["fcm"] = task.result!!
                    if (loginUser != null) {
                        FirebaseDatabase.getInstance().reference.child("users")
                            .child(loginUser.user_id).updateChildren(map).addOnCompleteListener {
                                Log.d(TAG, "onComplete: ")
                            }
                    }
                }
            }
        }

        // The banner commits its own replace transaction instead of calling changeFragment, so the
        // toolbar title is set here by hand before the pick sheet opens, and then the banner hides
        // itself.
        openPicks = findViewById(R.id.LL_No_Picks)
        if (openPicks != null) {
            openPicks!!.setOnClickListener{
                menuimg.visibility = View.INVISIBLE
                toolbar_teamview.visibility = View.GONE
                toolbar_titleview.visibility = View.VISIBLE
                toolbar_title1.visibility = View.GONE
                toolbar_title.text = "PICK SHEET"
                val frag = PickedFragment()
                val ft: FragmentTransaction = supportFragmentManager.beginTransaction()
                ft.replace(R.id.frames, frag, "mypick")
                ft.commit()
                openPicks?.visibility = View.GONE
            }
        }

        // The adapter starts with no rows and the current value as its selection. getsports later
        // fills it and attaches it to mDrawerList.
        val drawerItems: ArrayList<eventItem> = ArrayList()
        adapter = SideDrawerAdapter(this, drawerItems, value)

        // Both sports requests run at the same time and share pbar, so whichever one finishes
        // first hides it.
        getsports("Main")
        getSportsForBettingModel()

        changeFragment(MainFragment(), "Main", Bundle(), "SPORTS")

        pickViewModel.loadAllFreshPicks()
        // The banner shows only when the fresh picks list is not empty and the fragment tagged
        // GamesMain or Pick is visible. For example, two fresh picks while MainFragment is showing
        // keep it hidden.
        pickViewModel.freshPicksLiveData.observe(this, {
            val popupFragmentGames = supportFragmentManager.findFragmentByTag("GamesMain")
            val popupFragmentPick = supportFragmentManager.findFragmentByTag("Pick")
            if(it.isNotEmpty() && ( ((popupFragmentGames != null) && popupFragmentGames.isVisible)
                        || ((popupFragmentPick != null) && popupFragmentPick.isVisible) )
            ) {
                openPicks?.visibility = View.VISIBLE
            }
            else {
                openPicks?.visibility = View.GONE
            }
        })

        // The upload button on the profile header starts the gallery pick; the chosen image
        // returns through onActivityResult.
        btnUploadProfileImg.setOnClickListener {
            showPictureDialog()
        }
    }

    /**
     * Loads the sports list. It fills itemList, the parallel name list and drawerItem, then hands
     * the rows to the adapter and attaches it, so mDrawerList shows nothing until this call
     * succeeds.
     */
    private fun getsports(forFrag:String){
        pbar.visibility = View.VISIBLE
        val sportsCall = apiInterface.getallsports()
        sportsCall.enqueue(object : Callback<SportsResponse> {
            @SuppressLint("NotifyDataSetChanged")
            override fun onResponse(call: Call<SportsResponse>, response: Response<SportsResponse>) {
                // Callbacks arrive after the request finishes. If the activity is finishing by
                // then, they return before touching its views.
                if (isFinishing) return

                if (response.isSuccessful) {
                    pbar.visibility = View.GONE
                    Log.d("TAG", ""+response.code())
                    val sportsResponce = response.body()
                    itemList = sportsResponce!!.data
                    list = ArrayList()
                    for (i in itemList.indices) {
                        list.add(itemList[i].name)
                    }

                    drawerItem = ArrayList()
                    for (i in itemList.indices) {
                        val eventItem = eventItem(itemList[i].id,itemList[i].name,itemList[i].request_name,
                            itemList[i].image_link, itemList[i].sub_menus)
                        drawerItem.add(eventItem)
                    }

                    // Attaching the adapter happens only here, after its rows are replaced with
                    // the new sport rows.
                    adapter.setItemList(drawerItem)
                    mDrawerList.adapter = adapter

                }
                else {
                    pbar.visibility = View.GONE
                    call.cancel()
                }

            }

            override fun onFailure(call: Call<SportsResponse>, t: Throwable) {
                if (isFinishing) return
                pbar.visibility = View.GONE
                call.cancel()
            }

        })

    }

    /**
     * Same request pattern as getsports, but for the betting model sports. It only fills
     * drawerItemForBettingModel and attaches nothing to a view.
     */
    private fun getSportsForBettingModel(){
        pbar.visibility = View.VISIBLE
        val sportsCall = apiInterface.getSportsForBettingModel()
        sportsCall.enqueue(object : Callback<SportsResponse> {
            @SuppressLint("NotifyDataSetChanged")
            override fun onResponse(call: Call<SportsResponse>, response: Response<SportsResponse>) {
                if (isFinishing) return

                if (response.isSuccessful) {
                    pbar.visibility = View.GONE
                    Log.d("TAG", ""+response.code())
                    val sportsResponce = response.body()
                    // This local itemList shadows the field of the same name, so the field set by
                    // getsports is left unchanged.
                    val itemList = sportsResponce!!.data

                    drawerItemForBettingModel = ArrayList()
                    for (i in itemList.indices) {
                        val eventItem = eventItem(
                            itemList[i].id,
                            itemList[i].name,
                            itemList[i].request_name,
                            itemList[i].image_link,
                            itemList[i].sub_menus
                        )
                        drawerItemForBettingModel.add(eventItem)
                    }

                }
                else {
                    pbar.visibility = View.GONE
                    call.cancel()
                }

            }

            override fun onFailure(call: Call<SportsResponse>, t: Throwable) {
                if (isFinishing) return
                pbar.visibility = View.GONE
                call.cancel()
            }

        })

    }

    /**
     * Opens the pick sheet through changeFragment and hides the banner until the picks observer
     * fires again.
     */
    fun openYourPicks() {
        changeFragment(PickedFragment(),"mypick", Bundle(), "PICK SHEET")
        openPicks?.visibility = View.GONE
    }

    /**
     * Highlights pos in the sports drawer and makes it the current value, so later back navigation
     * returns to that sport.
     */
    fun setSideDrawerSelectedItem(pos: Int) {
        if (adapter != null) {
            adapter.setSelectItem(pos)
            value = pos
        }
    }

    /**
     * Replaces whatever is in frames with frag under tag, after setting the toolbar title and the
     * fragment's arguments. The tag is what findFragmentByTag in the picks observer looks for.
     * commit is asynchronous, so supportFragmentManager.fragments still lists the old fragment
     * until the transaction runs. Nothing happens once the activity is finishing.
     */
    fun changeFragment(frag: Fragment, tag:String, bundle: Bundle, title:String) {
        if (isFinishing) return
        toolbar_title.text = title
        frag.arguments = bundle
        val ft: FragmentTransaction = supportFragmentManager.beginTransaction()
        ft.replace(R.id.frames, frag, tag)
        ft.commit()
    }

    /**
     * Handles a tap on a sports drawer row. It records position as value, closes nav_view1 and,
     * after the delay, opens the screen that fits the kind of fragment that was attached when the
     * tap happened.
     */
    fun onClickCalled(
        position: Int,
        id: String,
        name: String,
        request_name: String,
        subMenu: ArrayList<String>
    ) {
        this.value = position
        drawer.closeDrawer(nav_view1)

        for (fragment:Fragment in supportFragmentManager.fragments) {
            // One delayed task is posted for each attached fragment. Each task decides by the type
            // of the fragment it captured, because the fragment set may have changed by the time it
            // runs 500 ms later, after the drawer has closed. If no fragment matches a branch,
            // that task does nothing.
            Handler().postDelayed(
                {
                    val bundle = Bundle()
                    bundle.putString("sport_name", name)
                    bundle.putString("game_name", request_name)
                    bundle.putString("game_id", id)
                    bundle.putStringArrayList("sub_menu", subMenu)
                    toolbar_teamview.visibility = View.GONE
                    toolbar_titleview.visibility = View.VISIBLE
                    when (fragment) {
                        is GamesMainFragment, is MainFragment, is MakeAPickFragment -> {
                            val frag = GamesMainFragment()
                            // Only the title comes from itemList[position]; the bundle fields come
                            // from the tapped row itself.
                            val title = itemList[position].name.toString()
                            bundle.putInt("SelectedTab", games_selected_tab)
                            changeFragment(frag, "GamesMain", bundle, title)
                        }
                        is LeaderBoardFragment -> {
                            // Leaderboard rows use their own name as the title, except the All row
                            // added by menu item 3, which is titled OVERALL LEADERBOARD.
                            var leaderboardTitle = name
                            if (request_name == "All") {
                                leaderboardTitle = "OVERALL LEADERBOARD"
                            }
                            changeFragment(LeaderBoardFragment(),"Leaderboard", bundle, leaderboardTitle)
                        }
                        is BettingModelMainFragment -> {
                            val modelBundle = Bundle()
                            // The same position is used to index itemList in the games branch and
                            // drawerItemForBettingModel here, so it must be a valid position in
                            // whichever list the drawer was showing.
                            modelBundle.putString("BettingModelID", drawerItemForBettingModel[position].request_name)
                            changeFragment(
                                BettingModelMainFragment(),
                                "bettingModel",
                                modelBundle,
                                "Sports Betting Model"
                            )
                        }
                    }
                },
                500
            )
        }
    }

    private fun showPictureDialog() {
        choosePhotoFromGallery()
    }


    /**
     * Request code that onActivityResult matches to a gallery pick.
     */
    private val GALLERY = 1
    /**
     * Without read permission, it asks for read and write storage under request code 5253 and
     * stops there; onRequestPermissionsResult calls this again once permission is granted. With
     * permission, it opens the media picker for external images.
     */
    fun choosePhotoFromGallery() {
        if(!Constant().checkPermission(applicationContext, Manifest.permission.READ_EXTERNAL_STORAGE)){
            Constant().requestPermission(this,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                5253)
        }
        else {
            picType=0
            val galleryIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            startActivityForResult(galleryIntent, GALLERY)
        }
    }

    private val CAMERA = 2
    /**
     * The camera writes straight into filesDir/profilePics/<user id>.jpg through the FileProvider
     * authority. So profilePicURI already points at the photo when the result comes back, and
     * onActivityResult reuses it.
     */
    private fun takePhotoFromCamera() {
        picType=1
        if(!Constant().checkPermission(applicationContext, Manifest.permission.CAMERA)){
            Constant().requestPermission(this, arrayOf(Manifest.permission.CAMERA), 5253)
        }
        else {
            val file = File(applicationContext.filesDir, "profilePics")
            val realFile = File(file, "${userProfile.id}.jpg")
            try {
                profilePicURI = FileProvider.getUriForFile(applicationContext, "com.zalmerel.app.provider", realFile)
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, profilePicURI)
                startActivityForResult(intent, CAMERA)
            } catch (e1: IOException) {
                e1.printStackTrace()
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
        }
    }

    /**
     * Runs the picker chosen by picType again once the first requested permission is granted. A
     * denial, or an empty result from a cancelled request, does nothing.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 5253 && grantResults.isNotEmpty()
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (picType == 0) {
                choosePhotoFromGallery()
            } else {
                takePhotoFromCamera()
            }
        }
    }

    fun callPaypalPayment(price: String, currency: String, shortDes: String) {

    }

    /**
     * A cancelled result ends here for every request code. For GALLERY and CAMERA, a progress
     * dialog opens, the URI is resolved to a file path and uploaded; uploadImageFile or the catch
     * block closes the dialog again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_CANCELED) {
            return
        }
        if (requestCode == GALLERY || requestCode == CAMERA) {
            if (data != null) {
                try {
                    Utils_Progress.showDialog(this)
                    // Only a gallery result replaces profilePicURI. A camera result keeps the URI
                    // set before capture.
                    if(requestCode == GALLERY && data.data != null) {
                        profilePicURI = data.data!!
                    }
                    val path = ImageFilePath.getPath(applicationContext, profilePicURI)
                    uploadImageFile(path)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Utils_Progress.closeDialog()
                }
            }
        }
        else if ( requestCode == 991) {
            // Google Pay results. On success, the PaymentData goes to a
            // BettingModelPurchaseFragment nested inside BettingModelMainFragment; on error, the
            // status code goes to a BettingModelPurchaseFragment found among the top-level
            // fragments.
            val fragmentList = supportFragmentManager.fragments
            when (resultCode) {
                RESULT_OK -> {
                    if ( data != null ) {
                        for(mainBettingModelFragment in fragmentList) {
                            if(mainBettingModelFragment is BettingModelMainFragment) {
                                for(fragment in mainBettingModelFragment.childFragmentManager.fragments) {
                                    if (fragment is BettingModelPurchaseFragment) {
                                        // When the intent holds no payment data, break leaves the
                                        // inner loop without calling the fragment.
                                        val paymentData = PaymentData.getFromIntent(data) ?: break
                                        fragment.handlePaymentSuccess(paymentData)
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
                AutoResolveHelper.RESULT_ERROR -> {
                    val status = AutoResolveHelper.getStatusFromIntent(data)
                    if (status != null) {
                        for (fragment in fragmentList) {
                            if (fragment is BettingModelPurchaseFragment
                            ) {
                                fragment.handleError(status.statusCode)
                                break
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The launcher is registered while the activity is being constructed, because
     * registerForActivityResult has to be called before the activity is started. Its callback only
     * logs outcomes other than OK.
     */
    val startForResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {

        } else if (result.resultCode == RESULT_CANCELED) {
            Log.i("sampleapp", "The user canceled.")
        } else {
            Log.i("sampleapp", "Invalid payment / config set")
        }
    }

    /**
     * Rejects files over 1024 KB before sending anything and closes the progress dialog. Integer
     * division truncates, so 1,049,599 bytes counts as 1024 KB and passes, while 1,536,000 bytes
     * is 1500 KB and is refused.
     */
    private fun uploadImageFile(filePath: String) {
        val file = File(filePath)
        val fileSize = file.length() / 1024 // Size in KB's
        if(fileSize > 1024) {
            Toast.makeText(this@MainActivity, "Image size is too big", Toast.LENGTH_SHORT).show()
            Utils_Progress.closeDialog()
            return
        }
        // Sends a multipart request: the image as the avatar part, plus the user id and the
        // picture type avatar as plain text parts.
        val requestFile = file.asRequestBody("image/*".toMediaTypeOrNull())
        val body = MultipartBody.Part.createFormData("avatar", file.name, requestFile)
        val userId = userProfile.id.toRequestBody("text/plain".toMediaTypeOrNull())
        val pictureType = "avatar".toRequestBody("text/plain".toMediaTypeOrNull())

        apiInterface.uploadProfileImage(userId, body, pictureType).enqueue(object :
            Callback<GeneralResponse> {
            @SuppressLint("SetTextI18n")
            override fun onResponse(call: Call<GeneralResponse>, response: Response<GeneralResponse>) {
                if (isFinishing) return

                if(response.isSuccessful) {
                    // status is a string compared with "true". On success, loadUserProfile fetches
                    // the record again so the header picks up the new image link; otherwise the
                    // server's message is shown.
                    val r = response.body()!!
                    if (r.status.equals("true")) {
                        loadUserProfile()
                    }
                    else {
                        Toast.makeText(this@MainActivity, r.message, Toast.LENGTH_SHORT).show()
                    }
                    Utils_Progress.closeDialog()
                }
                else {
                    Utils_Progress.closeDialog()
                }
            }

            override fun onFailure(call: Call<GeneralResponse>, t: Throwable) {
                if (isFinishing) return
                Log.e("UploadImgError", t.localizedMessage)
                Utils_Progress.closeDialog()
            }
        })

    }

    /**
     * With the START drawer open, back only closes it. Otherwise it follows the toolbar back icon
     * for pick, odds, matchup and picked screens and for GamesMainFragment, with no Settings case,
     * and falls through to the default back action instead of opening the drawer. checkVisibility
     * runs on every path.
     */
    override fun onBackPressed() {
        if(!drawer.isDrawerOpen(GravityCompat.START)) {
            var doNotClose = false
            for (fragment:Fragment in supportFragmentManager.fragments) {
                when (fragment) {
                    is MakeAPickFragment, is OddsFragment, is MatchupFragment, is PickedFragment -> {
                        menuimg.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.menu))
                        menuimg.visibility = View.VISIBLE
                        toolbar_teamview.visibility = View.GONE
                        toolbar_titleview.visibility = View.VISIBLE
                        toolbar_title1.visibility = View.GONE
                        // Go back to model's specific sport fragment
                        val bundle = Bundle()
                        bundle.putString("sport_name", itemList[value].name)
                        bundle.putString("game_name", itemList[value].request_name)
                        bundle.putString("game_id", itemList[value].id)
                        bundle.putStringArrayList(
                            "sub_menu",
                            itemList[value].sub_menus as ArrayList<String>
                        )
                        val frag = GamesMainFragment()
                        changeFragment(frag, "GamesMain", bundle, itemList[value].name)
                        doNotClose = true
                        break
                    }
                    is GamesMainFragment -> {
                        menuimg.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.menu))
                        menuimg.visibility = View.VISIBLE
                        toolbar_teamview.visibility = View.GONE
                        toolbar_titleview.visibility = View.VISIBLE
                        toolbar_title1.visibility = View.GONE
                        val bundle = Bundle()
                        changeFragment(MainFragment(), "Main", bundle, "SPORTS")
                        adapter.setSelectItem(value)
                        doNotClose = true
                        break
                    }
                }
            }
            if(!doNotClose)  {
                super.onBackPressed()
            }
        }
        else {
            drawer.closeDrawer(GravityCompat.START)
        }
        checkVisibility()
    }

    /**
     * show is a View visibility constant such as View.VISIBLE or View.GONE, applied to the menu
     * icon as is.
     */
    fun showHamburgerMenu(show:Int) {
        menuimg.visibility = show
    }

    /**
     * Returns to the selected sport's games screen, rebuilt from itemList[value]. It does nothing
     * until getsports has filled itemList.
     */
    fun goHome(){
        if (::itemList.isInitialized) {
            menuimg.setImageDrawable(resources.getDrawable(R.drawable.menu))
            menuimg.visibility = View.VISIBLE
            toolbar_teamview.visibility = View.GONE
            toolbar_titleview.visibility = View.VISIBLE
            toolbar_title1.visibility = View.GONE
            // Go back to model's specific sport fragment
            val bundle = Bundle()
            bundle.putString("sport_name", itemList[value].name)
            bundle.putString("game_name", itemList[value].request_name)
            bundle.putString("game_id", itemList[value].id)
            bundle.putStringArrayList("sub_menu", itemList[value].sub_menus as ArrayList<String>)
            val frag = GamesMainFragment()
            changeFragment(frag, "GamesMain", bundle, itemList[value].name)
            checkVisibility()
        }
    }

    /**
     * Opens another user's picks with their id in the bundle. The title is the upper-cased name
     * plus PICKS, so bettor becomes BETTOR PICKS.
     */
    fun goMyPicks(UserID:String, Username:String) {
        menuimg.visibility = View.INVISIBLE
        toolbar_teamview.visibility = View.GONE
        toolbar_titleview.visibility = View.VISIBLE
        toolbar_title1.visibility = View.GONE
        // Go back to MyPicks Fragment
        val bundle = Bundle()
        bundle.putString("UserID", UserID)
        val frag = MyPicksFragment()
        changeFragment(frag, "mypicks", bundle, "${Username.uppercase(Locale.getDefault())} PICKS")
        checkVisibility()
    }

    /**
     * Takes the user id from the stored profile JSON, or from user_id when no profile is stored,
     * and fetches api/get_user_record/<id>. A missing body or missing data ends the callback with
     * no change, and a failure is only logged.
     */
    fun loadUserProfile() {
        Constant.editor = Constant.sharedpreferences.edit()
        val userJson: String? = Constant.sharedpreferences.getString("user_profile", "")
        var userID: String
        if (userJson != "") {
            val user = Gson().fromJson(userJson, UserLogin::class.java)
            userID = user.id
        }
        else {
            userID = Constant.sharedpreferences.getString("user_id", "").toString()
        }

        val get_user_record_url = "api/get_user_record/${userID}"
        // A new client is created here, so this method does not depend on apiInterface having been
        // set earlier.
        apiInterface = APIClient.getClient().create(APIInterface::class.java)
        val call: Call<LoginResponce> = apiInterface.get_user_record(get_user_record_url)

        call?.enqueue(object : Callback<LoginResponce> {
            override fun onFailure(call: Call<LoginResponce>, t: Throwable) {
                Log.d("Test", t.localizedMessage)
            }


            override fun onResponse(call: Call<LoginResponce>, response: Response<LoginResponce>) {
                if (isFinishing) return

                val data = response.body() ?: return
                val dataResponse = data.data ?: return
                if (response.isSuccessful) {
                    val text = Gson().toJson(dataResponse)
                    Constant.editor.putString("user_profile", text)
                    // commit writes the JSON before loadMenuProfile, on the next line, reads it
                    // back from the same preferences.
                    Constant.editor.commit()
                    loadMenuProfile()
                }
            }
        })
    }

    /**
     * Parses user_profile into userProfile and fills the profile header from it. Picasso shows
     * icon1 while the image loads and if loading fails. It then reloads the user list for search
     * and returns the parsed profile.
     */
    @SuppressLint("SetTextI18n")
    fun loadMenuProfile() :UserLogin{
        val userJson: String? = Constant.sharedpreferences.getString("user_profile", "")
        userProfile = Gson().fromJson(userJson, UserLogin::class.java)
        un.text = userProfile.name
        // data is read by position: index 0 fills the record pair, 1 the in-play pair and 2 the
        // balance pair, so the stored profile needs at least three entries.
        txt_Record.text = userProfile.data[0].f_value
        lbl_Record.text = userProfile.data[0].f_name
        txt_InPlay.text = userProfile.data[1].f_value
        lbl_InPlay.text = userProfile.data[1].f_name
        txt_Balance.text = userProfile.data[2].f_value
        lbl_Balance.text = userProfile.data[2].f_name

        Picasso.get().load(userProfile.image_link)
            .placeholder(R.drawable.icon1) // optional
            .error(R.drawable.icon1) // optional
            .into(this@MainActivity.img_icon)

        getUsers()

        return userProfile
    }

    /**
     * Reads the whole users node once and keeps everyone whose user_id differs from the signed-in
     * id. It then installs a new adapter over filteredList, so results show up as the search text
     * changes. A cancelled read is ignored.
     */
    fun getUsers() {
        FirebaseDatabase.getInstance().reference.child("users").addListenerForSingleValueEvent(object: ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                usersList.clear()
                for (snapshot in dataSnapshot.children) {
                    val currentUser: User = snapshot.getValue(User::class.java)!!
                    // Filtering uses userProfile.id, which loadMenuProfile always sets before it
                    // calls this method.
                    if(currentUser.user_id != userProfile.id) {
                        usersList.add(currentUser)
                    }
                }
                RV_Users_Main.layoutManager = LinearLayoutManager(this@MainActivity)
                RV_Users_Adapter = MenuUsersAdapter(this@MainActivity, filteredList)
                RV_Users_Main.adapter = RV_Users_Adapter
            }

            override fun onCancelled(databaseError: DatabaseError) {}
        })
    }

    /**
     * Each text change clears the results. For non-empty text it matches usernames
     * case-insensitively by substring, so ab matches crab_7 and AbleFan. It stops after 20 matches
     * and shows the results in place of the sports list; empty text restores the list.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        filteredList.clear()
        if ((s != null) && (s.isNotEmpty())) {
            val query = s.toString().lowercase(Locale.getDefault())
            // Assigning ConstraintLayout params means btnSearch's parent has to be a
            // ConstraintLayout. MATCH_PARENT height lets the results fill the header while a
            // search is active.
            btnSearch.layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )
            RV_Users_Main.visibility = View.VISIBLE
            mDrawerList.visibility = View.GONE
            var resultCount = 0
            for (user in usersList) {
                // Users stored without a username are skipped, so they never appear in results.
                if(user.username == null) continue
                if(user.username.lowercase(Locale.getDefault()).contains(query)) {
                    filteredList.add(user)
                    resultCount++
                }
                // The count only goes up on a match, so the loop ends after the twentieth match,
                // not after twenty users checked.
                if(resultCount == 20) break
            }
            // Before getUsers has installed an adapter, this is skipped. The matches stay in
            // filteredList and show up once the adapter is created over it.
            RV_Users_Adapter?.notifyDataSetChanged()
        }
        else {
            btnSearch.layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            RV_Users_Main.visibility = View.GONE
            mDrawerList.visibility = View.VISIBLE
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }

    /**
     * Handles menu taps by index, 0 to 9. It is built while the activity is constructed, so it is
     * ready when onCreate hands it to MenuAdapter. No branch runs until userProfile is loaded, but
     * the drawer still closes and picks reload on every tap.
     */
    private var actionCallBack = MenuAdapter.ActionCallBack { i ->
        if (::userProfile.isInitialized) {
            // Every tap hides search first; only items 3 and 5 show it again.
            btnSearch.visibility = View.GONE
            when (i) {
                0 -> {
                    // Sports home: restores the sports rows and strips the three extra rows that
                    // item 3 adds, then shows MainFragment.
                    this@MainActivity.value = 0
                    txt_Search.setText("")
                    menuimg.setImageDrawable(ContextCompat.getDrawable(this@MainActivity, R.drawable.menu))
                    menuimg.visibility = View.VISIBLE
                    toolbar_teamview.visibility = View.GONE
                    toolbar_titleview.visibility = View.VISIBLE
                    toolbar_title1.visibility = View.GONE
                    // drawerItem is still unset if getsports has not succeeded yet; the empty list
                    // avoids the lateinit exception.
                    if (!::drawerItem.isInitialized){
                        drawerItem = ArrayList<eventItem>()
                    }
                    adapter.setItemList(drawerItem)
                    // The extra leaderboard entries are matched by identity, as they are created from literals
                    for (index in 0..adapter.dataSource.size - 1) {
                        val item = adapter.dataSource.get(index)
                        if (item.request_name === "All") {
                            adapter.dataSource.remove(item)
                            break
                        }
                    }
                    // Breaking right after the remove ends the loop before its index range, which
                    // was fixed at the old size, can run past the shortened list.
                    for (index in 0..adapter.dataSource.size - 1) {
                        val item = adapter.dataSource.get(index)
                        if (item.request_name === "teasers") {
                            adapter.dataSource.remove(item)
                            break
                        }
                    }
                    for (index in 0..adapter.dataSource.size - 1) {
                        val item = adapter.dataSource.get(index)
                        if (item.request_name === "parlays") {
                            adapter.dataSource.remove(item)
                            break
                        }
                    }
                    adapter.notifyDataSetChanged()
                    changeFragment(MainFragment(), "Main", Bundle(), "SPORTS")
                    checkVisibility()
                }
                1 -> {
                    // The signed-in user's picks. Unlike goMyPicks, no UserID goes into the
                    // bundle; the title follows the same pattern, so bettor gives BETTOR PICKS.
                    var toolbarTitle = userProfile.name.uppercase(Locale.getDefault())
                    toolbarTitle += " PICKS"
                    menuimg.visibility = View.INVISIBLE
                    toolbar_teamview.visibility = View.GONE
                    toolbar_titleview.visibility = View.VISIBLE
                    toolbar_title1.visibility = View.GONE
                    // Go back to MyPicks Fragment
                    val bundle = Bundle()
                    val frag = MyPicksFragment()
                    changeFragment(frag, "mypicks", bundle, toolbarTitle)
                    checkVisibility()
                }
                2 -> {
                    menuimg.visibility = View.INVISIBLE
                    toolbar_teamview.visibility = View.GONE
                    toolbar_titleview.visibility = View.VISIBLE
                    toolbar_title1.visibility = View.GONE
                    changeFragment(ContestsFragment(),"contests", Bundle(), "CONTESTS")
                    checkVisibility()
                }
                // Overall leaderboard: the sports rows plus an OVERALL LEADERBOARD row at the top
                // and Teasers and Parlays rows at the end. The extra rows are added only when no
                // All row is found, so tapping again does not duplicate them.
                3 -> {
                    this@MainActivity.value = 0
                    menuimg.setImageDrawable(ContextCompat.getDrawable(this@MainActivity, R.drawable.menu))
                    menuimg.visibility = View.VISIBLE
                    toolbar_teamview.visibility = View.GONE
                    toolbar_titleview.visibility = View.VISIBLE
                    toolbar_title1.visibility = View.GONE

                    if (!::drawerItem.isInitialized){
                        drawerItem = ArrayList<eventItem>()
                    }

                    adapter.setItemList(drawerItem)

                    // The search uses the same identity test as item 0, so it only finds the row
                    // created by the literal below.
                    var tagFound = false
                    for (index in 0..adapter.dataSource.size - 1) {
                        if (adapter.dataSource.get(index).request_name === "All") {
                            tagFound = true
                            break
                        }
                    }

                    if (!tagFound) {
                        // These literals are the rows that item 0 removes by identity;
                        // onClickCalled compares All by equality to pick the leaderboard title.
                        val item = eventItem("All", "OVERALL LEADERBOARD", "All", "", emptyList())
                        adapter.dataSource.add(0, item)
                        val item1 = eventItem("All", "Teasers", "teasers", "", emptyList())
                        val item2 = eventItem("All", "Parlays", "parlays", "", emptyList())
                        adapter.dataSource.add(item1)
                        adapter.dataSource.add(item2)
                        adapter.notifyDataSetChanged()
                    }

                    // setting search visibility to visible
                    btnSearch.visibility = View.VISIBLE

                    val bundle = Bundle()
                    bundle.putString("game_name", "ALL")
                    bundle.putString("game_id", "All")
                    changeFragment(LeaderBoardFragment(),"Leaderboard", bundle, "OVERALL LEADERBOARD")
                    checkVisibility()
                }
                // Special offers feed with request name sportsbook-promos. The settings icon is
                // loaded and tinted, but the icon and the whole title bar are hidden for this
                // screen.
                4 -> {
                    val bundle = Bundle()
                    bundle.putString("sport_name", "")
                    bundle.putString("game_name", "sportsbook-promos")
                    bundle.putString("game_id", "")
                    menuimg.setImageDrawable(ContextCompat.getDrawable(this@MainActivity, R.drawable.setting))
                    menuimg.setColorFilter(ContextCompat.getColor(this@MainActivity, R.color.colorthree))
                    menuimg.visibility = View.GONE
                    toolbar_teamview.visibility = View.GONE
                    toolbar_titleview.visibility = View.GONE
                    toolbar_title1.visibility = View.GONE
                    changeFragment(FeedFragment(), "Offers", bundle, "SPECIAL OFFERS")
                    checkVisibility()
                }
                // Following: the sports list is emptied and search is shown, so the drawer offers
                // only the user search.
                5 -> {
                    menuimg.setImageDrawable(ContextCompat.getDrawable(this@MainActivity, R.drawable.menu))
                    menuimg.visibility = View.VISIBLE
                    toolbar_teamview.visibility = View.GONE
                    toolbar_titleview.visibility = View.VISIBLE
                    toolbar_title1.visibility = View.GONE
                    adapter.setItemList(ArrayList())
                    adapter.notifyDataSetChanged()
                    // setting search visibility to visible
                    btnSearch.visibility = View.VISIBLE

                    changeFragment(FollowingFragment(),"Following", Bundle(), "FOLLOWING")
                    checkVisibility()
                }
                6 -> {
                    menuimg.setImageDrawable(ContextCompat.getDrawable(this@MainActivity, R.drawable.menuicon1))
                    menuimg.visibility = View.INVISIBLE
                    toolbar_teamview.visibility = View.GONE
                    toolbar_titleview.visibility = View.VISIBLE
                    toolbar_title1.visibility = View.GONE
                    changeFragment(MessageFragment(),"Messages", Bundle(), "MESSAGES")
                    checkVisibility()
                }
                // Notifications: the delete icon it shows is the one whose tap, handled in
                // onCreate, calls deleteAllNotifications.
                7 -> {
                    menuimg.setImageDrawable(ContextCompat.getDrawable(this@MainActivity, R.drawable.delete))
                    menuimg.setColorFilter(ContextCompat.getColor(this@MainActivity, R.color.colorthree))
                    menuimg.visibility = View.VISIBLE
                    toolbar_teamview.visibility = View.GONE
                    toolbar_titleview.visibility = View.VISIBLE
                    toolbar_title1.visibility = View.GONE
                    changeFragment(NotificationsFragment(),"Notifications", Bundle(), "NOTIFICATIONS")
                    checkVisibility()
                }
                // Settings opened from the menu leaves setting_selected at 0, so the back icon
                // opens the drawer instead of returning to the feed.
                8 -> {
                    menuimg.visibility = View.INVISIBLE
                    toolbar_teamview.visibility = View.GONE
                    toolbar_titleview.visibility = View.VISIBLE
                    toolbar_title1.visibility = View.GONE
                    changeFragment(SettingsFragment(),"Settings", Bundle(), "SETTINGS")
                    checkVisibility()
                }
                // Logs out with the stored id and email; the screen changes only if the server
                // confirms.
                9 -> logout(userProfile.id, userProfile.email)
            }
        }
        // The START drawer closes even when the tap was ignored because userProfile is not loaded
        // yet.
        drawer.closeDrawer(GravityCompat.START)
        checkVisibility()
    }

    /**
     * One drawer row. The constructor's name and id are stored as game_name and game_id, and
     * request_name is the field that onClickCalled and the extra leaderboard rows match on.
     */
    class eventItem(id:String, name:String, request_name: String, image_link: String, sub_menus:List<String>) {
        var request_name:String
        var game_name:String
        var game_id:String
        lateinit var sub_menus:List<String>
        var image_link:String

        init {
            this.image_link = image_link
            this.request_name = request_name
            this.game_name = name
            this.game_id = id
            this.sub_menus = sub_menus
        }
    }

    /**
     * Calls the logout endpoint. When status is true, it stops the chat service, sets LOGIN to
     * false, deletes the FCM token on a separate thread, opens LoginActivity and finishes this
     * activity. The server's message is shown in either case, and a false status keeps the user on
     * this screen.
     */
    private fun logout(userid:String, email:String) {
        pbar.visibility = View.VISIBLE
        val call = apiInterface.logout(email, userid)

        call.enqueue(object : Callback<LoginResponce> {
            @SuppressLint("UseRequireInsteadOfGet")
            override fun onResponse(call: Call<LoginResponce>, response: Response<LoginResponce>) {
                if (isFinishing) return

                if (response.isSuccessful) {
                    pbar.visibility = View.GONE
                    val loginResponce = response.body() ?: return
                    Toast.makeText(this@MainActivity, loginResponce.message, Toast.LENGTH_SHORT).show()
                    // String.toBoolean is true only for "true" in any letter case, so TRUE logs
                    // out while 1 does not.
                    if (loginResponce.status.toBoolean()) {
                        try {
                            ServiceUtils.stopServiceFriendChat(applicationContext, true)
                            Constant.editor.putBoolean("LOGIN", false)
                            Constant.editor.commit()
                            checkVisibility()
                            // Token deletion runs on its own thread and is not awaited, so the
                            // login screen may open before it completes.
                            Thread {
                                Log.d("Deleting InstanceID", "Deleted"
                                )
                                FirebaseMessaging.getInstance().deleteToken()
                            }.start()
                            startActivity(Intent(this@MainActivity, LoginActivity::class.java))
                            finish()

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                else {
                    Toast.makeText(this@MainActivity, "Unable to update email right now. Please try again later.", Toast.LENGTH_SHORT).show()
                    pbar.visibility = View.GONE
                    call.cancel()
                }
            }

            override fun onFailure(call: Call<LoginResponce>, t: Throwable) {
                if (isFinishing) return
                Toast.makeText(this@MainActivity, "Unable to update email right now. Please try again later.", Toast.LENGTH_SHORT).show()
                pbar.visibility = View.GONE
                call.cancel()
            }
        })
    }

    companion object {
        /**
         * Log tag used by the FCM token update in onCreate.
         */
        private const val TAG = "MainActivity"
    }
}
