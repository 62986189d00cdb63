package inject.impl;

/**
 * Marker type passed to the {@link MapProviderFactory.Builder} constructor.
 */
public class Placeholder {
}
