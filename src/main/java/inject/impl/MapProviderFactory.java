/*
 * Holds a read-only map from keys to javax.inject Providers and returns that same map from get,
 * acting as both a Factory and a Provider of it. Builder gathers entries in insertion order into a
 * LinkedHashMap sized in advance, rejects null keys and null providers, and build wraps that map
 * in a new factory.
 */
package inject.impl;

import dagger.internal.Factory;
import javax.inject.Provider;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The {@link Factory} used for providing maps with provider values.
 */
public final class MapProviderFactory<K, V>
        implements Factory<Map<K, javax.inject.Provider<V>>>, Provider<Map<K, javax.inject.Provider<V>>> {
    public final Map<K, javax.inject.Provider<V>> map;

    static {
        new MapProviderFactory<Object, Object>(Collections.emptyMap());
    }

    @SuppressWarnings("unchecked")
    public static <K, V> Builder<K, V> builder(int size) {
        // A raw Builder is created with a null Placeholder, and the unchecked warning from the raw
        // type is suppressed.
        return new Builder(size, null);
    }

    @Override public Map<K, javax.inject.Provider<V>> get() {
        return map;
    }

    public MapProviderFactory(Map<K, javax.inject.Provider<V>> map) {
        // unmodifiableMap returns a view rather than a copy, so entries put into the Builder after
        // build still show up here.
        this.map = Collections.unmodifiableMap(map);
    }

    /**
     * A builder for {@link MapProviderFactory}.
     */
    public static final class Builder<K, V> {
        public final LinkedHashMap<K, javax.inject.Provider<V>> map;

        /**
         * Worked capacities: size 2 gives 3; size 12 gives 12/0.75+1, which is 17; any size from
         * 1073741824 up gives Integer.MAX_VALUE.
         */
        public Builder(int size, Placeholder placeholder) {
            // initial capacity large enough to hold size entries without rehashing
            this.map = new LinkedHashMap<K, javax.inject.Provider<V>>(
                    size < 3 ?
                            size + 1 : size < 1073741824 ? (int) (size / 0.75F + 1.0F) : Integer.MAX_VALUE);
        }

        public MapProviderFactory<K, V> build() {
            return new MapProviderFactory<K, V>(this.map);
        }

        public Builder<K, V> put(K key, javax.inject.Provider<V> providerOfValue) {
            // Null checks run before put because LinkedHashMap itself would accept a null key or
            // value.
            if (key == null) {
                throw new NullPointerException("The key is null");
            } else if (providerOfValue == null) {
                throw new NullPointerException("The provider of the value is null");
            }
            // A duplicate key replaces the earlier provider but keeps the key's original position
            // in iteration order.
            this.map.put(key, providerOfValue);
            // Returning this lets put calls be chained.
            return this;
        }
    }
}
