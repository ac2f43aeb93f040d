/*
 * Lazy delegates that read a Fragment argument or an Activity intent extra by key on first access
 * and cast it to T.
 */
package com.ralvelio.util.extensions

import android.app.Activity
import androidx.fragment.app.Fragment

/**
 * The key must be present unless T is nullable, because casting a missing value to a non-null T
 * throws.
 */
inline fun <reified T> Fragment.lazyArg(key: String) = lazy { arguments?.get(key) as T }

inline fun <reified T> Activity.lazyExtra(key: String) = lazy { intent.extras?.get(key) as T }

/**
 * The safe cast gives null on a type mismatch, so a missing key, a stored null or a wrong type all
 * yield defaultValue.
 */
inline fun <reified T> Fragment.lazyArg(key: String, defaultValue: T) =
    lazy { arguments?.get(key) as? T ?: defaultValue }

inline fun <reified T> Activity.lazyExtra(
    key: String,
    defaultValue: T
) = lazy { intent.extras?.get(key) as? T ?: defaultValue }
