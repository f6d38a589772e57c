/*
 * Gson model for a single "amount" value, which reads 0.0 when the key is absent.
 */
package bridge.model;

import com.google.gson.annotations.SerializedName;

public class AmountData {

    @SerializedName("amount")
    private double amount;

    public double getAmount() {return amount;}
}
