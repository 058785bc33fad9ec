/*
 * Shows one user's pick history for a contest as a table that loads page by page. The contest and
 * user ids come from the arguments. onViewCreated requests page 1 and installs a scroll listener
 * that asks for each next page, and getHistory's callback turns each reply into rows. The first
 * page with picks goes through InitData, which draws a header row from the reply's fields and then
 * calls addData; later pages go straight to addData, which appends. curInd, loading, hasMore and
 * historyDataModelList hold the paging state shared by the listener and the callbacks, and
 * onCreateView resets all four.
 */
package com.zalmerel.app.ui.Fragment

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.zalmerel.app.APIClient
import com.zalmerel.app.APIInterface
import com.zalmerel.app.Constant
import com.zalmerel.app.R
import com.zalmerel.app.data.model.ContestHistoryResponse
import com.zalmerel.app.data.model.ContestHistoryResponse.Picks
import com.zalmerel.app.interfaces.ScrollViewListener
import com.zalmerel.app.views.ObservableScrollView

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ContestPHFragment : Fragment() {
    internal var mContext: Context? = null
    /**
     * Page number sent to the server; starts at 1 and goes up by one before each scroll-triggered
     * request.
     */
    var curInd = 1
    /**
     * Gate for the scroll listener: a scroll can start another request only while this is true.
     */
    var loading = true
    /**
     * Set false once a reply has no picks, which stops all further paging for this view.
     */
    var hasMore = true

    /**
     * Every pick received so far, across pages; only its size is read, to tell the first page with
     * data from later ones.
     */
    private val historyDataModelList = ArrayList<Picks>()


    lateinit var contestID: String
    lateinit var apiInterface: APIInterface
    lateinit var userID: String

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_contest_history, container, false).apply {
        mContext = this@ContestPHFragment.context
        apiInterface = APIClient.getClient().create(APIInterface::class.java)
        // Assigns the shared preferences object that the parent call below reads user_id from.
        Constant.sharedpreferences = mContext!!.getSharedPreferences("ZalmeRelPrefs", Context.MODE_PRIVATE)
        // Paging state is reset here because the fragment instance can outlive its view, and a new
        // view must start again at page 1 with an empty list.
        curInd = 1
        loading = true
        hasMore = true
        historyDataModelList.clear()

        this@ContestPHFragment.userID=requireArguments().getString("UserID").toString()
        // The call after this line needs the fragment to be a child of a ContestsMainFragment; any
        // other parent, or none, makes the cast throw.
        this@ContestPHFragment.contestID=requireArguments().getString("ContestID").toString()

        (parentFragment as ContestsMainFragment).showPickHistory(Constant.sharedpreferences.getString(
            "user_id", "").toString())

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Page 1 is requested here, before the listener below exists, so this first request does
        // not pass through the loading gate.
        getHistory()
        requireView().findViewById<ObservableScrollView>(R.id.SV_Main).setScrollViewListener(object : ScrollViewListener{
            // Fires on any scroll movement, not only at the end of the content, so while hasMore
            // holds, the first scroll after each reply asks for the next page.
            override fun onScrollChanged(
                scrollView: ObservableScrollView,
                x: Int,
                y: Int,
                oldx: Int,
                oldy: Int
            ){
                // loading stays false from a page request until its reply arrives.
                if(hasMore && loading){
                    loading = false
                    activity!!.runOnUiThread {
                        curInd += 1
                        getHistory()
                    }
                }
            }

        })

        // The show-more button in the layout is not used; only scrolling drives paging.
        requireView().findViewById<Button>(R.id.btn_ShowMore)
            .setVisibility(View.GONE)
    } //onViewCreated

    /**
     * Shows the progress bar and enqueues a request for page curInd; the callback below handles
     * the reply. Example: contestID 12, userID 7 and curInd 3 give
     * api/contest_pick_history?contest_id=12&user_id=7&page=3.
     */
    fun getHistory() {
        requireView().findViewById<ProgressBar>(R.id.pbar).setVisibility(View.VISIBLE)
        val strURL =
            "api/contest_pick_history?contest_id=" + contestID + "&user_id=" + userID + "&page=" + curInd
        val call =
            apiInterface.get_contest_history(strURL)

        call.enqueue(object : Callback<ContestHistoryResponse> {
            override fun onResponse(
                call: Call<ContestHistoryResponse>, response: Response<ContestHistoryResponse>
            ) {
                // A reply that arrives after the fragment is detached is dropped, since
                // requireView would throw there.
                if (!isAdded) {
                    return
                }
                // Re-arms the scroll gate whatever the outcome, so the next scroll can ask for
                // another page.
                loading = true
                if (response.isSuccessful) {
                    val apiResponse = response.body()!!
                    val data = apiResponse.getData()

                    // A null or empty picks list counts as the end of the history.
                    if(data.getPicks()!= null&& data.getPicks().size>0){
                        hasMore=true
                        requireView().findViewById<ObservableScrollView>(R.id.SV_Main).setVisibility(View.VISIBLE)

                        // An empty list means this is the first page with data, so the header row
                        // must be built; later pages only append rows.
                        if(historyDataModelList.size<=0){
                            historyDataModelList.addAll(data.getPicks())

                            InitData(data)
                        }else{
                            historyDataModelList.addAll(data.getPicks())
                            addData(data.getPicks())
                        }


                    }else{
                        // Stops paging; if nothing was ever loaded, the server's message is shown
                        // in place of the table.
                        hasMore=false
                        if(historyDataModelList.size<=0){
                            requireView().findViewById<TextView>(R.id.noevents).setVisibility(View.VISIBLE)
                            requireView().findViewById<TextView>(R.id.noevents).setText(data.getMessage())

                        }else{
                            requireView().findViewById<TextView>(R.id.noevents).setVisibility(View.GONE)
                        }

                    }
                    requireView().findViewById<ProgressBar>(R.id.pbar).setVisibility(View.GONE)
                }else{
                    // An error status leaves hasMore unchanged, so a later scroll sends another
                    // request; the noevents text keeps whatever the layout or an earlier reply
                    // set.
                    requireView().findViewById<ProgressBar>(R.id.pbar).setVisibility(View.GONE)
                    requireView().findViewById<TextView>(R.id.noevents).setVisibility(View.VISIBLE)
                    call.cancel()
                }

            }

            override fun onFailure(call: Call<ContestHistoryResponse>, t: Throwable) {
                if (!isAdded) {
                    return
                }
                // As with an error status, loading is reset and hasMore is kept, so scrolling will
                // request again.
                loading = true
                requireView().findViewById<ProgressBar>(R.id.pbar).setVisibility(View.GONE)
                requireView().findViewById<TextView>(R.id.noevents).setVisibility(View.VISIBLE)
                call.cancel()
            }
        })

    }

    /**
     * Clears LL_Main, builds the header block from data.getFields(), then draws this reply's picks
     * through addData. Column widths in dp by position: 0 and 4 get 90, 1 gets 55, 3 gets 50, and
     * any other position gets 80. Positions 0 and 1 are left-aligned and position 2 onward is
     * centred, which overrides the LEFT set for position 4. Example: six fields give widths 90,
     * 55, 80, 50, 90, 80.
     */
    private fun InitData(data: ContestHistoryResponse.ContestHistoryData){
        requireView().findViewById<LinearLayout>(R.id.LL_Main).removeAllViews()

        val lp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Margins set with setMargins are in pixels, not dp, here and for the separator's top
        // margin.
        lp.setMargins(5, 5, 5, 5)
        // Separator height is 1dp converted to pixels, so it scales with screen density.
        var sepwt=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, requireContext().getResources().getDisplayMetrics()).toInt()
        val separatorParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sepwt)
        separatorParams.setMargins(0, 10, 0, 0)

        val LL_block = LinearLayout(mContext)
        LL_block.orientation = LinearLayout.VERTICAL
        LL_block.layoutParams = lp

        val LL_row = LinearLayout(mContext)
        LL_row.orientation = LinearLayout.HORIZONTAL
        LL_row.layoutParams = lp
        var columnWidth=0f;
        var gra=Gravity.LEFT;
        // column position decides the header width and alignment
        var fieldIndex=0;
        for (field in data.getFields()) {
            columnWidth=80f;
            gra=Gravity.LEFT;

            when{
                 fieldIndex ==0 -> {
                     columnWidth=90f
                     gra=Gravity.LEFT
                }
                 fieldIndex ==1 -> {
                     columnWidth=55f;
                     gra=Gravity.LEFT
                }
                 fieldIndex ==3 -> {
                     columnWidth=50f
                     gra=Gravity.CENTER
                }
                 fieldIndex ==4 -> {
                     columnWidth=90f
                     gra=Gravity.LEFT
                }
                else -> {
                     columnWidth=80f
                     gra=Gravity.LEFT
                }
            }
            if(fieldIndex>1){
                gra=Gravity.CENTER;
            }
            // Header cells keep the fixed column width (matchParent false) with a 5dp right
            // margin, matching the cell widths and margin that addData uses for the same
            // positions.
            LL_row.addView(getTextView(field.toString(), R.color.colorWhite, gra,5f,false,columnWidth))
            fieldIndex++
        }

        LL_block.addView(LL_row)

        val separator = View(getContext())
        separator.layoutParams = separatorParams
        separator.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorfive))
        LL_block.addView(separator)
        requireView().findViewById<LinearLayout>(R.id.LL_Main).addView(LL_block)
        addData(data.getPicks())


    }

    /**
     * Appends one block per pick to LL_Main: a row of cells, plus a separator unless the pick is
     * the last one. The column count comes from pick.getV_team(), and getH_team() is read at the
     * same indices, so it must have at least as many entries or the lookup throws.
     */
    private fun addData(data: List<Picks>){
        val lp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        lp.setMargins(5, 5, 5, 5)
        var sepwt=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, requireContext().getResources().getDisplayMetrics()).toInt()
        val separatorParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sepwt)
        separatorParams.setMargins(0, 10, 0, 0)
        for (pick in data) {
            val LL_block = LinearLayout(mContext)
            LL_block.orientation = LinearLayout.VERTICAL
            LL_block.layoutParams = lp

            val LL_row = LinearLayout(mContext)
            LL_row.orientation = LinearLayout.HORIZONTAL
            LL_row.layoutParams = lp
            var columnWidth=0f;
            var gra=Gravity.LEFT;

            // Width per column matches InitData's header; columns 0 and 1 are vertically centred,
            // and column 2 onward is fully centred.
            for(match in 0 until pick.getV_team().size){
                columnWidth=80f;
                gra=Gravity.LEFT;

                when{
                    match==0 -> {
                        columnWidth=90f
                        gra=Gravity.CENTER_VERTICAL
                    }
                    match==1 -> {
                        columnWidth=55f;
                        gra=Gravity.CENTER_VERTICAL
                    }
                    match==3 -> {
                        columnWidth=50f
                        gra=Gravity.CENTER
                    }
                    match==4 -> {
                        columnWidth=90f
                        gra=Gravity.LEFT
                    }
                    else -> {
                        columnWidth=80f
                        gra=Gravity.LEFT
                    }
                }
                if(match>1){
                    gra=Gravity.CENTER;
                }

                val sh=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, requireContext().getResources().getDisplayMetrics()).toInt()
                val cw=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, columnWidth, requireContext().getResources().getDisplayMetrics()).toInt()
                // Cell width is the column width in dp with weight 1, so extra row space is shared
                // equally among cells; the 5dp right margin matches the header cells.
                var lpTV: LinearLayout.LayoutParams = LinearLayout.LayoutParams(cw, LinearLayout.LayoutParams.MATCH_PARENT)
                lpTV.weight = 1F
                lpTV.setMargins(0, 0, sh, 0)
                val LL_cell = LinearLayout(mContext)
                LL_cell.orientation = LinearLayout.VERTICAL
                LL_cell.layoutParams = lpTV

                val vTeam = pick.getV_team()[match]
                val hTeam = pick.getH_team()[match]
                // Base text colour is colorthree in column 1 and colorWhite elsewhere; WIN and
                // LOSS then override each team separately with green or red. Example: column 2
                // with visitor WIN and home 24 gives green over white.
                var tc1=R.color.colorthree;
                var tc2=R.color.colorthree;
                when {
                    match > 1 -> {
                        tc2 = R.color.colorWhite
                        tc1 = R.color.colorWhite
                    }
                    match == 1 -> {
                        tc2 = R.color.colorthree
                        tc1 = R.color.colorthree
                    }
                    else -> {
                        tc2 = R.color.colorWhite
                        tc1 = R.color.colorWhite
                    }
                }
                when {
                    vTeam == "WIN" -> {
                        tc1= android.R.color.holo_green_dark
                    }
                    vTeam == "LOSS" -> {
                        tc1= android.R.color.holo_red_dark
                    }
                }

                when {
                    hTeam == "WIN" -> {
                        tc2= android.R.color.holo_green_dark
                    }
                    hTeam == "LOSS" -> {
                        tc2= android.R.color.holo_red_dark
                    }
                }

                // An empty team string adds no TextView, so a cell can hold two lines, one or
                // none; added views use no margin and fill the cell width.
                if(vTeam.length>0){
                    LL_cell.addView(getTextView(vTeam,tc1, gra, 0f,true));
                }
                if(hTeam.length>0){
                    LL_cell.addView(getTextView(hTeam,tc2, gra, 0f,true));
                }

                LL_row.addView(LL_cell);
            }

            LL_block.addView(LL_row)
            // The pick is compared with equals, not by position; on an empty list the loop body
            // never runs, so last() is never called on it.
            if(data.last()!= pick){
                val separator = View(getContext())
                separator.layoutParams = separatorParams
                separator.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorfive))
                LL_block.addView(separator)
            }
            requireView().findViewById<LinearLayout>(R.id.LL_Main).addView(LL_block)
        }

    }

    /**
     * Builds one styled cell. Padding and width are given in dp and converted to pixels for the
     * current density; for example, 90dp at density 2.0 becomes 180px. With matchParent true the
     * width becomes MATCH_PARENT and the view fills its parent cell. Either way the height is
     * MATCH_PARENT, the weight is 1 and the right margin equals the padding. textColor is a colour
     * resource id, resolved through ContextCompat.
     */
    private fun getTextView(str: String, textColor: Int,gravity:Int, textPadding: Float = 5f,matchParent: Boolean=false, width: Float=80f): TextView {
        var sh=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textPadding, requireContext().getResources().getDisplayMetrics()).toInt()
        var cw=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, requireContext().getResources().getDisplayMetrics()).toInt()
        if(matchParent){
            cw=ViewGroup.LayoutParams.MATCH_PARENT
        }
        var lpTV: LinearLayout.LayoutParams = LinearLayout.LayoutParams(cw, LinearLayout.LayoutParams.MATCH_PARENT)
        lpTV.weight = 1F
        lpTV.gravity=Gravity.CENTER
        lpTV.setMargins(0, 0, sh, 0)
        var textView = TextView(requireContext());
        textView.layoutParams=lpTV;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        textView.setTextColor(ContextCompat.getColor(requireContext(), textColor))
        textView.text = str
        textView.gravity = gravity

        return textView;
    }
}
