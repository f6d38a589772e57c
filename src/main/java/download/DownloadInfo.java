package download;

import okhttp3.Call;

/**
 * A queued or running download of {@link DownloadManager}: its task id, the request, and the
 * size announced by the server (-1 until known).
 */
public class DownloadInfo {
    private final int taskId;
    private final DownloadRequest request;
    private volatile long totalBytes = -1L;
    private volatile boolean cancelled;
    private volatile Call call;

    DownloadInfo(int taskId, DownloadRequest request) {
        this.taskId = taskId;
        this.request = request;
    }

    public int getTaskId() {
        return taskId;
    }

    /**
     * Name of the file being written in the request's directory.
     */
    public String getFileName() {
        return request.getFileName();
    }

    /**
     * Size of the whole file in bytes, or -1 while unknown.
     */
    public long getTotalBytes() {
        return totalBytes;
    }

    DownloadRequest getRequest() {
        return request;
    }

    void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    void setCall(Call call) {
        this.call = call;
    }

    boolean isCancelled() {
        return cancelled;
    }

    void cancel() {
        cancelled = true;
        final Call running = call;
        if (running != null) {
            running.cancel();
        }
    }
}
