/*
 * Declares an empty final class with no fields or methods.
 */
package app.dialog;

public final class UnusedPlaceholder {
}
