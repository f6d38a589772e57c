/*
 * Gson fills these fields from the JSON keys in the annotations, and absent keys are left null.
 * Attachments are typed Object, so they may hold any JSON value, while recipients holds strings.
 * There are no setters, and the getters hand back the stored collections as they are.
 */
package params;

import com.google.gson.annotations.SerializedName;

import java.util.Collection;

/**
 * Parameters of the message API.
 */
public class MessageParams {

    @SerializedName("guid")
    private String guid;

    @SerializedName("collectionId")
    private String collectionId;

    @SerializedName("title")
    private String title;

    @SerializedName("body")
    private String body;

    @SerializedName("attachments")
    private Collection<Object> attachments;

    @SerializedName("recipients")
    private Collection<String> recipients;

    public String getGuid() {
        return guid;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public Collection<Object> getAttachments() {
        return attachments;
    }

    public Collection<String> getRecipients() {
        return recipients;
    }
}
