/*
 * Declares two message-sending methods: a plain push, and a Kotlin suspend-style deliver.
 */
package app.emit;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public interface Emitter {
     void push( Object message );
     Object deliver( Object message, Continuation<? super Unit> continuation );
}
