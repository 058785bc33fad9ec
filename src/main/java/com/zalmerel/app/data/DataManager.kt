/*
 * Contract for the pick repository. The load and remove methods return nothing and deliver their
 * results through the exposed LiveData streams, so callers observe the matching stream after
 * calling a load method. getFreshPicksByOption is the one method that returns its list directly.
 * freshPicksLiveData is typed as MutableLiveData, so callers can write to it as well.
 */
package com.zalmerel.app.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalmerel.app.data.model.picks.PickEntity

interface DataManager {

    val historyPicksLivedata: LiveData<List<PickEntity>>
    val freshPicksLiveData: MutableLiveData<List<PickEntity>>
    val picksByRequestLiveData: LiveData<List<PickEntity>>
    val allPicksLiveData: LiveData<List<PickEntity>>

    fun updatePicks(pickList:List<PickEntity>)
    fun getPicksByTeams(h_team_request: String, v_team_request: String)
    fun loadAllFreshPicks()
    fun loadHistoryPicks()
    fun removeAllPicks()
    fun removeFreshPicks()
    fun removePickByRequest(request: String, updateRequest :String)
    fun getPickByRequest(request: String)
    fun updatePick(pick: PickEntity, request: String)
    fun putPick(pick: PickEntity)
    fun removePick(pick: PickEntity)
    fun getPicks()
    fun getFreshPicksByOption() : List<PickEntity>
}
