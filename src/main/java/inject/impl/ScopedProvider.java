package inject.impl;

import javax.inject.Provider;

/**
 * A factory that caches the value provided by the {@link Provider} it delegates to (i.e. memoizes it).  Makes any
 * factory a Singleton scoped factory.
 */
public final class ScopedProvider<T> implements Provider<T> {
    /**
     * Sentinel that no delegate can return, so a provided null is still cached and the delegate is
     * called only once.
     */
    public static final Object UNINITIALIZED = new Object();

    /**
     * Constructs a new {@link ScopedProvider} to memoize the given factory or returns the factory if it's already scoped.
     */
    public static <T> Provider<T> wrap(Provider<T> delegate) {
        if (delegate == null) {
            throw new NullPointerException();
        }
        // Wrapping an already scoped provider would only add a second lock and cache around the
        // same value.
        if (delegate instanceof ScopedProvider) {
            // already scoped, reuse it as is.
            return delegate;
        }
        return new ScopedProvider<T>(delegate);
    }

    // non-null until the first time it is set, then it is nulled out
    public volatile Provider<T> provider;
    // set to the provided value exactly once
    public volatile Object value = UNINITIALIZED;

    public ScopedProvider(Provider<T> provider) {
        this.provider = provider;
    }

    /**
     * {@inheritDoc}
     */
    @Override public T get() {
        // The volatile field is read once. After the first call, get returns here without taking
        // the lock.
        Object result = value;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                // Check again under the lock, another thread may have set the value meanwhile.
                result = value;
                if (result == UNINITIALIZED) {
                    // The delegate runs while holding this lock. Java monitors are reentrant, so a
                    // recursive call from the same thread can set value before this call returns.
                    result = provider.get();

                    Object currentValue = value;
                    // Getting the same instance back from a recursive call is accepted.
                    if (currentValue != UNINITIALIZED && currentValue != result) {
                        // The delegate re-entered this provider and produced a different value.
                        throw new IllegalStateException("Scoped provider was invoked recursively returning "
                                + "different results: " + currentValue + " & " + result + ". This is likely due "
                                + "to a circular dependency.");
                    }

                    // The value is written before provider is cleared, and a thread that sees the
                    // value never reads provider.
                    value = result;
                    // Null out the reference to the provider. We are never going to need it again, so we can make it
                    // eligible for GC.
                    provider = null;
                }
            }
        }
        return (T) result;
    }
}
