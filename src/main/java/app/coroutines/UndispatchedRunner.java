/*
 * Runs a block synchronously on the calling thread and hands its outcome on. startUndispatched
 * calls block with receiver and a wrapper of completion, then resumes that wrapper with the
 * returned value or the caught failure. runUndispatched calls block with the channel, passes the
 * outcome to channel.Z and maps the reply to a return value or a rethrow. A result equal to
 * g7.b_2.c() is never resumed or passed to Z.
 */
package app.coroutines;

import d7.k_2;
import d7.l_2;

import f7.d_2;

import h7.g_2;

import kotlinx.coroutines.internal.a0_2;
import kotlinx.coroutines.internal.v_2;

import n7.p_2;

import o7.t_2;

import v7.f1_2;

public final class UndispatchedRunner {

    public static final <R, T> void startUndispatched(
            p_2<? super R, ? super d_2<? super T>, ?> block,
            final R receiver,
            d_2<? super T> completion
    ) {
        d_2 completionWrapper = g_2.a(completion);
        Object result;
        try {
            f7.g_2 context = completion.c();
            // a0_2.c runs with the completion's context before block, and the finally makes the
            // matching a0_2.a call with its return value even when block throws, so the two always
            // pair up.
            Object values = a0_2.c(context, null);
            try {
                // The block receives the wrapper, not completion itself.
                result = ((p_2) t_2.a(block, 2)).f(receiver, completionWrapper);
            } finally {
                a0_2.a(context, values);
            }
        } catch (Throwable th) {
            k_2.a_2 companion = k_2.a;
            // A throw from block or from the context calls is reported through the wrapper, and
            // the method returns without rethrowing.
            completionWrapper.g(k_2.a(l_2.a(th)));
            return;
        }
        // When block returns the object from g7.b_2.c(), nothing is resumed here.
        if (result != g7.b_2.c()) {
            completionWrapper.g(k_2.a(result));
        }
    }

    public static final <T, R> Object runUndispatched(
            v_2<? super T> channel,
            final R receiver,
            p_2<? super R, ? super d_2<? super T>, ?> block
    ) {
        Object result;
        try {
            // No context calls are made here, unlike startUndispatched, and block gets channel as
            // its second argument.
            result = t_2.a(block, 2);
            result = ((p_2<R, d_2<? super T>, Object>) result).f(receiver, channel);
        } catch (Throwable th) {
            // A failure is wrapped in v7.p_2 and then goes through channel.Z like any normal
            // result.
            Object it = new v7.p_2(th, false, 2, null);
            result = it;
        }
        if (result == g7.b_2.c()) {
            result = g7.b_2.c();
        } else {
            result = channel.Z(result);
            // Z's reply picks the outcome. f1_2.b yields g7.b_2.c(), a v7.p_2 rethrows the
            // Throwable in its a field, and anything else is passed through f1_2.h.
            if (result == f1_2.b) {
                result = g7.b_2.c();
            } else if (result instanceof v7.p_2) {
                throw sneakyThrow(((v7.p_2) result).a);
            } else {
                result = f1_2.h(result);
            }
        }
        return result;
    }

    // Throws any Throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Same erased-cast rethrow as in CoroutineStarter; the return type only lets callers write
        // throw.
        throw (T) thrown;
    }
}
