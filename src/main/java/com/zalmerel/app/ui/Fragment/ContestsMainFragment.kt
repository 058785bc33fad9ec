/*
 * Hosts a contest's detail tabs and swaps the matching child fragment into R.id.contents whenever
 * a tab is chosen. It reads the contest ID and type from its arguments and the user ID from shared
 * preferences. onViewCreated then builds the tab titles and child fragments as two parallel lists,
 * so a tab's position is also the index of its fragment. The chosen position is stored in the host
 * ContestDetailsActivity's selectedTab, which is read to restore a tab and written on each
 * selection. Each child gets ContestID and UserID in a fresh Bundle every time it is shown.
 */
package com.zalmerel.app.ui.Fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.zalmerel.app.APIClient
import com.zalmerel.app.APIInterface
import com.zalmerel.app.Constant
import com.zalmerel.app.R
import com.zalmerel.app.ui.Adapter.ContestsAdapter
import com.zalmerel.app.ui.Adapter.PagerAdapter
import com.zalmerel.app.ui.ContestDetailsActivity

class ContestsMainFragment : Fragment() {
    internal var mContext: Context? = null
    lateinit var apiInterface: APIInterface
    lateinit var adapter: ContestsAdapter

    internal var selectedItem: Int = 0
    internal var userID: String = ""
    internal var contestid: String = ""
    internal var contesttype: String = ""
    /**
     * tabs and listFrags are index-aligned: entry i of each describes the same tab, so both must
     * keep the same order and length, five here.
     */
    var tabs: MutableList<String> = ArrayList()
    var listFrags: ArrayList<Fragment> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v: View = inflater.inflate(R.layout.fragment_contests_main, container, false)
        mContext = context
        apiInterface = APIClient.getClient().create(APIInterface::class.java)
        Constant.sharedpreferences = mContext!!.getSharedPreferences("ZalmeRelPrefs", Context.MODE_PRIVATE)

        // The "" default covers a missing key, and toString turns a null result into the text
        // "null".
        userID = Constant.sharedpreferences.getString("user_id", "").toString()
        contestid = requireArguments().getString("ContestID").toString()
        contesttype = requireArguments().getString("ContestType").toString()

        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both lists are cleared first because onViewCreated runs again when the view is
        // recreated; without this they would grow past five entries and the indexes would no
        // longer match the tabs.
        tabs.clear()
        listFrags.clear()
        tabs.add("Rules")
        tabs.add("Today's Picks")
        tabs.add("Leaderboards")
        tabs.add("Pick History")
        tabs.add("Prizes")

        listFrags.add(ContestRulesFragment())
        listFrags.add(ContestTPFragment())
        listFrags.add(ContestLBFragment())
        listFrags.add(ContestPHFragment())
        listFrags.add(ContestPrizesFragment())

        // InitTabLayout adds the tabs and selects the saved one, which fires onTabSelected only
        // when that position is not 0.
        InitTabLayout()

        // The host must be ContestDetailsActivity, and selectedTab must be in 0..4 or
        // listFrags[selectedtab] throws.
        val selectedtab: Int = (activity as ContestDetailsActivity).selectedTab

        val bundle = Bundle()
        bundle.putString("ContestID", contestid)
        bundle.putString("UserID", userID)
        // This explicit swap is what shows the first child when the saved tab is 0, because the
        // first tab added is already selected and no selection event fires for it.
        changeFragment(listFrags[selectedtab], "", bundle)
    }

    /**
     * This changes only the field; a child sees the new ID only through the next Bundle built when
     * a tab is selected.
     */
    fun setUserID(uID: String){
        userID = uID
    }

    fun showPickHistory(uID: String) {
        userID = uID
        // Position 3 is "Pick History". Selecting it runs onTabSelected, which passes the new uID.
        // If tab 3 is already selected, TabLayout reports a reselect instead, and that does
        // nothing here.
        tabCategory.selectTab(tabCategory.getTabAt(3))
    }

    private fun CustomTabLayout(tabText: String): View? {
        // It is inflated with no parent because TabLayout attaches it as the tab's custom view.
        val view: View = layoutInflater.inflate(R.layout.custom_tab_layout4, null)
        val title = view.findViewById<TextView>(R.id.tv_title5)
        title.text = tabText
        return view
    }

    private fun InitTabLayout() {
        for (itab in tabs) {
            val tab = tabCategory.newTab()
            tab.customView = CustomTabLayout(itab)
            tabCategory.addTab(tab)
        }

        // The listener is added after the tabs so that the automatic selection of the first tab
        // does not trigger a fragment swap.
        tabCategory.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Writing the position back to the activity lets a recreated fragment reopen the
                // same tab.
                val selectedtab = tabCategory.selectedTabPosition
                (activity as ContestDetailsActivity).selectedTab = selectedtab

                val bundle = Bundle()
                bundle.putString("ContestID", contestid)
                bundle.putString("UserID", userID)
                changeFragment(listFrags[selectedtab], "", bundle)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })

        tabCategory.selectTab(tabCategory.getTabAt((activity as ContestDetailsActivity).selectedTab))
    }

    private fun InitViewPager(viewPager: ViewPager) {
        val adapter = PagerAdapter(childFragmentManager)
        val selectedtab: Int = (activity as ContestDetailsActivity).selectedTab

        // The range 0..4 is inclusive and covers five entries, so tabs and listFrags must each
        // hold at least five.
        for (i in 0..4) {
            val itab: String = tabs.get(i)
            adapter.addFragment(listFrags[i], itab)
            viewPager.adapter = adapter
        }
        viewPager.adapter = adapter
        viewPager.setCurrentItem(selectedtab)
        viewPager.offscreenPageLimit = 0

        viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            // Writing the position during scrolling makes selectedTab follow the page while it is
            // dragged, not only once it settles.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                (activity as ContestDetailsActivity).selectedTab = position
            }

            override fun onPageSelected(position: Int) {
                (activity as ContestDetailsActivity).selectedTab = position
            }
        })
    }

    /**
     * The same fragment instance from listFrags is reused each time: its arguments are replaced,
     * replace removes whatever R.id.contents holds, and commit runs the swap asynchronously on a
     * later main-thread pass.
     */
    fun changeFragment(frag: Fragment, tag: String, bundle: Bundle) {
        frag.setArguments(bundle)
        val ft = childFragmentManager.beginTransaction()
        ft.replace(R.id.contents, frag, tag)
        ft.commit()
    }

    private val tabCategory: TabLayout get() = requireView().findViewById(R.id.tabCategory)
}
