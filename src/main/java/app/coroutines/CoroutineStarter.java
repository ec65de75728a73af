/*
 * Passes a continuation obtained from g7.b_2 to the e_2 helpers of kotlinx.coroutines.internal,
 * along with k_2.a(p_2.a). Any Throwable thrown along the way is reported by calling g on a
 * caller-given object with k_2.a(l_2.a(th)), and is then thrown again unchanged.
 * startCoroutineWithDefaults only adjusts onCancellation before it delegates to
 * startCoroutineWith.
 */
package app.coroutines;

import d7.k_2;
import d7.l_2;
import d7.p_2;

import f7.d_2;

import kotlinx.coroutines.internal.e_2;

/**
 * Starts coroutines. When starting fails, the given continuation is resumed with the
 * failure and the failure is thrown again.
 */
public final class CoroutineStarter {

    public static final void startCoroutineCancellable(
            d_2<? super p_2> completion,
            final d_2<?> receiver
    ) {
        try {
            d_2 continuation = g7.b_2.b(completion);
            k_2.a_2 result = k_2.a;
            e_2.c(continuation, k_2.a(p_2.a), null, 2, null);
        } catch (Throwable th) {
            // The failure is reported to receiver, the second parameter, not to completion.
            // resumeWithException then rethrows it, so after a failure this method never returns
            // normally.
            resumeWithException(receiver, th);
        }
    }

    /**
     * Calls g before rethrowing, so the given object sees the failure even though control leaves
     * by the throw. If g itself throws, that exception replaces th.
     */
    private static void resumeWithException(
            d_2<?> completion,
            Throwable th
    ) {
        k_2.a_2 result = k_2.a;
        completion.g(k_2.a(l_2.a(th)));
        throw sneakyThrow(th);
    }

    public static final <R, T> void startCoroutineWith(
            final n7.p_2<? super R, ? super d_2<? super T>, ?> block,
            final R receiver,
            final d_2<? super T> completion,
            n7.l_2<? super Throwable, p_2> onCancellation
    ) {
        try {
            d_2 coroutine = g7.b_2.b(g7.b_2.a(
                    block,
                    receiver,
                    completion
            ));
            k_2.a_2 result = k_2.a;
            // Unlike startCoroutineCancellable, this passes onCancellation on to e_2.b, and it may
            // be null here.
            e_2.b(coroutine, k_2.a(p_2.a), onCancellation);
        } catch (Throwable th) {
            // Here the failure goes to completion itself.
            resumeWithException(completion, th);
        }
    }

    // When mask has bit 4 set, onCancellation is replaced by null.
    public static void startCoroutineWithDefaults(
                                           final n7.p_2 block,
                                           final Object receiver,
                                           final d_2 completion,
                                           n7.l_2 onCancellation,
                                           int mask,
                                           Object marker) {
        // The test checks the value 4. Mask 6 gives 6 & 4 = 4 and drops onCancellation, while mask
        // 3 gives 0 and keeps it.
        if ((mask & 4) != 0) {
            onCancellation = null;
        }
        startCoroutineWith(block, receiver, completion, onCancellation);
    }

    // Throws any Throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Declared to return RuntimeException so callers can write throw sneakyThrow(th) and the
        // compiler treats the path as ending. The cast is erased, so the original Throwable,
        // checked or not, propagates as is.
        throw (T) thrown;
    }
}
