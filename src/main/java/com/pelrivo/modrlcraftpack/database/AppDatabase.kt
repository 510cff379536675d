/*
 * The Room database holds cached resources, their local flags and ad configs, along with the DAOs
 * that read and write them. Resources and ads are written with REPLACE, properties with IGNORE,
 * and the paging query left-joins resources to their properties, so a resource with no properties
 * row still appears with both flags false. String lists are stored as JSON text through the Gson
 * converters.
 */
package com.pelrivo.modrlcraftpack.database

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Database
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomDatabase
import androidx.room.TypeConverter
import androidx.room.TypeConverters
import com.google.gson.Gson
import com.pelrivo.modrlcraftpack.model.AdModeltimicosgames
import com.pelrivo.modrlcraftpack.model.RawResourceDto
import com.pelrivo.modrlcraftpack.model.Resource
import com.pelrivo.modrlcraftpack.model.ResourceProperties

/**
 * Changing any entity's columns needs a higher version number, because Room checks the stored
 * schema against it when the database opens.
 */
@Database(entities = [Resource::class, ResourceProperties::class, AdModeltimicosgames::class], version = 1, exportSchema = false)
@TypeConverters(AppDatabase.Converters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun localResourceSource(): LocalResourceSource
    abstract fun adDao(): AdDao

    class Converters {
        @TypeConverter fun fromList(list: List<String>): String = Gson().toJson(list)
        /**
         * Decodes through an array and then makes a list. Example: the text ["a","b"] becomes
         * listOf("a", "b").
         */
        @TypeConverter fun toList(json: String): List<String> = Gson().fromJson(json, Array<String>::class.java).toList()
    }
}

@Dao
interface AdDao {
    /**
     * An incoming config replaces the stored row that has the same name.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun insertAds(ads: List<AdModeltimicosgames>)
    @Query("SELECT * FROM AdModeltimicosgames") suspend fun getAds(): List<AdModeltimicosgames>
}

@Dao
interface LocalResourceSource {
    /**
     * REPLACE overwrites a stored resource on each fetch, so server changes reach the cache.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun insertResources(resources: List<Resource>)

    /** Rows already stored are kept, so their downloaded/unlocked flags survive a new page or search. */
    @Insert(onConflict = OnConflictStrategy.IGNORE) suspend fun insertProperties(properties: List<ResourceProperties>)

    /**
     * IFNULL turns a missing properties row into 0, which is read as false. Filtering on both
     * category and userId leaves out other types and other apps' rows, and ordering by id keeps
     * page boundaries stable.
     */
    @Query("SELECT r.*, IFNULL(p.downloaded, 0) AS downloaded, IFNULL(p.unlocked, 0) AS unlocked FROM Resource r " +
        "LEFT JOIN ResourceProperties p ON p.id = r.id WHERE r.category = :type AND r.userId = :apkId ORDER BY r.id")
    fun getResourcesByType(type: String, apkId: Int): PagingSource<Int, RawResourceDto>

    /**
     * Updates only an existing row; a resource with no properties row is left as it is.
     */
    @Query("UPDATE ResourceProperties SET unlocked = :unlocked WHERE id = :id") suspend fun setUnlocked(id: Int, unlocked: Boolean)

    /**
     * Not suspend, so the query runs on the calling thread; returns null when the resource has no
     * row yet.
     */
    @Query("SELECT * FROM ResourceProperties WHERE id = :id") fun getProperties(id: Int): ResourceProperties?
}
