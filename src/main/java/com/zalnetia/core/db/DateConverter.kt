package com.zalnetia.core.db

/**
 * Listed in LiquidDatabase's @TypeConverters; no stored column uses it.
 */
class DateConverter
