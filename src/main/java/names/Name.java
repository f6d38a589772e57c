/*
 * Wraps an identifier string with value equality, so Names made from the same text are
 * interchangeable as map keys or set members.
 */
package names;

/**
 * The simple name of a declaration.
 */
public final class Name {

    private final String identifier;

    private Name(String identifier) {
        this.identifier = identifier;
    }

    public static Name identifier(String name) {
        return new Name(name);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Name && identifier.equals(((Name) other).identifier);
    }

    @Override
    public int hashCode() {
        // Hashing the identifier keeps hashCode consistent with equals.
        return identifier.hashCode();
    }

    @Override
    public String toString() {
        return identifier;
    }
}
