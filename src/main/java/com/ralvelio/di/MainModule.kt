package com.ralvelio.di

import org.koin.dsl.module

/**
 * Declared with override = false, so a definition here that clashes with an existing one fails
 * rather than replacing it.
 */
val mainModule = module(override = false, createdAtStart = false) {
    // No app-specific definitions.
}
