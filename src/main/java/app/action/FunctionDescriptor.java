package app.action;

import com.galratix.games.gson.o_2;

import l3.c_2;

public class FunctionDescriptor {
    @c_2("kind")
    private String kind;
    @c_2("params")
    private o_2 functionParameters;

    /**
     * Parsed again on every call from the raw string; nothing is cached.
     */
    public FunctionKind parseKind() {
        return FunctionKind.fromValue(kind);
    }

    public o_2 getParameters() {
        return functionParameters;
    }

    public String getKind() {
        return kind;
    }
}
