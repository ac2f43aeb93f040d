/*
 * Names a section and holds its list of ContentModel entries, decoded by Gson.
 */
package com.zalnetia.api.models

import com.google.gson.annotations.SerializedName

data class SectionModel(
	@SerializedName("Id")
	val id: Long,
	@SerializedName("Name")
	val name: String,
	@SerializedName("Content")
	val content: List<ContentModel>,
)
