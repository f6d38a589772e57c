/*
 * Single-method contract for types that supply a text label.
 */
package app.agreement.api;

public interface Labeled {
	String getLabel();
}
