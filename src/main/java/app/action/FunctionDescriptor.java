/*
 * Holds a function's kind string and raw JSON parameters as Gson fills them; parseKind maps the
 * stored kind through FunctionKind.fromValue on every call.
 */
package app.action;

import com.google.gson.JsonElement;

import com.google.gson.annotations.SerializedName;

public class FunctionDescriptor {
    @SerializedName("kind")
    private String kind;
    @SerializedName("params")
    private JsonElement functionParameters;

    public FunctionKind parseKind() {
        return FunctionKind.fromValue(kind);
    }

    public JsonElement getParameters() {
        return functionParameters;
    }

    public String getKind() {
        return kind;
    }
}
