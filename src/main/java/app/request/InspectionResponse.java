/*
 * Response type for inspection calls. ApiClient.ApiResponse parses the JSON into
 * InspectionResponseBody, which keeps the "entry" value as a raw JsonArray. The nested TextRecord
 * also serves as the request body that InspectionRequest builds for POST and PUT.
 */
package app.request;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * インスペクションAPIレスポンス
 */
public class InspectionResponse extends ApiClient.ApiResponse<InspectionResponse.InspectionResponseBody> {

    public InspectionResponse() {
        super(InspectionResponseBody.class);
    }

    public static class InspectionResponseBody {

        /**
         * Declared final and non-transient, so it is an instance field of every parsed body
         * object.
         */
        private final Gson gson2 = new Gson();

        /**
         * Each field maps to the JSON key of the same name; setData is the only way to set a
         * value.
         */
        public static class TextRecord {
            @SerializedName("authorId")
            private String authorId;
            @SerializedName("appId")
            private String appId;
            @SerializedName("ownerId")
            private String ownerId;
            @SerializedName("textId")
            private String textId;
            @SerializedName("data")
            private String data;
            @SerializedName("ctime")
            private String ctime;
            @SerializedName("mtime")
            private String mtime;
            @SerializedName("status")
            private String status;

            public TextRecord setData(String data) {
                this.data = data;
                return this;
            }
        }

        /**
         * The entry value is held as JsonArray rather than being mapped to TextRecord fields.
         */
        @Expose
        @SerializedName("entry")
        private JsonArray rawEntries;

    }
}
