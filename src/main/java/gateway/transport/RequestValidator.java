/*
 * Pairs values with rules and, on validate, runs each applicable rule in insertion order against
 * one ErrorCollector, wrapping its messages as a ValidationResult. Chain the addRule calls before
 * calling validate.
 */
package gateway.transport;

import java.util.ArrayList;
import java.util.List;

final class RequestValidator {

    private List<RuleEntry> entries;
    private final ErrorCollector collector;

    private RequestValidator(ErrorCollector errorCollector) {
        entries = new ArrayList<>();
        this.collector = errorCollector;
    }

    public static RequestValidator create() {
        return createWith(new ErrorCollector());
    }

    public static RequestValidator createWith(ErrorCollector collector) {
        return new RequestValidator(collector);
    }

    public final <T> RequestValidator addRule(T value , ValidationRule<T> rule) {
        entries.add(new RuleEntry(value, rule));
        return this;
    }

    /**
     * Each rule's boolean result is ignored and validity comes from the collector's list. A second
     * call re-runs the rules and duplicates their messages.
     */
    public final ValidationResult validate() {

        for (RuleEntry entry : this.entries) {
            if (entry.getRule().appliesTo(this.collector , entry.getValue())) {
                entry.getRule().validate(this.collector , entry.getValue());
            }
        }

        return new ValidationResult(this.collector.getMessages());
    }

}
