/*
 * Rejects a missing or too-large Float field and records "'name' invalid" when it fails.
 */
package gateway.transport;

class MaxValueRule extends AbstractRule implements ValidationRule {

    private final Float max = Float.MAX_VALUE;
    private final String fieldName;

    public MaxValueRule(String fieldName) {
        this.fieldName = fieldName;
    }

    @Override
    public boolean validate(ErrorCollector collector , Object value) {

        Float checkedValue = (Float) value;
        // With max at Float.MAX_VALUE, 12.5f passes, while null, NaN and positive infinity fail. A
        // non-Float value throws ClassCastException.
        boolean isValid = checkedValue != null && (checkedValue <= this.max);

        if (!isValid) {
            collector.addError("'%s' invalid" , this.fieldName);
        }

        return isValid;
    }

}
