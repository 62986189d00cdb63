package engine.program.component;

/**
 * Marker parameter of ProgramComponent's and its Builder's constructors; callers pass null.
 */
public final class AccessMarker {
    /**
     * Private and never called here, so null is the only value a caller can pass.
     */
    private AccessMarker() {
    }
}
