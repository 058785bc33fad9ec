/*
 * Defines the Room queries on the all_picks table, splitting picks into pending ones and settled
 * history by the bet_result column. Reads return lists, which are empty when nothing matches;
 * writes act on whole entities or on the request column.
 */
package com.zalmerel.app.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.zalmerel.app.data.model.picks.PickEntity

@Dao
interface PickDao {
    @Query("select * from all_picks")
    fun getAllPicks(): List<PickEntity>

    @Query("select * from all_picks where bet_result = 'PENDING'")
    fun getFreshPicks(): List<PickEntity>

    @Query("select * from all_picks where bet_result <> 'PENDING'")
    fun getHistoryPicks(): List<PickEntity>

    /**
     * Compares creation_time as text with SQLite's current UTC time minus two hours, so stored
     * times must use the same date-time text format.
     */
    @Query("select * from all_picks where option  = 'FIELD' and creation_time > datetime('now', '-2 hour')")
    fun getFreshPicksByOption(): List<PickEntity>

    @Query("select * from all_picks where request  = :request")
    fun getPickByRequest(request: String): List<PickEntity>

    /**
     * A row matches if either side matches, so passing one team to both parameters finds it as
     * home or visitor.
     */
    @Query("select * from all_picks where h_team_request  = :h_team_request or v_team_request  = :v_team_request")
    fun getPicksByTeams(h_team_request: String, v_team_request: String): List<PickEntity>

    @Query("delete from all_picks")
    fun removeAll()

    @Insert
    fun insertPick(pick: PickEntity)

    @Update
    fun updatePicks(pickList: List<PickEntity>)

    @Update
    fun updatePick(pick: PickEntity)

    @Query("delete from all_picks where request  = :request")
    fun deletePick(request: String)

    /**
     * Deletes only pending picks; history rows stay.
     */
    @Query("delete from all_picks where bet_result = 'PENDING'")
    fun removeFreshPicks()

    @Delete
    fun deletePick(pick: PickEntity)
}
