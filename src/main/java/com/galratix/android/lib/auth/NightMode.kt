@file:JvmName("NightModeKt")

package com.galratix.android.lib.auth

import android.content.Context
import android.content.res.Configuration

/**
 * True when the current UI mode of this context is night.
 */
fun Context.isNightMode(): Boolean =
    (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
