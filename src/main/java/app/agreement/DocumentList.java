package app.agreement;

import json.JsonKey;

import java.util.List;

/**
 * Top-level shape of the agreement list response, holding the documents array.
 */
public class DocumentList {

	@JsonKey("documents")
	private List<DocumentInfo> documents;

	public List<DocumentInfo> getDocuments() {
		return documents;
	}
}
