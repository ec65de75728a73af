/*
 * Accumulates validation error messages in insertion order. Rules append to one shared collector,
 * and results read its list.
 */
package gateway.transport;

import java.util.ArrayList;
import java.util.List;

final class ErrorCollector {

    private List<String> messages;

    public ErrorCollector() {
        this.messages = new ArrayList<>();
    }

    public final List<String> getMessages() {
        return this.messages;
    }

    public final void addError(String format , Object... params) {
        if (format.length() == 0) {
            // Noop
            return;
        }

        // Without parameters the format is stored unformatted, so a literal '%' needs no escaping;
        // an empty format is dropped.
        String errorMessage = (params.length > 0) ? String.format(format , params) : format;
        this.messages.add(errorMessage);
    }

}
