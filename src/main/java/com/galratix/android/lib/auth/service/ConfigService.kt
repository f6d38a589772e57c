package com.galratix.android.lib.auth.service

import com.galratix.android.lib.auth.Config

/**
 * Holds the host app's client settings; set [config] before any view or API of this library is
 * used.
 */
object ConfigService {
    lateinit var config: Config
}
