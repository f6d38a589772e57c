package app.terms;

/**
 * What an event log reports; sent as the event's kind. The last five are the tracking events the
 * analytics tracker sends for the game's configured event ids.
 */
public enum TermsLogEvent {
    LOGOUT,
    LOGIN_START,
    REGISTER_PROFILE,
    MENU,
    OPTIONAL_UPDATE_PAGE,
    OPTIONAL_UPDATE_FLEXIBLE_BANNER_CLICK,
    OPTIONAL_UPDATE_FIXED_BANNER_CLICK,
    FIRST_BOOT,
    BOOT,
    SIGNUP,
    SPEND,
    LOGIN
}
