/*
 * Shows details of a newer build of the app and lets the user download and install it, as a
 * retained Android fragment. Creating the view requests an access token. On success, app details
 * are fetched on one single-thread executor, stored in updateInfo and bound to the view, while a
 * separate banner request on a second executor fills up to five banner slots. Pressing update
 * enqueues an APK download into the app cache directory and swaps the update panel for a progress
 * bar driven by an ApkFileObserver. When the download completes, the package installer is launched
 * through a FileProvider URI, and failures are logged and shown as error dialogs, some with a
 * retry action.
 */
package com.galratix.games.android.sdk.store.optional;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galratix.games.android.sdk.store.DmmGamesStoreSdk;
import com.galratix.games.android.volley.toolbox.ImageLoader;
import com.galratix.games.android.volley.toolbox.NetworkImageView;

import app.api.BannerApi.BannerRequest;
import app.api.BannerApi.BannerResponse;
import app.api.BannerList;
import app.api.BannerList.Banner;
import app.cache.BitmapLruCache;
import settings.SdkSettings;
import connectivity.NetworkUtil;
import log.Console;
import sdk.login.GamesSdkCore;
import app.detail.AppDetailApi.DetailRequest;
import app.detail.AppDetailApi.DetailResponse;
import app.detail.AppDetailResponse;
import dialog.ErrorDialog;
import dialog.ErrorDialog.ActionListener;
import download.DownloadCallback;
import download.DownloadInfo;
import download.DownloadManager;
import download.DownloadRequest;
import sdk.error.LoginError;
import bridge.file.FileHelper;
import app.terms.TermsLogEvent;
import app.terms.TermsLogCategory;
import app.terms.TermsLogger;
import observer.ApkFileObserver;
import packages.PackageHelper;
import androidx.core.content.FileProvider;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import resources.Drawables;
import resources.Ids;
import resources.Layouts;
import resources.StringRes;
import app.sort.ActionOrderComparator;
import app.util.Strings;
import util.thread.ThreadUtils;
import auth.token.TokenCallback;
import auth.token.TokenStore;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Lifecycle order matters: onCreate runs initDependencies, which builds imageLoader, before
 * onCreateView uses it. onDestroy later tears down the observer, request queue and executors.
 */
public class DmmGamesUpdateGameFragment extends Fragment {

    /**
     * Layout ids of the banner slots, filled in order by bindBanners, so at most five banners are
     * ever shown however many the API returns.
     */
    private static final int[] bannerViewIds = new int[]{
            Ids.banner1,
            Ids.banner2,
            Ids.banner3,
            Ids.banner4,
            Ids.banner5
    };

    /**
     * Each executor runs a request and then a handler runnable that blocks on the request's
     * future, so the wait happens on that worker thread instead of the UI thread.
     */
    private ExecutorService detailExecutor;
    private ExecutorService bannerExecutor;

    /**
     * Stays null until startFileObserver runs from bindUpdateInfo, which happens only after app
     * details load; onDestroy checks for null before stopping it.
     */
    private ApkFileObserver fileObserver;
    private DownloadManager downloadManager;

    /**
     * The cache is created once per fragment instance, and setRetainInstance keeps it across
     * configuration changes; imageLoader reads from it for the icon, store image and banners.
     */
    private ImageLoader.ImageCache imageCache;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    /**
     * Written on the detail executor thread in handleApkDetailResult and read by the UI-thread
     * binding code; it is null until details load, and getApkFileName and createDownloadTask
     * return null while it is.
     */
    private AppDetailResponse.AppDetail updateInfo;
    /**
     * Holds the API's banner list after sorting with ActionOrderComparator; bindBanners treats
     * null or empty as nothing to show.
     */
    private List<Banner> flexibleBanners;

    /**
     * Passes an eighth of the maximum heap, counted in kilobytes, to the cache. For example, a 256
     * MB heap gives 262144 KB, so the cache size is 32768.
     */
    private static ImageLoader.ImageCache createImageCache() {
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemory / 8;
        return new BitmapLruCache(cacheSize);
    }

    /**
     * Binds the cancel button to the task id returned by enqueue. Clicking it stops progress
     * tracking, cancels the download and shows the update panel again. If the view or button is
     * missing, nothing is bound.
     */
    private void setupCancelButton(final int requestId) {
        final View view = getView();
        if (view == null) {
            return;
        }
        final View cancelButton = view.findViewById(Ids.cancelButton);
        if (cancelButton == null) {
            return;
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileObserver.removeTask(requestId);
                downloadManager.cancel(requestId);
                setProgressVisible(false);
            }
        });
    }

    /**
     * Returns the app cache directory plus "apk/", with a trailing slash, or null while the
     * fragment is detached from its activity.
     */
    private String getApkDir() {
        final Context activity = getActivity();
        if (activity == null) {
            return null;
        }
        final Context context = activity.getApplicationContext();
        return context.getCacheDir().getAbsolutePath() + "/apk/";
    }

    private String getApkFileName() {
        if (updateInfo == null) {
            return null;
        }
        // getName keeps only the last path segment of the built name, so an app id of "x/y" gives
        // "y.apk".
        return new File(updateInfo.getAppId() + ".apk").getName();
    }

    /**
     * Looks up the download by the configured app id and returns its task id, or 0 if the manager,
     * SDK, config or download info is missing. Zero also means "no task" in onDestroy, matching
     * enqueue's use of 0.
     */
    private int getDownloadTaskId() {
        if (downloadManager == null) {
            return 0;
        }
        final GamesSdkCore sdk = DmmGamesStoreSdk.getInstance();
        if (sdk == null) {
            return 0;
        }
        final SdkSettings config = sdk.getConfig();
        if (config == null) {
            return 0;
        }

        DownloadInfo downloadInfo = downloadManager.getInfo(config.getAppId());
        if (downloadInfo == null) {
            return 0;
        }

        return downloadInfo.getTaskId();
    }

    //ApkDLTask作成
    private DownloadRequest createDownloadTask() {
        // Returns null while no app details have loaded.
        if (updateInfo == null) {
            return null;
        }

        final String apkFileName = getApkFileName();
        final String apkDir = getApkDir();

        // The callback is built here, so the directory and file name it uses are captured at the
        // moment the task is created.
        final DownloadRequest task = new DownloadRequest();
        task.setUrl(updateInfo.getDownloadUrl());
        task.setId(updateInfo.getAppId());
        task.setTitle(updateInfo.getAppTitle());
        task.setFileName(apkFileName);
        task.setDirectory(apkDir);
        task.setCallback(createDownloadCallback());

        return task;
    }

    //ダウンロード開始
    private void startDownload() {
        // Runs from the update button and from retry actions; it does nothing once the fragment
        // has lost its activity.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        final Context context = activity.getApplicationContext();
        if ( !NetworkUtil.isConnected(context) ) {
            // hasCancel is false, so the dialog's OK button does not close the activity. Its retry
            // action calls startDownload again, which repeats the connectivity check.
            showDialogWithListener(LoginError.APK_DOWNLOAD_DISCONNECTED, false, new ActionListener() {
                @Override
                public void onAction() {
                    startDownload();
                }
            });
            return;
        }

        final DownloadRequest task = createDownloadTask();

        // 0 means no download task could be queued
        final int id = downloadManager.enqueue(context, task);
        if ( id == 0 ) {
            // The error goes through showError, so its OK button finishes the hosting activity
            // through dismissListener.
            TermsLogger.logError(TermsLogCategory.OPTIONAL_UPDATE, LoginError.APK_DOWNLOAD_TASK_MAX.getCode());
            showError(LoginError.APK_DOWNLOAD_TASK_MAX);
            return;
        }

        // The cancel button is wired to this task id before the progress panel becomes visible.
        setupCancelButton(id);
        setProgressVisible(true);

        final View view = getView();
        if (view == null) {
            return;
        }
        // bindProgress needs fileObserver, which bindUpdateInfo creates in startFileObserver
        // before it attaches the update button's listener.
        final ProgressBar progressBar = (ProgressBar) view.findViewById(Ids.progressBar);
        fileObserver.bindProgress(id, progressBar);
    }

    //ダウンロード時callback
    private DownloadCallback createDownloadCallback() {
        // apkDir already ends in a slash, so installPath contains a doubled separator, for example
        // ".../cache/apk//123.apk". java.io.File collapses this to a single slash when it opens
        // the file.
        final String apkDir = getApkDir();
        final String apkFileName = getApkFileName();
        String installPath = apkDir + "/" + apkFileName;

        return new DownloadCallback() {

            @Override
            public void onComplete(DownloadRequest request) {
                // DLC終了したら、後処理
                final Context activity = getActivity();
                if (activity == null) {
                    return;
                }
                // Progress tracking stops first, then file permissions are set and the installer
                // is started. installApk's false result, returned for a missing file, is ignored,
                // and the progress panel is hidden in either case.
                fileObserver.removeTask(request.getId());
                FileHelper.setPermissions(new File(apkDir, apkFileName));
                // APKインストール開始
                installApk(activity.getApplicationContext(), installPath);
                setProgressVisible(false);

            }

            @Override
            public void onFailed(DownloadRequest request) {
                // Tracking for the failed task is removed before the retry dialog appears. The
                // retry action empties the apk directory and then starts a fresh download, and the
                // dialog has no cancel action.
                fileObserver.removeTask(request.getId());

                TermsLogger.logError(TermsLogCategory.OPTIONAL_UPDATE, LoginError.APK_DOWNLOAD_FAILED.getCode());
                setProgressVisible(false);

                showDialogWithListener(LoginError.APK_DOWNLOAD_FAILED, false, new ActionListener() {
                    @Override
                    public void onAction() {
                        downloadManager.cleanDirectory(getApkDir());
                        startDownload();
                    }
                });
            }
        };
    }

    /**
     * Starts the chain that ends in loadApkDetail. It is called from onCreateView and from the
     * retry actions of the token and network error dialogs.
     */
    private void registerTokenListener() {
        Context context = getActivity();
        if (context == null) {
            return;
        }

        TokenStore.getInstance().requestToken(context.getApplicationContext(), tokenListener);
    }

    /**
     * Receives the token result. onError logs the error code and shows a dialog that includes it,
     * whose retry action asks for a token again; onSuccess passes the token on to the detail
     * request.
     */
    private final TokenCallback tokenListener = new TokenCallback() {
        @Override
        public void onError(int code) {
            // Token認証処理でエラーが返ってきたときの処理
            TermsLogger.logErrorDetail(TermsLogCategory.OPTIONAL_UPDATE, LoginError.ACCESS_TOKEN_FAILED.getCode(), code, null);
            // showErrorDialog sets hasCancel to true, so OK finishes the activity, and the code
            // from the token store is appended to the message.
            showErrorDialog(LoginError.ACCESS_TOKEN_FAILED, code, new ActionListener() {
                @Override
                public void onAction() {
                    registerTokenListener();
                }
            });
        }

        @Override
        public void onSuccess(String accessToken) {
            // Token認証処理で問題なかったときの処理
            loadApkDetail(accessToken);
        }
    };

    /**
     * The SDK and app id checks come first; a failure logs and shows a closing dialog instead of
     * sending a request.
     */
    private void loadApkDetail(final String accessToken) {
        final GamesSdkCore sdk = DmmGamesStoreSdk.getInstance();
        if (sdk == null || sdk.getConfig() == null) {
            TermsLogger.logError(TermsLogCategory.OPTIONAL_UPDATE, LoginError.SDK_NOT_INITIALIZED_AT_FRAGMENT.getCode());
            showError(LoginError.SDK_NOT_INITIALIZED_AT_FRAGMENT);
            return;
        }
        final String appId = sdk.getConfig().getAppId();
        if (appId == null) {
            TermsLogger.logError(TermsLogCategory.OPTIONAL_UPDATE, LoginError.SETTING_IS_NULL.getCode());
            showError(LoginError.SETTING_IS_NULL);
            return;
        }
        // The request future is created first and the handler is queued on the same executor, so
        // handleApkDetailResult runs off the UI thread.
        final Future<DetailResponse> future = new DetailRequest(appId, accessToken).submit(detailExecutor);
        detailExecutor.submit(new Runnable() {
            @Override
            public void run() {
                handleApkDetailResult(future);

            }
        });
    }

    /**
     * Runs on the detail executor thread and checks the response in a fixed order: transport
     * failure, API error, HTTP status, null model, null body. Each failure logs, shows a dialog
     * and returns. Only the transport failure offers a retry, which restarts from the token
     * request.
     */
    private void handleApkDetailResult(Future<DetailResponse> future) {
        if (future == null) {
            TermsLogger.logError(TermsLogCategory.OPTIONAL_UPDATE, LoginError.APK_DETAIL_FUTURE_NULL.getCode());
            showError(LoginError.APK_DETAIL_FUTURE_NULL);
            return;
        }
        try {
            final DetailResponse response = future.get();
            if (response.getFailure() != null) {
                TermsLogger.logError(TermsLogCategory.OPTIONAL_UPDATE, LoginError.APK_DETAIL_NETWORK_ERROR.getCode());
                showErrorWithListener(LoginError.APK_DETAIL_NETWORK_ERROR, new ActionListener() {
                    @Override
                    public void onAction() {
                        registerTokenListener();
                    }
                });
                // The stack trace is printed after the dialog is queued; showDialog posts to the
                // UI thread, so it does not block this thread.
                response.getFailure().printStackTrace(Console.err());
                return;
            }
            if (response.getError() != null) {
                TermsLogger.logErrorDetail(TermsLogCategory.OPTIONAL_UPDATE, LoginError.APK_DETAIL_ERROR_API.getCode(), response.getStatusCode(), response.getRawBody());
                showError(LoginError.APK_DETAIL_ERROR_API);
                response.getError().printStackTrace(Console.err());
                return;
            }

            // Integer division keeps the whole 2xx range: 204/100 is 2 and passes, while 304/100
            // is 3 and fails with the status code shown in the dialog.
            if (response.getStatusCode() / 100 != 2) {
                TermsLogger.logErrorDetail(TermsLogCategory.OPTIONAL_UPDATE, LoginError.APK_DETAIL_HTTP_STATUS.getCode(), response.getStatusCode(), response.getRawBody());
                showErrorWithCode(LoginError.APK_DETAIL_HTTP_STATUS, response.getStatusCode());
                return;
            }
            final AppDetailResponse detail = response.getDetail();
            if (detail == null) {
                TermsLogger.logErrorDetail(TermsLogCategory.OPTIONAL_UPDATE, LoginError.APK_DETAIL_MODEL_NULL.getCode(), response.getStatusCode(), response.getRawBody());
                showError(LoginError.APK_DETAIL_MODEL_NULL);
                return;
            }
            final AppDetailResponse.AppDetail updateInfo = detail.getBody();
            if (updateInfo == null) {
                TermsLogger.logErrorDetail(TermsLogCategory.OPTIONAL_UPDATE, LoginError.APK_DETAIL_BODY_NULL.getCode(), response.getStatusCode(), response.getRawBody());
                showError(LoginError.APK_DETAIL_BODY_NULL);
                return;
            }

            //最新のアプリ情報を設定
            this.updateInfo = updateInfo;
            // Called on the executor thread; bindUpdateInfo re-posts itself to the UI thread
            // before touching any views.
            bindUpdateInfo();

        } catch (final Throwable exception) {
            // Catching Throwable covers interruption, execution failures and any runtime exception
            // thrown before or during binding.
            TermsLogger.logError(TermsLogCategory.OPTIONAL_UPDATE, LoginError.APK_DETAIL_EXCEPTION.getCode());
            showError(LoginError.APK_DETAIL_EXCEPTION);
            exception.printStackTrace(Console.err());
        }
    }

    /**
     * Exits without logging if the SDK or app id is missing, because banners are optional. The
     * adult flag is sent so the server can pick the banner set.
     */
    private void requestFlexibleBanner() {
        final GamesSdkCore sdk = DmmGamesStoreSdk.getInstance();
        if (sdk == null || sdk.getConfig() == null) {
            return;
        }
        final String appId = sdk.getConfig().getAppId();
        if (appId == null) {
            return;
        }
        final boolean adult = sdk.isAdult();
        final Future<BannerResponse> future = new BannerRequest(appId, adult).submit(bannerExecutor);
        bannerExecutor.submit(new Runnable() {
            @Override
            public void run() {
                handleBannerResult(future);
            }
        });
    }

    /**
     * Applies the same check order as the detail handler, but each failure only logs an error code
     * and shows no dialog, so the screen works without banners.
     */
    private void handleBannerResult(Future<BannerResponse> future) {
        if (future == null) {
            TermsLogger.logError(TermsLogCategory.OPTIONAL_UPDATE, LoginError.FLEXIBLE_BANNER_FUTURE_NULL.getCode());
            return;
        }
        try {
            final BannerResponse response = future.get();

            if (response.getFailure() != null) {
                TermsLogger.logError(TermsLogCategory.OPTIONAL_UPDATE, LoginError.FLEXIBLE_BANNER_NETWORK_ERROR.getCode());
                return;
            }

            if (response.getError() != null) {
                TermsLogger.logError(TermsLogCategory.OPTIONAL_UPDATE, LoginError.FLEXIBLE_BANNER_ERROR_API.getCode());
                return;
            }

            if (response.getStatusCode() / 100 != 2) {
                TermsLogger.logError(TermsLogCategory.OPTIONAL_UPDATE, LoginError.FLEXIBLE_BANNER_HTTP_STATUS.getCode());
                return;
            }

            final BannerList list = response.getBody();
            if (list == null) {
                TermsLogger.logError(TermsLogCategory.OPTIONAL_UPDATE, LoginError.FLEXIBLE_BANNER_MODEL_NULL.getCode());
                return;
            }

            final List<Banner> banners = list.getBanners();
            if (banners == null) {
                TermsLogger.logError(TermsLogCategory.OPTIONAL_UPDATE, LoginError.FLEXIBLE_BANNER_LIST_NULL.getCode());
                return;
            }

            // Sorts the list returned by getBanners in place before it is stored.
            Collections.sort(banners, new ActionOrderComparator());

            // Written on the banner executor thread; bindBanners reads it on the UI thread after
            // re-posting itself there.
            this.flexibleBanners = banners;

            bindBanners();

        } catch (ExecutionException exception) {
            exception.printStackTrace(Console.err());
        } catch (InterruptedException exception) {
            exception.printStackTrace(Console.err());
        }
    }

    /**
     * Re-posts itself to the UI thread when needed, then fills in the text fields and icon from
     * updateInfo. It then starts the file observer and decides whether the update button becomes
     * active.
     */
    private void bindUpdateInfo() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if ( !ThreadUtils.isMainThread() ) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bindUpdateInfo();
                }
            });
            return;
        }

        final View view = getView();
        if (view == null) {
            return;
        }

        final TextView appName = (TextView) view.findViewById(Ids.appName);
        final TextView appVersion = (TextView) view.findViewById(Ids.appVersion);
        final TextView fileSize = (TextView) view.findViewById(Ids.fileSize);
        final TextView updateDate = (TextView) view.findViewById(Ids.updateDate);

        appName.setText(updateInfo.getAppTitle());
        appVersion.setText(updateInfo.getAppVersionName());
        // The file size is passed to a format string resource rather than shown as a raw value.
        fileSize.setText(getString(StringRes.fileSizeLabel, updateInfo.getFileSize()));
        updateDate.setText(updateInfo.getUpdateDate());

        final String imageUrl = updateInfo.getPackageUrl();
        final NetworkImageView icon = (NetworkImageView) view.findViewById(Ids.appIcon);
        // The same placeholder is used for both loading and error, and the icon's default image is
        // set before setImageUrl so it appears until the image arrives.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(icon, Drawables.iconPlaceholder, Drawables.iconPlaceholder);
        imageLoader.get(imageUrl, listener);
        icon.setDefaultImageResId(Drawables.iconPlaceholder);
        icon.setImageUrl(imageUrl, imageLoader);

        // The observer must exist before the update button gets its listener, because
        // startDownload binds progress through it.
        startFileObserver();

        // Compares the remote version code with the installed package. If no update is available,
        // the button is disabled and no click listener is attached.
        if ( !PackageHelper.isUpdateAvailable(activity.getApplicationContext(), updateInfo.getAppVersionCodeNumber(), updateInfo.getPackageName()) ) {
            setUpdateVisible(false);
            return;
        }
        setUpdateVisible(true);

        final View updateButton = view.findViewById(Ids.updateButton);
        updateButton.setOnClickListener(updateClickListener);
    }

    /**
     * true gives the enabled background, a clickable button and the update label; false gives the
     * disabled background, a non-clickable button and the up-to-date label. It re-posts itself to
     * the UI thread first if needed.
     */
    private void setUpdateVisible(final boolean visible) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if ( !ThreadUtils.isMainThread() ) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setUpdateVisible(visible);
                }
            });
            return;
        }

        final View view = getView();
        if (view == null) {
            return;
        }

        final int message = visible ? StringRes.updateText : StringRes.upToDateText;
        final int background = visible ? Drawables.buttonEnabled : Drawables.buttonDisabled;

        final View updateButton = view.findViewById(Ids.updateButton);
        if (updateButton != null) {
            updateButton.setBackgroundResource(background);
            updateButton.setClickable(visible);
        }

        final TextView updateLabel = (TextView) view.findViewById(Ids.updateLabel);
        if (updateLabel != null) {
            updateLabel.setText(message);
        }
    }

    /**
     * If no banners were received, the slots keep their inflated state; otherwise each slot is
     * bound or hidden on the UI thread.
     */
    private void bindBanners() {
        if (flexibleBanners == null || flexibleBanners.size() == 0) {
            // バナーがなければ何もしない
            return;
        }

        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if ( !ThreadUtils.isMainThread() ) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bindBanners();
                }
            });
            return;
        }

        final View view = getView();
        if (view == null) {
            return;
        }

        for (int i = 0; i < bannerViewIds.length; ++i) {
            // With 3 banners, slots 0 to 2 are bound and slots 3 and 4 get null and are hidden;
            // with 7 banners, the last two are never shown.
            final Banner banner = (i < flexibleBanners.size() ? flexibleBanners.get(i) : null);
            final NetworkImageView imageView = (NetworkImageView) view.findViewById(bannerViewIds[i]);
            bindBanner(banner, imageView);
        }
    }

    /**
     * A missing view is skipped and a null banner hides its slot. Otherwise the image is loaded
     * with placeholders, and the slot is made clickable and visible.
     */
    private void bindBanner(final Banner banner, final NetworkImageView imageView) {
        if( imageView == null ) {
            return;
        }

        if (banner == null) {
            imageView.setVisibility(View.GONE);
            return;
        }
        final String url = banner.getImageUrl();
        final ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView, Drawables.bannerPlaceholder, Drawables.bannerPlaceholder);
        imageLoader.get(url, listener, 0, 0, ImageView.ScaleType.FIT_CENTER);

        imageView.setImageUrl(url, imageLoader);
        imageView.setDefaultImageResId(Drawables.bannerPlaceholder);
        imageView.setClickable(true);
        imageView.setOnClickListener(createBannerClickListener(banner));
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Logs the banner's log id, then opens its URL in whatever app handles VIEW.
     * FLAG_ACTIVITY_NEW_TASK starts it as a separate task.
     */
    private View.OnClickListener createBannerClickListener(final Banner banner) {
        if (banner == null) {
            return null;
        }
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TermsLogger.logEvent(TermsLogEvent.OPTIONAL_UPDATE_FLEXIBLE_BANNER_CLICK, banner.getLogId());
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                final Uri uri = Uri.parse(banner.getUrl());
                intent.setData(uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        };
    }

    /**
     * Makes sure the apk directory exists and empties it before watching, so files from earlier
     * runs are removed. A cleanup failure is only printed and does not stop the observer from
     * starting.
     */
    private void startFileObserver() {
        if (getActivity() == null) {
            return;
        }

        final String apkDir = getApkDir();
        if (apkDir == null) {
            return;
        }

        //ストレージに保存先がなければ作成しておく
        final File storageDir = new File(apkDir);
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }

        //保存先の中身を削除しておく
        try {
            downloadManager.cleanDirectory(apkDir);
        } catch (Exception e) {
            e.printStackTrace(Console.err());
        }

        // A new observer keyed by app id and directory replaces the field each time bindUpdateInfo
        // runs.
        fileObserver = new ApkFileObserver(updateInfo.getAppId(), apkDir);
        fileObserver.startWatching();
    }

    /**
     * The two panels are mutually exclusive: true hides the update container and shows the
     * progress container, and false does the reverse.
     */
    private void setProgressVisible(final boolean visible) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if ( !ThreadUtils.isMainThread() ) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setProgressVisible(visible);
                }
            });
            return;
        }
        // For example, visible=true gives GONE for the update panel and VISIBLE for the progress
        // panel.
        int updateVisibility = visible ? View.GONE : View.VISIBLE;
        int progressVisibility = visible ? View.VISIBLE : View.GONE;

        final View view = getView();
        if (view == null) {
            return;
        }
        final View updateContents = view.findViewById(Ids.updateContainer);
        if (updateContents != null) {
            updateContents.setVisibility(updateVisibility);
        }
        final View progressContents = view.findViewById(Ids.progressContainer);
        if (progressContents != null) {
            progressContents.setVisibility(progressVisibility);
        }
    }

    /**
     * Returns false without doing anything for a null context, an empty path or a missing file.
     * Otherwise it asks the system installer to install the file and returns true.
     */
    private static boolean installApk(Context context, String filePath) {
        if (context == null) {
            return false;
        }
        if (Strings.isEmptyOrNull(filePath)) {
            return false;
        }
        final File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        Console.out().println("install : pkg : " + context.getPackageName());
        // FileProvider throws unless the manifest declares a provider whose authority is the
        // package name plus ".fileprovider".
        final Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        final Intent install = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        install.setData(uri);
        // NEW_TASK is needed because the context is an application context; the read grant lets
        // the installer open the content URI.
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(install);
        return true;
    }

    /**
     * Attached only in bindUpdateInfo, and only when an update is available.
     */
    private final View.OnClickListener updateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            startDownload();
        }
    };

    /**
     * Falls back to "unknown" as the app id when the SDK or config is missing. The adult flag
     * chooses which store URL template is used, and the resulting URL is logged before it is
     * opened.
     */
    private final View.OnClickListener storeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final GamesSdkCore sdk = DmmGamesStoreSdk.getInstance();
            final String appId = (sdk != null && sdk.getConfig() != null ? sdk.getConfig().getAppId() : "unknown");
            final boolean adult = (sdk != null && sdk.isAdult());
            final String storeUrl = (adult ? getString(StringRes.storeUrlAdult, appId) : getString(StringRes.storeUrl, appId));

            final TermsLogEvent event = TermsLogEvent.OPTIONAL_UPDATE_FIXED_BANNER_CLICK;
            TermsLogger.logEvent(event, storeUrl);

            final Intent intent = new Intent(Intent.ACTION_VIEW);
            final Uri uri = Uri.parse(storeUrl);
            intent.setData(uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    };

    /**
     * showError, showErrorWithCode and showErrorWithListener all use hasCancel true, so the
     * dialog's OK button finishes the activity; they differ only in passing a code or a retry
     * listener.
     */
    private void showError(LoginError error) {
        showErrorDialog(error, null, null);
    }

    private void showErrorWithCode(LoginError error, int code) {
        showErrorDialog(error, code, null);
    }

    private void showErrorWithListener(LoginError error, ActionListener listener) {
        showErrorDialog(error, null, listener);
    }

    private void showErrorDialog(LoginError error, Integer code, ActionListener listener) {
        showDialog(error, true, code, listener);
    }

    /**
     * Ignores a null error, does nothing while detached, and re-posts itself to the UI thread when
     * called from an executor.
     */
    private void showDialog(final LoginError error, final boolean hasCancel, final Integer code, final ActionListener listener) {
        if (error == null) {
            return;
        }
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if ( !ThreadUtils.isMainThread() ) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showDialog(error, hasCancel, code, listener);
                }
            });
            return;
        }

        final String dialogTitle = getString(StringRes.dialogTitle);
        // A null code gives the plain message; otherwise the code is added to the message text.
        final String dialogMessage = (code == null) ? error.getMessage(activity.getApplicationContext()) : error.getMessageWithCode(activity.getApplicationContext(), code);
        final String cancelLabel = getString(StringRes.okLabel);

        final ErrorDialog dialog;
        // A retry button labelled extraLabel is added only when the error type defines a retry
        // action; the listener passed in may be null.
        if (!error.hasRetryAction()) {
            dialog = new ErrorDialog(dialogTitle, dialogMessage, cancelLabel, hasCancel ? dismissListener : null);
        } else {
            final String extraLabel = getString(StringRes.extraLabel);
            dialog = new ErrorDialog(dialogTitle, dialogMessage, cancelLabel, hasCancel ? dismissListener : null, extraLabel, listener);
        }

        dialog.show(activity);
    }

    /**
     * Used for the offline and download-failed dialogs, where hasCancel is false so pressing OK
     * keeps the user on this screen.
     */
    private void showDialogWithListener(final LoginError error, final boolean hasCancel, ActionListener listener) {
        showDialog(error, hasCancel, null, listener);
    }

    /**
     * Finishes the hosting activity; any dialog built with hasCancel true uses it for its OK
     * button.
     */
    private final ActionListener dismissListener = new ActionListener() {
        @Override
        public void onAction() {
            final Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.finish();
        }
    };

    /**
     * The activity is attached by this point, which initDependencies needs for its application
     * context.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TermsLogger.logEvent(TermsLogEvent.OPTIONAL_UPDATE_PAGE, "");
        // The retained instance keeps executors, caches, updateInfo and banners across
        // configuration changes; only the view is rebuilt.
        setRetainInstance(true);

        initDependencies();
    }

    /**
     * Returns no view after showing an error if the SDK is not initialized. Otherwise it inflates
     * the layout, sets up the store image, and starts the token and banner requests each time the
     * view is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater == null) {
            return null;
        }
        final GamesSdkCore sdk = DmmGamesStoreSdk.getInstance();
        if (sdk == null || sdk.getConfig() == null) {
            TermsLogger.logError(TermsLogCategory.OPTIONAL_UPDATE, LoginError.SDK_NOT_INITIALIZED_AT_FRAGMENT.getCode());
            showError(LoginError.SDK_NOT_INITIALIZED_AT_FRAGMENT);
            return null;
        }
        final boolean isAdult = sdk.isAdult();
        // The adult flag selects both the store image URL here and the notice text below.
        final String storeImageUrl = (isAdult ? getString(StringRes.storeImageUrlAdult) : getString(StringRes.storeImageUrl));

        View view = inflater.inflate(Layouts.updateGame, container, false);

        final NetworkImageView icon = (NetworkImageView) view.findViewById(Ids.appIcon);
        icon.setDefaultImageResId(Drawables.iconPlaceholder);

        final NetworkImageView storeImage = (NetworkImageView) view.findViewById(Ids.storeImage);
        storeImage.setDefaultImageResId(Drawables.bannerPlaceholder);
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(storeImage, Drawables.bannerPlaceholder, Drawables.bannerPlaceholder);
        imageLoader.get(storeImageUrl, listener);
        storeImage.setImageUrl(storeImageUrl, imageLoader);
        storeImage.setClickable(true);
        storeImage.setOnClickListener(storeClickListener);

        final TextView adultNotice = (TextView) view.findViewById(Ids.adultNotice);
        adultNotice.setText(sdk.isAdult() ? StringRes.adultNotice : StringRes.normalNotice);

        registerTokenListener();
        requestFlexibleBanner();

        return view;
    }

    /**
     * Creates the image cache only if it is missing. The Volley queue is built from the
     * application context and started before the ImageLoader that uses it.
     */
    private void initDependencies() {
        downloadManager = DownloadManager.getInstance();
        if(imageCache == null) {
            imageCache = createImageCache();
        }

        requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        requestQueue.start();

        imageLoader = new ImageLoader(requestQueue, imageCache);

        detailExecutor = Executors.newSingleThreadExecutor();
        bannerExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * Removes tracking for any active download, stops the observer, and stops the request queue.
     * The executors are then shut down, which lets tasks already queued finish; those tasks find
     * no activity and skip their UI work.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (fileObserver != null) {
            int taskId = getDownloadTaskId();
            if (taskId != 0) {
                fileObserver.removeTask(taskId);
            }
            fileObserver.stopWatching();
        }

        imageLoader = null;

        requestQueue.stop();

        imageCache = null;

        if (detailExecutor != null) {
            detailExecutor.shutdown();
            detailExecutor = null;
        }
        if (bannerExecutor != null) {
            bannerExecutor.shutdown();
            bannerExecutor = null;
        }
    }

}
