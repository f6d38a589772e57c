/*
 * Lists the supported HTTP methods and, for each, whether it allows and requires a request body:
 * GET neither, DELETE allows only, POST and PUT both.
 */
package net.rentarex;

public enum HttpMethod2 {
    GET(false),
    POST(true, true),
    PUT(true, true),
    DELETE(true);

    private final boolean allowsBody;
    private final boolean requiresBody;

    private HttpMethod2(boolean allowsBody) {
        this(allowsBody, false);
    }

    private HttpMethod2(boolean allowsBody, boolean requiresBody) {
        this.allowsBody = allowsBody;
        this.requiresBody = requiresBody;
    }

    /**
     * Matches case-insensitively, so "post" gives POST; null or an unknown name gives null.
     */
    public static HttpMethod2 fromName(String name) {
        if (name == null) {
            return null;
        }
        for (HttpMethod2 v: values()) {
            if (v.name().equalsIgnoreCase(name)) {
                return v;
            }
        }
        return null;
    }

    public boolean allowsBody() {
        return allowsBody;
    }

    public boolean requiresBody() {
        return requiresBody;
    }
}
