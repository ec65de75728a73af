/*
 * Rejects a null value and records "'name' required"; any non-null value passes, even an empty
 * string.
 */
package gateway.transport;

class RequiredRule extends AbstractRule<Object> implements ValidationRule<Object> {

    private final String fieldName;

    public RequiredRule(String fieldName) {
        this.fieldName = fieldName;
    }

    @Override
    public boolean validate(ErrorCollector collector , Object value) {

        boolean isValid = value != null;

        if (!isValid) {
            collector.addError("'%s' required" , this.fieldName);
        }

        return isValid;
    }

}
