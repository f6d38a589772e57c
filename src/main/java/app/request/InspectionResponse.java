package app.request;

import com.galratix.games.gson.Gson;
import com.galratix.games.gson.l_2;
import json.JsonKey;
import json.ResponseField;

/**
 * インスペクションAPIレスポンス
 */
public class InspectionResponse extends ApiClient.ApiResponse<InspectionResponse.InspectionResponseBody> {

    public InspectionResponse() {
        super(InspectionResponseBody.class);
    }

    /**
     * TextRecord serves as the request body and as the record shape. InspectionRequest fills only
     * data through setData.
     */
    public static class InspectionResponseBody {

        private final Gson gson2 = new Gson();

        public static class TextRecord {
            @JsonKey("authorId")
            private String authorId;
            @JsonKey("appId")
            private String appId;
            @JsonKey("ownerId")
            private String ownerId;
            @JsonKey("textId")
            private String textId;
            @JsonKey("data")
            private String data;
            @JsonKey("ctime")
            private String ctime;
            @JsonKey("mtime")
            private String mtime;
            @JsonKey("status")
            private String status;

            public TextRecord setData(String data) {
                this.data = data;
                return this;
            }
        }

        /**
         * The entry value is held as l_2 rather than being mapped to TextRecord fields.
         */
        @ResponseField
        @JsonKey("entry")
        private l_2 rawEntries;

    }
}
