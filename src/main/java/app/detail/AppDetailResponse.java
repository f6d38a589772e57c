/*
 * Gson target for the detail endpoint's JSON: a top-level status, an AppDetail body and an error
 * object. AppDetail holds the app's identity, version, package and download fields, all kept as
 * strings as they arrive. Only the body and AppDetail's fields are reachable through getters, and
 * getAppVersionCodeNumber gives the version code as an int.
 */
package app.detail;

import java.util.List;

import log.Console;
import com.google.gson.annotations.SerializedName;

public class AppDetailResponse {
    @SerializedName("status")
    private String status;

    @SerializedName("body")
    private AppDetail body;

    /**
     * Here the JSON key "errors" maps to a single ErrorInfo object, while inside AppDetail the
     * same key maps to a list.
     */
    @SerializedName("errors")
    private ErrorInfo error;

    public AppDetail getBody() {
        return body;
    }

    public static class ErrorInfo {
        @SerializedName("code")
        private String code;
        @SerializedName("reason")
        private String reason;
    }

    public static class AppDetail {
        @SerializedName("status")
        private String status;
        @SerializedName("errors")
        private List<ErrorInfo> errors;
        @SerializedName("app_id")
        private String appId;
        @SerializedName("app_title")
        private String appTitle;
        @SerializedName("app_version_name")
        private String appVersionName;
        /**
         * The version code stays a string as in the JSON; getAppVersionCodeNumber gives the
         * numeric form.
         */
        @SerializedName("app_version_code")
        private String appVersionCode;
        @SerializedName("thumbnail")
        private String thumbnailUrl;
        @SerializedName("update_date")
        private String updateDate;
        @SerializedName("file_size")
        private String fileSize;
        @SerializedName("package_name")
        private String packageName;
        @SerializedName("package_src")
        private String packageUrl;
        @SerializedName("down_summary_url")
        private String downloadSummaryUrl;
        @SerializedName("download_url")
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
         * Parses the version code string: "42" gives 42, while null, "" or "4.2" make parseInt
         * throw. In those cases the stack trace is printed to Console.err() and -1 is returned.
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
