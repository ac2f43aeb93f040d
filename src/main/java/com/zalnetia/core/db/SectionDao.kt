/*
 * Reads and replaces rows of the section table. Observers can watch either the whole table or just
 * the body text of one section.
 */
package com.zalnetia.core.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query
import androidx.room.Transaction
import com.zalnetia.core.db.model.Section

@Dao
abstract class SectionDao {

    @Query("SELECT * FROM section")
    abstract fun getAll(): LiveData<List<Section>>

    /**
     * Selects only the body column. The LiveData emits null when no row matches.
     */
    @Query("SELECT body FROM section WHERE section = :section")
    abstract fun loadBySection(section: Long): LiveData<String>

    @Query("DELETE FROM section")
    abstract fun deleteAll()

    @Insert(onConflict = REPLACE)
    abstract fun saveAll(sections: List<Section>)

    /**
     * Replaces all sections atomically, so observers see either the old set or the new one.
     */
    @Transaction
    open fun deleteAndInsertInTransaction(sections: List<Section>) {
        deleteAll()
        saveAll(sections)
    }

}
