/*
 * Subclass of ServiceBase that adds no members of its own.
 */
package app.services.security;

public class ServiceHelper extends ServiceBase {
}
