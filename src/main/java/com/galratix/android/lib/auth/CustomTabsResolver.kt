package com.galratix.android.lib.auth

import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.browser.customtabs.CustomTabsService

/**
 * Finds a browser that can show Custom Tabs.
 */
object CustomTabsResolver {

    /**
     * The first browser (by the package manager's order) that also offers the Custom Tabs
     * service, or null when none does.
     */
    fun findSupportedCustomTabsBrowser(pm: PackageManager): ResolveInfo? {
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://"))
        return pm.queryIntentActivities(browserIntent, 0).firstOrNull {
            val serviceIntent = Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION)
                .setPackage(it.activityInfo.packageName)
            pm.resolveService(serviceIntent, 0) != null
        }
    }
}
