/*
 * Encoder for Resources whose encode strategy may depend on options.
 */
package app.option;

import app.engine.Resource;

public interface ResourceEncoder<T> extends Encoder<Resource<T>> {

    EncodeStrategy getEncodeStrategy(Options options);
}
