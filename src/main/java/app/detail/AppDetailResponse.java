package app.detail;

import java.util.List;

import app.log.Console;
import l3.c_2;

public class AppDetailResponse {
    @c_2("status")
    private String status;

    @c_2("body")
    private AppDetail body;

    @c_2("errors")
    private ErrorInfo error;

    public AppDetail getBody() {
        return body;
    }

    public static class ErrorInfo {
        @c_2("code")
        private String code;
        @c_2("reason")
        private String reason;
    }

    /**
     * Detail payload; every field is kept as the string received, including version code, file
     * size and update date.
     */
    public static class AppDetail {
        @c_2("status")
        private String status;
        @c_2("errors")
        private List<ErrorInfo> errors;
        @c_2("app_id")
        private String appId;
        @c_2("app_title")
        private String appTitle;
        @c_2("app_version_name")
        private String appVersionName;
        /**
         * Arrives as a string; use getAppVersionCodeNumber for an int.
         */
        @c_2("app_version_code")
        private String appVersionCode;
        @c_2("thumbnail")
        private String thumbnailUrl;
        @c_2("update_date")
        private String updateDate;
        @c_2("file_size")
        private String fileSize;
        @c_2("package_name")
        private String packageName;
        @c_2("package_src")
        private String packageUrl;
        @c_2("down_summary_url")
        private String downloadSummaryUrl;
        @c_2("download_url")
        private String downloadUrl;

        public String getAppId() {
            return appId;
        }

        public String getAppTitle() {
            return appTitle;
        }

        public String getAppVersionCode() {
            return appVersionCode;
        }

        /**
         * Returns -1 when the version code is null or not a plain decimal int, e.g. "42" gives 42,
         * "4.2" gives -1.
         */
        public int getAppVersionCodeNumber() {
            try {
                return Integer.parseInt(getAppVersionCode());
            } catch (Throwable thr) {
                thr.printStackTrace(Console.err());
                return -1;
            }
        }

        public String getAppVersionName() {
            return appVersionName;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getFileSize() {
            return fileSize;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getPackageUrl() {
            return packageUrl;
        }

        public String getUpdateDate() {
            return updateDate;
        }
    }
}
