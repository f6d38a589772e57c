package bridge.model;

import json.JsonKey;

/**
 * Single payment amount, read from the "amount" key as a double.
 */
public class AmountData {

    @JsonKey("amount")
    private double amount;

    public double getAmount() {return amount;}
}
