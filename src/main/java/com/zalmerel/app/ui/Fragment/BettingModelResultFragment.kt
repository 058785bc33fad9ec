/*
 * Fetches one user's betting model results over Retrofit and renders each result as cards of
 * entries laid out two per row. onCreateView reads the "UserID" and "ContestID" arguments and
 * builds the API proxy. onViewCreated then calls getResults, which shows a spinner and enqueues
 * the request. Its callbacks switch between the scrolling result area and the "noevents" text, and
 * on success they pass the data to showResults. showResults appends views to LL_Sports and uses
 * the dataPosition field as a shared cursor that each list resets before use.
 */
package com.zalmerel.app.ui.Fragment

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.zalmerel.app.APIClient
import com.zalmerel.app.APIInterface
import com.zalmerel.app.R
import com.zalmerel.app.data.model.BettingModelResultResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.math.ceil

class BettingModelResultFragment : Fragment() {

    internal var mContext: Context? = null
    lateinit var apiInterface: APIInterface
    lateinit var userID: String
    lateinit var contestID: String
    /**
     * Cursor into whichever entry list showResults is currently laying out. It is reset to 0
     * before each list and advanced once per row slot, so it can end one past the list size when
     * the last row has only a left entry.
     */
    var dataPosition: Int = 0

    override
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view: View = inflater.inflate(R.layout.fragment_betting_model_result, container, false)

        mContext = context
        // Retrofit's create builds a proxy for APIInterface from the instance returned by
        // APIClient.getClient(), and this runs each time the view is created.
        apiInterface = APIClient.getClient().create(APIInterface::class.java)
        // requireArguments throws if the fragment was given no arguments bundle. A missing key
        // gives null, and Kotlin's toString on null stores the text "null" rather than failing.
        userID = requireArguments().getString("UserID").toString()
        contestID = requireArguments().getString("ContestID").toString()

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The request is started here rather than in onCreateView because getResults and its
        // callbacks look up views through requireView, which needs the view returned by
        // onCreateView.
        getResults()
    }


    fun getResults() {

        // The spinner is hidden again in every path of both callbacks, except when the fragment
        // has no view by the time the callback runs.
        requireView().findViewById<ProgressBar>(R.id.pbar).visibility = View.VISIBLE

        // The path is built from userID alone and passed whole to get_betting_model_result, so a
        // blank userID still produces a request.
        var endpoint = "/api/betting_model_results/" + userID
        // enqueue runs the call off the main thread, and Retrofit on Android delivers onResponse
        // and onFailure on the main thread, so the callbacks may touch views directly.
        apiInterface.get_betting_model_result(endpoint)
            .enqueue(object : Callback<BettingModelResultResponse> {
                override fun onResponse(
                    call: Call<BettingModelResultResponse>,
                    response: Response<BettingModelResultResponse>
                ) {

                    // The callback can arrive after the fragment has left its activity or lost its
                    // view; requireView and requireContext would then throw, so the result is dropped.
                    if (!isAdded || view == null) return

                    // Only HTTP success codes reach the parsing branch. Any other code falls to
                    // the else branch below, which shows the empty state without a message.
                    if (response.isSuccessful) {

                        val responseBody = response.body()!!
                        // The status is compared as the string "false". Any other value takes the
                        // data branch, for example "true".
                        if (responseBody.getStatus() == "false") {
                            requireView().findViewById<ScrollView>(R.id.SV_Main).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.noevents).visibility = View.VISIBLE
                            // In this case the empty state shows the server's message in place of
                            // the layout's own text.
                            requireView().findViewById<TextView>(R.id.noevents).text = responseBody.getMessage()

                        } else {

                            val data = responseBody.getData()

                            // An empty results list shows "noevents" without changing its text and
                            // skips showResults entirely.
                            if (data.getResults().size > 0) {

                                requireView().findViewById<ScrollView>(R.id.SV_Main).visibility = View.VISIBLE
                                requireView().findViewById<TextView>(R.id.noevents).visibility = View.GONE
                                showResults(data)

                            } else {

                                requireView().findViewById<ScrollView>(R.id.SV_Main).visibility = View.GONE
                                requireView().findViewById<TextView>(R.id.noevents).visibility = View.VISIBLE
                            }
                        }

                        // This runs after both status branches, so the spinner hides whether
                        // results were shown or not.
                        requireView().findViewById<ProgressBar>(R.id.pbar).visibility = View.GONE
                    } else {
                        requireView().findViewById<ProgressBar>(R.id.pbar).visibility = View.GONE
                        requireView().findViewById<ScrollView>(R.id.SV_Main).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.noevents).visibility = View.VISIBLE
                        call.cancel()
                    }
                }

                override fun onFailure(call: Call<BettingModelResultResponse>, t: Throwable) {

                    if (!isAdded || view == null) return

                    // A network or conversion failure leads to the same empty state as an HTTP
                    // error code.
                    requireView().findViewById<ProgressBar>(R.id.pbar).visibility = View.GONE
                    requireView().findViewById<ScrollView>(R.id.SV_Main).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.noevents).visibility = View.VISIBLE
                    call.cancel()
                }
            })

    }

    /**
     * For each result, this builds a units card and then a leagues card, each filled with rows of
     * up to two entries, and then adds a 10dp spacer. Views are only appended to LL_Sports and
     * never cleared, so a second call adds every section again below the first.
     */
    private fun showResults(data: BettingModelResultResponse.BettingModelResultData) {


        for (res in data.getResults()) {
            // The cursor is reset at the start of each result so the units list is read from index
            // 0.
            dataPosition = 0

            val units = res.getUnits()
            val leagues = res.getLeagues()

            val summaryRes = units.getRes()

            // With an empty units list, no units card is added at all, not even its title.
            if (summaryRes.size > 0) {

                // Inflating with a null parent means the root's layout attributes from XML are not
                // applied. LL_Sports gives the card default LinearLayout params when it is added.
                val betView = layoutInflater.inflate(R.layout.item_betting_model_results, null)

                val txtUnitDescription: TextView = betView.findViewById(R.id.txt_UnitDescription)
                val txtSharpDescription: TextView = betView.findViewById(R.id.txt_SharpDescription)
                val LL_Betting_Main: LinearLayout = betView.findViewById(R.id.LL_Betting_Main)

                txtUnitDescription.text = units.getTitle()
                // The units card keeps the second description line but leaves it empty, while the
                // leagues card hides that line instead.
                txtSharpDescription.text = ""
                // The card is attached before its rows exist. Rows are added to its
                // LL_Betting_Main afterwards.
                requireView().findViewById<LinearLayout>(R.id.LL_Sports).addView(betView)

                // Each row shows up to two entries, left and right
                var rowCount: Int = ceil(summaryRes.size / 2.0).toInt()

                // Example: with 5 entries, ceil(5 / 2.0) = 3 rows. Rows 0 and 1 are full, and row
                // 2 shows only the left half.
                for (i in 0 until rowCount) {

                    var sportView = layoutInflater.inflate(R.layout.item_leaderinfo_sports, null)
                    var LL_Left: LinearLayout = sportView.findViewById(R.id.LL_Left)
                    var LL_Right: LinearLayout = sportView.findViewById(R.id.LL_Right)
                    var ImgSeperator: View = sportView.findViewById(R.id.Img_Separater)
                    var txt_Value01: TextView = sportView.findViewById(R.id.txt_Value01)
                    var txt_Value02: TextView = sportView.findViewById(R.id.txt_Value02)
                    var txt_Sport01: TextView = sportView.findViewById(R.id.txt_Sport01)
                    var txt_Value03: TextView = sportView.findViewById(R.id.txt_Value03)
                    var txt_Value04: TextView = sportView.findViewById(R.id.txt_Value04)
                    var txt_Sport02: TextView = sportView.findViewById(R.id.txt_Sport02)


                    // Both halves and the separator start hidden, so a trailing row with one entry
                    // shows only its left half and no separator.
                    LL_Left.visibility = View.GONE
                    LL_Right.visibility = View.GONE
                    ImgSeperator.visibility = View.GONE

                    // j = 0 fills the left half and j = 1 the right half, each from entry
                    // dataPosition. For 5 entries, row 0 uses entries 0 and 1, row 1 uses 2 and 3,
                    // and row 2 uses 4 before position 5 fails the bounds check.
                    for (j in 0 until 2) {
                        if (dataPosition < summaryRes.size) {

                            if (j == 0) {
                                LL_Left.visibility = View.VISIBLE

                                // The left half shows the entry's Wlp_cnt and units as its two
                                // values, with the entry's name as the label.
                                txt_Value01.text = summaryRes.get(dataPosition).getWlp_cnt()
                                txt_Value02.text = summaryRes.get(dataPosition).getUnits()
                                txt_Sport01.text = summaryRes.get(dataPosition).getName()

                                val units = summaryRes.get(dataPosition).getUnits()

                                // The colour depends only on whether the units text contains a
                                // hyphen anywhere. "-3.5" turns both values red, while "2.1" or
                                // "0" turns them green.
                                if (units.contains("-")) {
                                    txt_Value01.setTextColor(
                                        ContextCompat.getColor(
                                            requireContext(),
                                            R.color.red
                                        )
                                    )
                                    txt_Value02.setTextColor(
                                        ContextCompat.getColor(
                                            requireContext(),
                                            R.color.red
                                        )
                                    )
                                } else {
                                    txt_Value01.setTextColor(
                                        ContextCompat.getColor(
                                            requireContext(),
                                            android.R.color.holo_green_light
                                        )
                                    )
                                    txt_Value02.setTextColor(
                                        ContextCompat.getColor(
                                            requireContext(),
                                            android.R.color.holo_green_light
                                        )
                                    )
                                }
                            }
                            if (j == 1) {
                                // The separator appears only when a right-hand entry exists, so it
                                // always sits between two filled halves.
                                ImgSeperator.visibility = View.VISIBLE
                                LL_Right.visibility = View.VISIBLE

                                txt_Value03.text = summaryRes.get(dataPosition).getWlp_cnt()
                                txt_Value04.text = summaryRes.get(dataPosition).getUnits()
                                txt_Sport02.text = summaryRes.get(dataPosition).getName()

                                val units = summaryRes.get(dataPosition).getUnits()
                                if (units.contains("-")) {
                                    txt_Value03.setTextColor(
                                        ContextCompat.getColor(
                                            requireContext(),
                                            R.color.red
                                        )
                                    )
                                    txt_Value04.setTextColor(
                                        ContextCompat.getColor(
                                            requireContext(),
                                            R.color.red
                                        )
                                    )
                                } else {
                                    txt_Value03.setTextColor(
                                        ContextCompat.getColor(
                                            requireContext(),
                                            android.R.color.holo_green_light
                                        )
                                    )
                                    txt_Value04.setTextColor(
                                        ContextCompat.getColor(
                                            requireContext(),
                                            android.R.color.holo_green_light
                                        )
                                    )
                                }

                            }
                        }
                        // The cursor advances even when the slot is left empty. This is why the
                        // leagues list must reset it before use.
                        dataPosition += 1
                    }

                    // A divider goes above every row except the first. It is 1dp converted to
                    // pixels and truncated by toInt, for example 2px at density 2.0 and 0px at
                    // density 0.75.
                    if (i != 0) {
                        val px: Int = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            1F,
                            resources.displayMetrics
                        ).toInt()
                        val secondLine = View(requireContext())
                        secondLine.setBackgroundColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.colorfive
                            )
                        )
                        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, px)

                        secondLine.layoutParams = layoutParams

                        LL_Betting_Main.addView(secondLine)
                    }

                    // The row is added after its divider, so each divider sits between two rows.
                    LL_Betting_Main.addView(sportView)
                }

            }

            // The units loop leaves the cursor at 2 × its row count, so this reset is needed
            // before the leagues list can be read from index 0.
            dataPosition = 0
            val leaguesRes = leagues.getRes()

            // With an empty leagues list, no leagues card is added. The spacer below is still
            // appended.
            if (leaguesRes.size > 0) {

                val betView = layoutInflater.inflate(R.layout.item_betting_model_results, null)

                val txtUnitDescription: TextView = betView.findViewById(R.id.txt_UnitDescription)
                val txtSharpDescription: TextView = betView.findViewById(R.id.txt_SharpDescription)
                val LL_Betting_Main: LinearLayout = betView.findViewById(R.id.LL_Betting_Main)

                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT)
                // The 20 top margin is in raw pixels, not dp. It separates the leagues card from
                // the card above, which has no such margin.
                params.setMargins(0, 20, 0, 0)
                betView.layoutParams = params

                txtUnitDescription.text = leagues.getTitle()
                // The leagues card hides its second description line instead of leaving it empty
                // as the units card does.
                txtSharpDescription.visibility = View.GONE

                requireView().findViewById<LinearLayout>(R.id.LL_Sports).addView(betView)
                // The row count uses the same ceiling as the units rows. For example, 3 leagues
                // give ceil(1.5) = 2 rows.
                var rowCount: Int = ceil(leaguesRes.size / 2.0).toInt()

                for (i in 0 until rowCount) {

                    var sportView = layoutInflater.inflate(R.layout.item_leaderinfo_sports, null)
                    var LL_Left: LinearLayout = sportView.findViewById(R.id.LL_Left)
                    var LL_Right: LinearLayout = sportView.findViewById(R.id.LL_Right)
                    var ImgSeperator: View = sportView.findViewById(R.id.Img_Separater)
                    var txt_Value01: TextView = sportView.findViewById(R.id.txt_Value01)
                    var txt_Value02: TextView = sportView.findViewById(R.id.txt_Value02)
                    var txt_Sport01: TextView = sportView.findViewById(R.id.txt_Sport01)
                    var txt_Value03: TextView = sportView.findViewById(R.id.txt_Value03)
                    var txt_Value04: TextView = sportView.findViewById(R.id.txt_Value04)
                    var txt_Sport02: TextView = sportView.findViewById(R.id.txt_Sport02)


                    LL_Left.visibility = View.GONE
                    LL_Right.visibility = View.GONE
                    ImgSeperator.visibility = View.GONE

                    // The slot filling below matches the units rows but reads from leaguesRes, so
                    // the cursor must already be back at 0.
                    for (j in 0 until 2) {

                        if (dataPosition < leaguesRes.size) {

                            if (j == 0) {
                                LL_Left.visibility = View.VISIBLE

                                txt_Value01.text = leaguesRes.get(dataPosition).getWlp_cnt()
                                txt_Value02.text = leaguesRes.get(dataPosition).getUnits()
                                txt_Sport01.text = leaguesRes.get(dataPosition).getName()

                                val units = leaguesRes.get(dataPosition).getUnits()

                                // The same hyphen test applies: "-1.2" turns the left values red,
                                // and anything without a hyphen turns them green.
                                if (units.contains("-")) {
                                    txt_Value01.setTextColor(
                                        ContextCompat.getColor(
                                            requireContext(),
                                            R.color.red
                                        )
                                    )
                                    txt_Value02.setTextColor(
                                        ContextCompat.getColor(
                                            requireContext(),
                                            R.color.red
                                        )
                                    )
                                } else {
                                    txt_Value01.setTextColor(
                                        ContextCompat.getColor(
                                            requireContext(),
                                            android.R.color.holo_green_light
                                        )
                                    )
                                    txt_Value02.setTextColor(
                                        ContextCompat.getColor(
                                            requireContext(),
                                            android.R.color.holo_green_light
                                        )
                                    )
                                }
                            }
                            // The right half and separator show only when a second entry exists
                            // for this row.
                            if (j == 1) {
                                ImgSeperator.visibility = View.VISIBLE
                                LL_Right.visibility = View.VISIBLE

                                txt_Value03.text = leaguesRes.get(dataPosition).getWlp_cnt()
                                txt_Value04.text = leaguesRes.get(dataPosition).getUnits()
                                txt_Sport02.text = leaguesRes.get(dataPosition).getName()

                                val units = leaguesRes.get(dataPosition).getUnits()
                                if (units.contains("-")) {
                                    txt_Value03.setTextColor(
                                        ContextCompat.getColor(
                                            requireContext(),
                                            R.color.red
                                        )
                                    )
                                    txt_Value04.setTextColor(
                                        ContextCompat.getColor(
                                            requireContext(),
                                            R.color.red
                                        )
                                    )
                                } else {
                                    txt_Value03.setTextColor(
                                        ContextCompat.getColor(
                                            requireContext(),
                                            android.R.color.holo_green_light
                                        )
                                    )
                                    txt_Value04.setTextColor(
                                        ContextCompat.getColor(
                                            requireContext(),
                                            android.R.color.holo_green_light
                                        )
                                    )
                                }

                            }
                        }
                        // The cursor advances per slot whether or not it was filled. It is reset
                        // at the start of the next result.
                        dataPosition += 1
                    }

                    // These row dividers match the units rows: 1dp, colorfive, and none above the
                    // first row.
                    if (i != 0) {
                        val px: Int = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            1F,
                            resources.displayMetrics
                        ).toInt()
                        val secondLine = View(requireContext())
                        secondLine.setBackgroundColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.colorfive
                            )
                        )
                        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, px)

                        secondLine.layoutParams = layoutParams

                        LL_Betting_Main.addView(secondLine)
                    }

                    LL_Betting_Main.addView(sportView)
                }

            }

            // A 10dp block in colorone closes each result. It is added even when both lists are
            // empty, so an empty result still adds vertical space.
            val px: Int = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                10F,
                resources.displayMetrics
            ).toInt()
            val spacer = View(requireContext())
            spacer.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorone
                )
            )
            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, px)

            spacer.layoutParams = layoutParams

            // The spacer goes to LL_Sports after both cards, separating this result from the next
            // one's units card.
            requireView().findViewById<LinearLayout>(R.id.LL_Sports).addView(spacer)

        }
    }
}
