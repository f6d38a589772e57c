/*
 * Carries integer ids sent as JSON "ids"; the list starts non-null, copied from the argument or
 * empty.
 */
package app.agreement;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ConfirmRequestBody {

    @SerializedName("ids")
    private List<Integer> ids;

    public ConfirmRequestBody(List<Integer> ids) {
	this.ids = new ArrayList<>(ids);
    }

    public ConfirmRequestBody() {
	this.ids = new ArrayList<>();
    }
}
