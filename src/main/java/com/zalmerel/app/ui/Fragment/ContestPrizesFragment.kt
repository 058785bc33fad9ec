/*
 * Loads the prize list for one contest and shows it on a card. onCreateView reads the contest id
 * from the arguments and creates the API client, and onViewCreated starts getPrizes. The success
 * callback loads the prize image through Picasso, inflates one row per prize and then makes the
 * card visible. A network failure hides the progress bar and shows the noevents text.
 */
package com.zalmerel.app.ui.Fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.zalmerel.app.APIClient
import com.zalmerel.app.APIInterface
import com.zalmerel.app.Constant
import com.zalmerel.app.R
import com.zalmerel.app.data.model.ContestPrizesResponse
import com.squareup.picasso.Picasso

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ContestPrizesFragment : Fragment() {
    internal var mContext: Context? = null

    lateinit var contestID: String
    lateinit var apiInterface: APIInterface

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_contest_prizes, container, false).apply {
        mContext = this@ContestPrizesFragment.context
        apiInterface = APIClient.getClient().create(APIInterface::class.java)
        // Assigns the shared preferences object; nothing in this fragment reads it afterwards.
        Constant.sharedpreferences = mContext!!.getSharedPreferences("ZalmeRelPrefs", Context.MODE_PRIVATE)

        this@ContestPrizesFragment.contestID=requireArguments().getString("ContestID").toString()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getPrizes()
    } //onViewCreated

    fun getPrizes() {
        requireView().findViewById<ProgressBar>(R.id.pbar).setVisibility(View.VISIBLE)
        val strURL =
            "/api/prizes/" + contestID
        val call:Call<ContestPrizesResponse> =apiInterface.get_contest_prizes(strURL)

        call.enqueue(object : Callback<ContestPrizesResponse> {
            override fun onResponse(
                call: Call<ContestPrizesResponse>, response: Response<ContestPrizesResponse>
            ) {
                // Drops a reply that arrives after the fragment has left its host, since
                // requireView would throw.
                if (!isAdded) {
                    return
                }
                // A non-success status skips this block, so the card stays hidden and no message
                // is shown; only the progress bar goes away.
                if (response.isSuccessful) {
                    val apiResponse = response.body()!!
                    val data = apiResponse.getData()
                    Picasso.get().load(data.getImage()).into(requireView().findViewById(R.id.IV_Prize) as ImageView)

                    var prizeCount=0;
                    for(ix in data.getPrizes()){
                        // Inflated against LL_Prizes to get its layout params but not attached,
                        // since addView below attaches it.
                        val itemres = layoutInflater.inflate(
                            R.layout.item_contests_prizes,
                            requireView().findViewById(R.id.LL_Prizes) as LinearLayout,
                            false
                        )
                        itemres.findViewById<TextView>(R.id.txt_Desc).setText(ix.getDes())
                        itemres.findViewById<TextView>(R.id.txt_Val).setText(ix.getVal())
                        // Pre-increment makes prizeCount the row's 1-based position, so with three
                        // prizes the third row hides its separator; an empty list adds no rows,
                        // but the card is still shown.
                        if(++prizeCount==data.getPrizes().size){
                            itemres.findViewById<View>(R.id.V_Separator).setVisibility(View.GONE)
                        }
                        requireView().findViewById<LinearLayout>(R.id.LL_Prizes).addView(itemres)
                    }


                    requireView().findViewById<ConstraintLayout>(R.id.CL_Card).setVisibility(View.VISIBLE)

                }
                requireView().findViewById<ProgressBar>(R.id.pbar).setVisibility(View.GONE)

            }

            override fun onFailure(call: Call<ContestPrizesResponse>, t: Throwable) {
                if (!isAdded) {
                    return
                }
                requireView().findViewById<ProgressBar>(R.id.pbar).setVisibility(View.GONE)
                requireView().findViewById<TextView>(R.id.noevents).setVisibility(View.VISIBLE)
                call.cancel()
            }
        })
    }

}
