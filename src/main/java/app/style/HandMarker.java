package app.style;

/**
 * Mark a hand renderer.
 */
public interface HandMarker {
}
