/*
 * Data shapes shared by the API, Room and the screens. Resource, ResourceProperties and
 * AdModeltimicosgames are Room tables. RawResourceDto is the row shape of the joined paging query,
 * so its property names must match the selected columns, including the downloaded and unlocked
 * aliases. Resource is Serializable so that it can travel as an Intent extra.
 */
package com.pelrivo.modrlcraftpack.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity
data class AdModeltimicosgames(
    @PrimaryKey val name: String,
    val banner: String?,
    val interstitial: String?,
    val rewarded: String?,
    val appOpen: String?
)

enum class AdType { AdMob, Fan, Unity, ApplovinMax, IronSource }

data class ApkModel(val id: Int, val name: String, val appId: String)

/** category holds the ResourceType name; userId is the id of the app (APK_ID) that serves it. */
@Entity
data class Resource(
    @PrimaryKey val id: Int,
    val name: String,
    val desc: String,
    val category: String,
    val version: String,
    val images: List<String>,
    val files: List<String>,
    val rewarded: Boolean,
    val userId: Int,
    val createdAt: String,
    val updatedAt: String
) : Serializable

/** A resource joined with its local properties. */
data class RawResourceDto(
    val images: List<String>,
    val updatedAt: String,
    val userId: Int,
    val rewarded: Boolean,
    val name: String,
    val files: List<String>,
    val createdAt: String,
    val id: Int,
    val category: String,
    val version: String,
    val desc: String,
    val downloaded: Boolean,
    val unlocked: Boolean
)

/** Local-only flags of a resource. */
@Entity
data class ResourceProperties(@PrimaryKey val id: Int, val downloaded: Boolean, val unlocked: Boolean)

/**
 * The constant names are what Resource.category stores and what ResourceUtils.typeOf matches, so
 * renaming a constant makes stored rows with the old name no longer match.
 */
enum class ResourceType { Mod, Addon, Map, Texture, Skin }

data class TabConfigendercreper(val tabs: List<ResourceType>)

data class AdRule(val interval: Int, val interstitialBackup: String?, val rewardBackup: String?, val oneSignal: String?)
