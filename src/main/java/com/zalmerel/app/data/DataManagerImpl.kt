/*
 * Implements the pick repository on top of the Room pick DAO. Every method except
 * getFreshPicksByOption starts a new thread and runs its DAO call there; read methods post their
 * result to a private MutableLiveData that is exposed through a getter. Some writes start a reload
 * only after the write returns, so the fresh, by-request or all-pick stream shows the changed
 * table. Separate calls are not ordered against each other, because each one starts its own
 * thread.
 */
package com.zalmerel.app.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalmerel.app.data.model.picks.PickEntity
import kotlin.concurrent.thread

class DataManagerImpl(val database: Database): DataManager {
    private val _historyPicksLiveData = MutableLiveData<List<PickEntity>>()
    private val _allPicksLiveData = MutableLiveData<List<PickEntity>>()
    private val _freshPicksLiveData = MutableLiveData<List<PickEntity>>()
    private val _picksByRequestLiveData = MutableLiveData<List<PickEntity>>()

    override val historyPicksLivedata: LiveData<List<PickEntity>>
        get() = _historyPicksLiveData
    /**
     * Unlike the other streams, this one is exposed as MutableLiveData, so outside code can also
     * replace the fresh list.
     */
    override val freshPicksLiveData: MutableLiveData<List<PickEntity>>
        get() = _freshPicksLiveData
    override val picksByRequestLiveData: LiveData<List<PickEntity>>
        get() = _picksByRequestLiveData
    override val allPicksLiveData: LiveData<List<PickEntity>>
        get() = _allPicksLiveData

    override fun updatePicks(pickList: List<PickEntity>) {
        thread {
            database.pickDao.updatePicks(pickList)
        }
    }

    override fun getPicksByTeams(h_team_request: String, v_team_request: String) {
        thread {
            // postValue is needed because this runs on a worker thread, where setValue would
            // throw.
            _picksByRequestLiveData.postValue(database.pickDao.getPicksByTeams(h_team_request, v_team_request))
        }
    }

    override fun removeFreshPicks() {
        thread {
            database.pickDao.removeFreshPicks()
            // The reload starts only after the delete has returned, so it reads the table without
            // the removed rows.
            loadAllFreshPicks()
        }
    }

    override fun loadHistoryPicks() {
        thread {
            _historyPicksLiveData.postValue(database.pickDao.getHistoryPicks())
        }
    }

    override fun loadAllFreshPicks() {
        thread {
            _freshPicksLiveData.postValue(database.pickDao.getFreshPicks())
        }
    }

    override fun removeAllPicks() {
        thread {
            database.pickDao.removeAll()
            // Only allPicksLiveData is refreshed after the wipe; the fresh, history and by-request
            // streams keep their old lists until they are reloaded.
            getPicks()
        }
    }

    override fun removePickByRequest(request: String, updateRequest: String) {
        thread {
            database.pickDao.deletePick(request)
            // The deleted key and the re-queried key are separate, so the by-request stream may
            // show a different query's rows than the one that was deleted.
            _picksByRequestLiveData.postValue(database.pickDao.getPickByRequest(updateRequest))
            loadAllFreshPicks()
        }
    }

    override fun getPickByRequest(request: String) {
        thread {
            _picksByRequestLiveData.postValue(
                database.pickDao.getPickByRequest(
                    request
                )
            )
        }
    }

    override fun updatePick(pick: PickEntity, request: String) {
        thread {
            database.pickDao.insertPick(
                pick
            )
            _picksByRequestLiveData.postValue(database.pickDao.getPickByRequest(request))
            loadAllFreshPicks()
        }
    }


    override fun putPick(pick: PickEntity) {
        thread {
            database.pickDao.insertPick(pick)
        }
    }

    override fun removePick(pick: PickEntity) {
        thread {
            database.pickDao.deletePick(pick)
        }
    }

    override fun getPicks() {
        thread {
            _allPicksLiveData.postValue(database.pickDao.getAllPicks())
        }
    }

    /**
     * Runs on the caller's thread and returns the list directly instead of posting it.
     */
    override fun getFreshPicksByOption(): List<PickEntity>  = database.pickDao.getFreshPicksByOption()

}
