package app.services.security;

/**
 * Base of the services helpers.
 */
public class ServiceBase {
}
