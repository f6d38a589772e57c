package download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import bridge.file.FileHelper;
import log.Console;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Pool of file downloads (APKs) over HTTP(S), at most {@link #MAX_TASKS} at a time. Each file is
 * written to its request's directory; a failed or cancelled download leaves no file behind. The
 * request's callback is called on the main thread.
 */
public class DownloadManager {

    /**
     * Downloads that may be queued or running at once; further requests are refused.
     */
    private static final int MAX_TASKS = 2;

    private static final DownloadManager instance = new DownloadManager();

    private final Map<Integer, DownloadInfo> tasks = new LinkedHashMap<Integer, DownloadInfo>();
    private final ExecutorService executor = Executors.newFixedThreadPool(MAX_TASKS);
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int lastTaskId = 0;

    private DownloadManager() {}

    public static DownloadManager getInstance() {
        return instance;
    }

    /**
     * Queues the download and returns its task id (from 1 up), or 0 when it was not queued
     * because the request is null or {@link #MAX_TASKS} downloads are already under way.
     */
    public synchronized int enqueue(Context context, DownloadRequest request) {
        if (request == null || tasks.size() >= MAX_TASKS) {
            return 0;
        }
        final DownloadInfo info = new DownloadInfo(++lastTaskId, request);
        tasks.put(info.getTaskId(), info);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(info);
            }
        });
        return info.getTaskId();
    }

    /**
     * Stops the download and deletes its partial file; its callback is not called.
     */
    public synchronized void cancel(int taskId) {
        final DownloadInfo info = tasks.remove(taskId);
        if (info != null) {
            info.cancel();
        }
    }

    /**
     * The queued or running download for the id (app id), or null.
     */
    public synchronized DownloadInfo getInfo(String id) {
        for (DownloadInfo info : tasks.values()) {
            if (id != null && id.equals(info.getRequest().getId())) {
                return info;
            }
        }
        return null;
    }

    /**
     * Deletes everything inside the directory, keeping the directory itself.
     */
    public void cleanDirectory(String directory) {
        final File[] files = (directory == null) ? null : new File(directory).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            FileHelper.deletePath(file.getPath());
        }
    }

    private void download(DownloadInfo info) {
        final DownloadRequest request = info.getRequest();
        final File directory = new File(request.getDirectory());
        final File file = new File(directory, request.getFileName());
        Console.out().println("download start : " + request.getTitle() + " : " + request.getUrl());
        boolean completed = false;
        try {
            directory.mkdirs();
            final Call call = client.newCall(new Request.Builder().url(request.getUrl()).build());
            info.setCall(call);
            if (!info.isCancelled()) {
                completed = save(info, call.execute(), file);
            }
        } catch (Exception e) {
            e.printStackTrace(Console.err());
        }
        finish(info, completed, file);
    }

    /**
     * Writes a 2xx body to the file; false for another status or when cancelled meanwhile.
     */
    private static boolean save(DownloadInfo info, Response response, File file) throws Exception {
        try {
            final ResponseBody body = response.body();
            Console.out().println("download HTTP Status : " + response.code());
            if (!response.isSuccessful() || body == null) {
                return false;
            }
            info.setTotalBytes(body.contentLength());
            final InputStream in = body.byteStream();
            final OutputStream out = new FileOutputStream(file);
            try {
                final byte[] buffer = new byte[8192];
                int read;
                while (!info.isCancelled() && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
            return !info.isCancelled();
        } finally {
            response.close();
        }
    }

    private void finish(DownloadInfo info, final boolean completed, File file) {
        synchronized (this) {
            tasks.remove(info.getTaskId());
        }
        if (!completed) {
            file.delete();
        }
        if (info.isCancelled()) {
            return;
        }
        final DownloadRequest request = info.getRequest();
        final DownloadCallback callback = request.getCallback();
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (completed) {
                    callback.onComplete(request);
                } else {
                    callback.onFailed(request);
                }
            }
        });
    }
}
