package observer;

import android.os.FileObserver;
import android.widget.ProgressBar;

import download.DownloadInfo;
import download.DownloadManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Watches the APK directory of one app and shows the progress of its download on the bound
 * progress bars, as the written file's share of the size the server announced.
 */
public class ApkFileObserver extends FileObserver {

    private final String appId;
    private final String directory;
    private final Map<Integer, ProgressBar> progressBars = new HashMap<Integer, ProgressBar>();

    public ApkFileObserver(String appId, String directory) {
        super(directory, FileObserver.MODIFY | FileObserver.CLOSE_WRITE);
        this.appId = appId;
        this.directory = directory;
    }

    /**
     * Shows the progress of the download task on the bar, starting at 0 of 100.
     */
    public synchronized void bindProgress(int taskId, ProgressBar progressBar) {
        if (progressBar == null) {
            return;
        }
        progressBar.setMax(100);
        progressBar.setProgress(0);
        progressBars.put(taskId, progressBar);
    }

    /**
     * Stops showing the progress of the download task.
     */
    public synchronized void removeTask(int taskId) {
        progressBars.remove(taskId);
    }

    /**
     * Stops showing the progress of the downloads for the id (a {@link download.DownloadRequest}
     * id, the app id).
     */
    public synchronized void removeTask(String id) {
        if (appId.equals(id)) {
            progressBars.clear();
        }
    }

    @Override
    public void onEvent(int event, String path) {
        final DownloadInfo info = DownloadManager.getInstance().getInfo(appId);
        if (info == null || path == null || !path.equals(info.getFileName()) || info.getTotalBytes() <= 0) {
            return;
        }
        final ProgressBar progressBar;
        synchronized (this) {
            progressBar = progressBars.get(info.getTaskId());
        }
        if (progressBar == null) {
            return;
        }
        final int progress = (int) (new File(directory, path).length() * 100L / info.getTotalBytes());
        progressBar.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(progress);
            }
        });
    }
}
