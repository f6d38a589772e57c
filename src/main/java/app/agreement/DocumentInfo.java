/*
 * Gson fills these fields from one document entry by their serialized names; any field missing
 * from the JSON keeps its Java default, so id reads zero and the strings read null.
 */
package app.agreement;

import com.google.gson.annotations.SerializedName;

public class DocumentInfo {
    @SerializedName("description")
    private String description;
    @SerializedName("id")
    private int id;
    @SerializedName("revision")
    private String revision;
    @SerializedName("title")
    private String title;

    public String getDescription() {
	return description;
    }

    public int getId() {
	return id;
    }

    public String getRevision() {
	return revision;
    }

    public String getTitle() {
	return title;
    }
}
