package inject.impl;

import dagger.MembersInjector;

/** A {@link MembersInjector} implementation that always no-ops. */
public enum NoOpMembersInjector implements MembersInjector<Object> {
    INSTANCE;

    @Override public void injectMembers(Object instance) {
        // Nothing is injected, but a null instance is still rejected.
        if (instance == null) {
            throw new NullPointerException();
        }
    }
}
