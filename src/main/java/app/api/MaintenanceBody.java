package app.api;

import json.JsonKey;

/**
 * Gson target for the maintenance response. The notice and its fields stay null unless parsing
 * sets them.
 */
public class MaintenanceBody {
    @JsonKey("maintenance")
    private MaintenanceNotice maintenance;

    public MaintenanceNotice getMaintenance() {
        return maintenance;
    }

    public static class MaintenanceNotice {
        @JsonKey("description")
        private String description;
        @JsonKey("title")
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
