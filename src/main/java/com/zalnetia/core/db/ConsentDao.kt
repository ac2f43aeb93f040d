/*
 * Room access to the consent table. It reads all rows once as a Single or as an Observable that
 * re-emits when the table changes, and writes either single consents or a full replacement set.
 */
package com.zalnetia.core.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import com.zalnetia.core.db.model.Consent

import io.reactivex.Observable
import io.reactivex.Single

@Dao
abstract class ConsentDao {

    @Query("SELECT * FROM consent")
    abstract fun getAll(): Single<List<Consent>>

    @Query("SELECT * FROM consent")
    abstract fun loadAll(): Observable<List<Consent>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun saveAll(consents: List<Consent>)

    /**
     * The delete and the insert share one transaction, so the new list becomes the entire table.
     * Consents left out of the list are removed, and an empty list empties the table.
     */
    @Transaction
    open fun deleteAndInsertInTransaction(consents: List<Consent>) {
        deleteAll()
        saveAll(consents)
    }

    /**
     * Replace-on-conflict overwrites any stored consent that has the same primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun saveConsent(consent: Consent)

    @Query("DELETE FROM consent")
    abstract fun deleteAll()
}
