/*
 * Gson fills these fields from the annotated JSON keys and leaves absent ones null. group is a
 * nested JSON object read into Group, while fields and userIds are string arrays read into lists.
 * No setters exist, and the getters return the stored objects and lists as they are.
 */
package params;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Parameters of the people API.
 */
public class PeopleParams {

    @SerializedName("guid")
    private String guid;

    @SerializedName("audience")
    private String audience;

    @SerializedName("fields")
    private List<String> fields;

    @SerializedName("sortOrder")
    private String sortOrder;

    @SerializedName("group")
    private Group group;

    @SerializedName("userIds")
    private List<String> userIds;

    public String getGuid() {
        return guid;
    }

    public String getAudience() {
        return audience;
    }

    public List<String> getFields() {
        return fields;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public Group getGroup() {
        return group;
    }

    public List<String> getUserIds() {
        return userIds;
    }

    /**
     * A group of people; its id takes the place of the selector.
     */
    public static class Group {

        /**
         * Filled from the nested object's "id" key. It is null when that object has no id or the
         * group object is absent.
         */
        @SerializedName("id")
        private String id;

        public String getId() {
            return id;
        }
    }
}
