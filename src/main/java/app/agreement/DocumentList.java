/*
 * Gson target for a reply's documents array; getDocuments returns null when that key is absent.
 */
package app.agreement;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DocumentList {

	@SerializedName("documents")
	private List<DocumentInfo> documents;

	public List<DocumentInfo> getDocuments() {
		return documents;
	}
}
