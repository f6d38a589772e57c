/*
 * Converts by constant name; valueOf throws IllegalArgumentException when InactivateCancelReason
 * has no such name.
 */
@file:JvmName("InactivateCancelReasonKt")

package com.galratix.android.lib.auth

import com.galratix.android.lib.auth.listener.SessionEventCancelReason

fun SessionEventCancelReason.toInactivateCancelReason(): InactivateCancelReason =
    InactivateCancelReason.valueOf(name)
