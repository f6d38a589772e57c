package app.agreement;

import json.JsonKey;

/**
 * One entry of the documents list; fields are only read here, never set.
 */
public class DocumentInfo {
    @JsonKey("description")
    private String description;
    @JsonKey("id")
    private int id;
    @JsonKey("revision")
    private String revision;
    @JsonKey("title")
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
