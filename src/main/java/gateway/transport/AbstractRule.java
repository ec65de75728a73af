/*
 * Base for validation rules: every rule applies by default, and a case-insensitive substring
 * helper is shared, including with XmlMessageCodec.
 */
package gateway.transport;

abstract class AbstractRule<T> implements ValidationRule<T> {

    public static boolean containsIgnoreCase(String fullValue , String containingValue) {
        return fullValue
                .toUpperCase()
                .contains(containingValue.toUpperCase());
    }

    @Override
    public boolean appliesTo(ErrorCollector collector , T value) {
        return true;
    }

}
