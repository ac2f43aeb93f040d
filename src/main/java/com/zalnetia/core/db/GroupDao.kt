/*
 * Room access to group_table. It streams all groups as an Observable, saves a group with
 * replace-on-conflict, and clears the table.
 */
package com.zalnetia.core.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.zalnetia.core.db.model.Group

import io.reactivex.Observable

@Dao
abstract class GroupDao {

    /**
     * The Observable emits the full list again each time group_table changes.
     */
    @Query("SELECT * FROM group_table")
    abstract fun getAll(): Observable<List<Group>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun saveGroup(group: Group)

    @Query("DELETE FROM group_table")
    abstract fun deleteAll()
}
