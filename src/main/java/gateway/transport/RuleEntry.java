/*
 * Holds one value together with the rule RequestValidator will run on it, using raw types so mixed
 * value types fit one list.
 */
package gateway.transport;

final class RuleEntry {

    private Object value;
    private ValidationRule rule;

    public RuleEntry(Object value , ValidationRule rule) {
        this.value = value;
        this.rule = rule;
    }

    public final Object getValue() {
        return this.value;
    }

    public final ValidationRule getRule() {
        return this.rule;
    }

}
