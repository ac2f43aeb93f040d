/*
 * Room access to the user table. The same whole-table read is offered as an RxJava Observable,
 * Maybe and Single and as LiveData, beside lookups by userId and replace-on-conflict writes. The
 * unfiltered reads return a single User, so when the table holds several rows Room hands back only
 * the first one the query yields. Two delete methods clear the table, one of them reporting a
 * count.
 */
package com.zalnetia.core.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.zalnetia.core.db.model.User

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

@Dao
abstract class AuthDao {

    @Query("SELECT * FROM user")
    abstract fun currentUser(): Observable<User>

    /**
     * Maybe completes without a value when the table is empty, while the Single reads fail with an
     * error in that case.
     */
    @Query("SELECT * FROM user")
    abstract fun checkCurrentUser(): Maybe<User>

    @Query("SELECT * FROM user")
    abstract fun getCurrentUser(): Single<User>

    @Query("SELECT * FROM user")
    abstract fun getLiveCurrentUser(): LiveData<User>

    @Query("SELECT * FROM user")
    abstract fun getUser(): Single<User>

    @Query("SELECT * FROM user WHERE userId = :userId")
    abstract fun getSingleByUserId(userId: String): Single<User>

    /**
     * This is a blocking call that returns null when no row matches. Room refuses to run it on the
     * main thread unless main-thread queries are allowed.
     */
    @Query("SELECT * FROM user WHERE userId = :userId")
    abstract fun getByUserId(userId: String): User?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun saveUser(user: User)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract fun updateUser(user: User)

    /**
     * Emits the number of rows deleted. deleteAll below runs the same statement synchronously and
     * gives no count.
     */
    @Query("DELETE FROM user")
    abstract fun deleteUsers(): Single<Int>

    @Query("DELETE FROM user")
    abstract fun deleteAll()
}
