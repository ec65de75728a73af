package app.presenter;

/**
 * Base of every presenter. The hosting activity (com.dormevo.restpos.BaseActivity) hands itself in
 * through setRef when it creates the presenter and clears it when it is destroyed.
 */
public abstract class Presenter<V> extends WeakHolder<V> {
}
