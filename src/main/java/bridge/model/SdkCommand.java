/*
 * Names the SDK commands a bridge request can carry. fromName resolves a command string against
 * each constant's name and its aliases, case-insensitively, and returns null when nothing matches.
 */
package bridge.model;

public enum SdkCommand {

    INIT,
    IS_INITIALIZED("isInitialized", "isInit"),
    RECEIPT_AUTH_DATA("ReceiptAuthData"),
    MENU,
    OPEN_PAYMENT("openPayment"),
    SEND_SPEND_EVENT("sendSpendEvent"),
    GET_DMM_GAMES_ID("getGamesId"),
    ;

    private final String[] aliases;

    /**
     * Constants declared without arguments get an empty array, which the length check in fromName
     * skips.
     */
    SdkCommand(String... aliases) {
        this.aliases = aliases;
    }

    public static SdkCommand fromName(String name) {

        if (name == null) return null;

        for (SdkCommand command : values()) {

            if (name.equalsIgnoreCase(command.name())) {
                return command;
            }

            if (command.aliases != null && command.aliases.length != 0) {
                for (String alias : command.aliases) {

                    // For example, "isinit" resolves to IS_INITIALIZED through its second alias,
                    // and "receiptauthdata" resolves to RECEIPT_AUTH_DATA.
                    if (name.equalsIgnoreCase(alias)) {
                        return command;
                    }

                }
            }
        }

        return null;
    }

}
