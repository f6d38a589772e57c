/*
 * Gson target for the maintenance reply: an optional "maintenance" object that holds a title and a
 * description.
 */
package app.api;

import com.google.gson.annotations.SerializedName;

public class MaintenanceBody {
    @SerializedName("maintenance")
    private MaintenanceNotice maintenance;

    /**
     * Null when the JSON lacks a "maintenance" key, because Gson leaves absent fields unset.
     */
    public MaintenanceNotice getMaintenance() {
        return maintenance;
    }

    public static class MaintenanceNotice {
        @SerializedName("description")
        private String description;
        @SerializedName("title")
        private String title;

        public MaintenanceNotice() {

        }

        public String getDescription() {
            return description;
        }

        public String getTitle() {
            return title;
        }
    }
}
