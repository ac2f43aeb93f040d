/*
 * Pairs a local row id, defaulting to 0, with a store id.
 */
package com.zalnetia.core.db.model

class StoreId(
    var id: Long = 0,
    var storeId: Long
)
