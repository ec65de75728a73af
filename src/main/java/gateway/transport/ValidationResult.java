/*
 * Wraps the list of error messages it was given; the result is valid only when that list is empty.
 */
package gateway.transport;

import java.util.List;

final class ValidationResult {

    private final List<String> errors;

    public ValidationResult(List<String> errors) {
        this.errors = errors;
    }

    public final List<String> getErrors() {
        return this.errors;
    }

    public final boolean isValid() {
        return this.errors.size() == 0;
    }

}
