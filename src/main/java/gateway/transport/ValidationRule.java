/*
 * RequestValidator calls validate only for values where appliesTo returns true.
 */
package gateway.transport;

interface ValidationRule<T> {

    boolean appliesTo(ErrorCollector collector , T value);

    boolean validate(ErrorCollector collector , T value);

}
