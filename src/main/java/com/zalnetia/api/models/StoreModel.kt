/*
 * Describes one store as Gson decodes it from JSON, with each property bound to the capitalised
 * key named in its annotation.
 */
package com.zalnetia.api.models

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields reflectively, so a key missing from the JSON can leave a non-null String
 * or List as null despite its Kotlin type.
 */
data class StoreModel(
	@SerializedName("Id")
	val id: Long,
	@SerializedName("ExternalId")
	val externalId: Long,
	@SerializedName("Name")
	val name: String,
	@SerializedName("ShortName")
	val shortName: String,
	@SerializedName("Address")
	val address: String,
	@SerializedName("Telephone")
	val telephone: String,
	@SerializedName("Latitude")
	val latitude: Float,
	@SerializedName("Longitude")
	val longitude: Float,
	@SerializedName("CurrentState")
	val currentState: String,
	@SerializedName("City")
	val city: String,
	@SerializedName("Note")
	val note: String,
	@SerializedName("Zip")
	val zip: String,
	@SerializedName("Logo")
	val logo: String,
	@SerializedName("TagIds")
	val tagIds: String,
	@SerializedName("Metadata")
	val metadata: String,
	@SerializedName("Email")
	val email: String,
	@SerializedName("OpeningHours")
	val openingHours: List<String>
)
