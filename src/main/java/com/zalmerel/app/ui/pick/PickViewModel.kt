/*
 * Passes every pick query, update and removal straight to the injected DataManager and keeps no
 * state of its own. The load and remove methods return nothing, and the LiveData properties are
 * fetched from DataManager on each access rather than cached here.
 */
package com.zalmerel.app.ui.pick

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalmerel.app.data.DataManager
import com.zalmerel.app.data.model.picks.PickEntity

class PickViewModel(private val dataManager: DataManager) : ViewModel() {
    fun loadPicksByRequest(request: String){
        dataManager.getPickByRequest(request)
    }
    fun loadAllPicks(){
        dataManager.getPicks()
    }
    /**
     * Each read of this getter returns whatever LiveData DataManager holds at that moment, so
     * observers attach directly to DataManager's instance.
     */
    val allPicksLiveData: LiveData<List<PickEntity>>
        get() = dataManager.allPicksLiveData
    val picksByRequestLiveData: LiveData<List<PickEntity>>
        get() = dataManager.picksByRequestLiveData
    fun updatePick(p: PickEntity, request: String){
        dataManager.updatePick(p, request)

    }
    fun removePickByRequest(request: String, updateRequest: String){
        dataManager.removePickByRequest(request, updateRequest)
    }
    fun loadPicksByTeams(h_team_request: String, v_team_request: String){
        dataManager.getPicksByTeams(h_team_request, v_team_request)
    }
    fun removeAllPicks(){
        dataManager.removeAllPicks()
    }
    fun updatePicks(pickList: List<PickEntity>){
        dataManager.updatePicks(pickList)
    }
    fun loadAllFreshPicks(){
        dataManager.loadAllFreshPicks()
    }
    /**
     * Unlike the other properties, this is typed as MutableLiveData, so code holding the ViewModel
     * can also set or post values to it.
     */
    val freshPicksLiveData: MutableLiveData<List<PickEntity>>
        get() = dataManager.freshPicksLiveData
    fun loadHistoryPicks(){
        dataManager.loadHistoryPicks()
    }
    val historyPicksLiveData: LiveData<List<PickEntity>>
        get() = dataManager.historyPicksLivedata
    fun removeFreshPicks(){
        dataManager.removeFreshPicks()
    }
    /**
     * This is the only call here that hands back its list directly instead of through LiveData.
     */
    fun getFreshPicksByOption(): List<PickEntity> {
        return dataManager.getFreshPicksByOption()
    }
}
