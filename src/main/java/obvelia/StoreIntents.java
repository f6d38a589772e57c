/*
 * Builds Android intents that open screens of the store app, chosen by its package name. The five
 * screen factories first call isStoreInstalled, which scans the installed applications for that
 * package. If it is absent, they fall back to createWebDownloadIntent, a VIEW intent on a web
 * download page whose domain suffix follows the adult flag. Otherwise each targets a fixed store
 * activity. The product detail factory instead builds a VIEW URI, and resolveStoreActivity pins
 * that intent to a store activity that handles it.
 */
package obvelia;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import java.util.List;
import java.util.Locale;

public class StoreIntents {
    /**
     * The extra key under which the adult flag is put on the announcement list, my-app and main
     * intents.
     */
    private static final String ARG_EXTRA_IS_ADULT = "extrakeyIsAdult";

    public static Intent createProductDetailIntent(Context context, boolean isAdult, String contentId) {
        if (!isStoreInstalled(context)) {
            return createWebDownloadIntent(isAdult);
        }
        // Locale.ENGLISH fixes the formatting locale. For example, isAdult true and content ID abc
        // give a co.jp detail URI with content_id=abc.
        String uriString = String.format(
                Locale.ENGLISH, "https://www.dmm.%s/app/-/appstore/download?action=detail&content_id=%s&is_digital=0",
                getDomainSuffix(isAdult), contentId
        );
        Uri detailUri = Uri.parse(uriString);
        Intent detailIntent = new Intent(Intent.ACTION_VIEW);
        detailIntent.setData(detailUri);
        // Returns the intent pinned to a matching store activity when one is found. Otherwise the
        // intent stays implicit, and the system may route it to any handler.
        return resolveStoreActivity(context, detailIntent);
    }

    public static Intent createAnnouncementListIntent(Context context, boolean isAdult) {
        if (!isStoreInstalled(context)) {
            return createWebDownloadIntent(isAdult);
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.galratix.app.store",
                "com.galratix.app.store.activity.AnnouncementListActivity"));
        intent.putExtra(ARG_EXTRA_IS_ADULT, isAdult);
        return intent;
    }

    public static Intent createAutoAuthIntent(Context context, Bundle authBundle, boolean isAdult) {
        if (!isStoreInstalled(context)) {
            return createWebDownloadIntent(isAdult);
        }
        Intent intent = new Intent();
        // The action and the referrer flag are set before the caller's bundle is added. A bundle
        // entry with the same key as the referrer flag therefore replaces the true set here.
        intent.setClassName("com.galratix.app.store", "com.galratix.app.store.auth.activity.DmmGameAutoAuthenticationActivity");
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra("loginActivityRefererUserOnResult", true);
        if (authBundle != null) {
            intent.putExtras(authBundle);
        }
        return intent;
    }

    /**
     * Needs no Context and never checks installation, so the other factories can use it as their
     * fallback. No component is set, so the system picks the handler for the web URI.
     */
    public static Intent createWebDownloadIntent(boolean isAdult) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        String uriStr = String.format("https://www.dmm.%s/netgame/app/appstore/download.html", getDomainSuffix(isAdult));
        Uri uri = Uri.parse(uriStr);
        intent.setData(uri);
        return intent;
    }

    public static Intent createMyAppIntent(Context context, boolean isAdult) {
        if (!isStoreInstalled(context)) {
            return createWebDownloadIntent(isAdult);
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.galratix.app.store", "com.galratix.app.store.activity.MyAppActivity"));
        intent.putExtra(ARG_EXTRA_IS_ADULT, isAdult);
        return intent;
    }

    public static Intent createMainIntent(Context context, boolean isAdult) {
        if (!isStoreInstalled(context)) {
            return createWebDownloadIntent(isAdult);
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.galratix.app.store", "com.galratix.app.store.activity.MainActivity"));
        intent.putExtra(ARG_EXTRA_IS_ADULT, isAdult);
        return intent;
    }

    private static String getDomainSuffix(boolean isAdult) {
        return isAdult ? "co.jp" : "com";
    }

    public static boolean isStoreInstalled(Context context) {
        // A null context counts as not installed, so the factories then return the web fallback.
        if (context == null) {
            return false;
        }
        PackageManager manager = context.getPackageManager();
        List<ApplicationInfo> allApps = manager.getInstalledApplications(0);
        for (ApplicationInfo appInfo : allApps) {
            if ("com.galratix.app.store".equals(appInfo.packageName)) {
                return true;
            }
        }
        return false;
    }

    private static Intent resolveStoreActivity(Context context, Intent intent) {
        // Either argument null gives null. The only caller reaches this point only after
        // isStoreInstalled returned true, which requires a non-null context.
        if (intent == null || context == null) {
            return null;
        }
        try {
            List<ResolveInfo> infoList = context.getPackageManager().queryIntentActivities(intent, 0);
            if (infoList == null) {
                return intent;
            }
            for (ResolveInfo info : infoList) {
                if (info == null) {
                    continue;
                }
                ActivityInfo activityInfo = info.activityInfo;
                // Only the first entry with a non-null activity that belongs to the store package
                // and has a name is used. Other handlers are skipped.
                if (activityInfo == null || !"com.galratix.app.store".equals(activityInfo.packageName)) {
                    continue;
                }
                String name = info.activityInfo.name;
                if (name == null) {
                    continue;
                }
                intent.setComponent(new ComponentName("com.galratix.app.store", name));
                return intent;
            }
            return intent;
        } catch (Throwable e) {
            e.printStackTrace();
            return intent;
        }
    }
}
