/*
 * Provides a single app-wide object whose init entry point receives the Application.
 */
package com.zalnetia.core

import android.app.Application

object LiquidManager {

    fun init(application: Application) {
    }
}
