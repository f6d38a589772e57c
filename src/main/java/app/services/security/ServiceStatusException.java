/*
 * Checked exception that carries an integer error code in a public field.
 */
package app.services.security;

public final class ServiceStatusException extends Exception {
    public final int errorCode;

    public ServiceStatusException(int errorCode) {
        this.errorCode = errorCode;
    }
}
