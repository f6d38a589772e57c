package download;

/**
 * Told on the main thread how a download ended; a cancelled download calls neither method.
 */
public interface DownloadCallback {
    void onComplete(DownloadRequest request);

    void onFailed(DownloadRequest request);
}
