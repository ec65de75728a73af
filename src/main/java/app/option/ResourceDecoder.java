/*
 * Decoder contract: handles vets a source under the options before decode builds a sized Resource.
 */
package app.option;

import app.engine.Resource;

import java.io.IOException;

public interface ResourceDecoder<T, Z> {

    boolean handles(T source, Options options) throws IOException;

    Resource<Z> decode(T source,int width,int height,Options options) throws IOException;
}
