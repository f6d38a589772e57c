package download;

/**
 * One file to download: source URL, the id it belongs to (the app id), a title for the log, and
 * the file name and directory it is saved as.
 */
public class DownloadRequest {
    private String url;
    private String id;
    private String title;
    private String fileName;
    private String directory;
    private DownloadCallback callback;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    public String getId() {
        return id;
    }

    String getUrl() {
        return url;
    }

    String getTitle() {
        return title;
    }

    String getFileName() {
        return fileName;
    }

    String getDirectory() {
        return directory;
    }

    DownloadCallback getCallback() {
        return callback;
    }
}
