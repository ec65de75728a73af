/*
 * Transforms a Resource to a requested output size and, as a RemoteService, also updates a digest.
 */
package app.option;

import android.content.Context;

import app.engine.Resource;

public interface ResourceTransformer<T> extends RemoteService {

    Resource<T> transform(Context context,Resource<T> resource,int outWidth,int outHeight);
}
