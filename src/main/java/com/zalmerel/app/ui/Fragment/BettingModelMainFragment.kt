/*
 * Shows a tabbed screen for one betting model, with five titled tabs, each backed by a child
 * fragment. onCreateView reads the user id from shared preferences and the model id from this
 * fragment's arguments. onViewCreated then builds the tab titles and child fragments as two lists
 * in the same order, so tab position N always shows listFrags[N]. Each time a child is shown, it
 * gets a new bundle that carries those two ids as "ContestID" and "UserID".
 */
package com.zalmerel.app.ui.Fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.google.android.material.tabs.TabLayout
import com.zalmerel.app.Constant
import com.zalmerel.app.R

class BettingModelMainFragment : Fragment() {
    internal var mContext: Context? = null
    internal var userID: String = ""
    internal var bettingModelID: String = ""
    /**
     * Child fragment instances in the same order as tabs; onTabSelected indexes this list by tab
     * position, so both lists must stay the same length.
     */
    var listFrags = arrayListOf<Fragment>()
    var tabs = mutableListOf<String>()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val rootview: View = inflater.inflate(R.layout.fragment_betting_model_main, container, false)
        mContext = context

        // Sets the shared preferences handle on Constant before reading user_id from it; a missing
        // key falls back to the empty default.
        Constant.sharedpreferences = mContext!!.getSharedPreferences(
            "ZalmeRelPrefs",
            Context.MODE_PRIVATE
        )
        userID = Constant.sharedpreferences.getString("user_id","").toString()
        // requireArguments throws if this fragment was created without an arguments bundle.
        bettingModelID = requireArguments().getString("BettingModelID").toString()

        return rootview
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The lists are fields that outlive the view, so without clearing them a recreated view
        // would append a second set of five entries.
        tabs.clear()
        listFrags.clear()
        tabs.add("About")
        tabs.add("Purchase")
        tabs.add("Today's Picks")
        tabs.add("Results")
        tabs.add("Pick History")

        listFrags.add(BettingModelAboutFragment())
        listFrags.add(BettingModelPurchaseFragment())
        listFrags.add(BettingModelTPickFragment())
        listFrags.add(BettingModelResultFragment())
        listFrags.add(BettingModelPHFragment())

        // The tabs and their listener are set up first; the call below then shows the About page
        // directly, without waiting for a tab selection.
        InitTabLayout()

        var bundle = Bundle()
        bundle.putString("ContestID", bettingModelID)
        bundle.putString("UserID", userID)
        changeFragment(listFrags[0],"",bundle)
    }

    private fun CustomTabLayout(tabtext: String): View {

        val view: View = layoutInflater.inflate(R.layout.custom_tab_layout4, null)
        val title: TextView = view.findViewById(R.id.tv_title5)
        title.text = tabtext


        return view
    }

    /**
     * Adds one custom-view tab per title, then registers the listener that swaps in the child
     * fragment at the selected position.
     */
    private fun InitTabLayout() {
        for (i in tabs.indices) {
            val tabOne: TabLayout.Tab = requireView().findViewById<TabLayout>(R.id.tabCategory).newTab()
            tabOne.setCustomView(CustomTabLayout(tabs[i]))
            requireView().findViewById<TabLayout>(R.id.tabCategory).addTab(tabOne)
        }

        requireView().findViewById<TabLayout>(R.id.tabCategory).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The position comes from the TabLayout itself, and a new bundle is built on every
                // selection, so each child gets fresh arguments.
                val pos: Int = requireView().findViewById<TabLayout>(R.id.tabCategory).selectedTabPosition
                var bundle = Bundle()
                bundle.putString("ContestID",bettingModelID)
                bundle.putString("UserID", userID)
                changeFragment(listFrags[pos],"",bundle)
            }
        })

        requireView().findViewById<TabLayout>(R.id.tabCategory)
            .selectTab(requireView().findViewById<TabLayout>(R.id.tabCategory)
                .getTabAt(0))
    }

    /**
     * Gives the fragment its arguments and replaces whatever child sits in fragment_container; the
     * same instances from listFrags are reused on later visits, and commit runs the swap
     * asynchronously.
     */
    fun changeFragment(frag: Fragment, tag: String, bundle: Bundle) {
        frag.arguments = bundle
        val manager: FragmentManager = childFragmentManager
        val ft: FragmentTransaction = manager.beginTransaction()
        ft.replace(R.id.fragment_container, frag, tag)
        ft.commit()
    }
}
