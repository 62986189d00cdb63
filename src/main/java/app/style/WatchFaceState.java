package app.style;

import com.google.gson.annotations.Expose;

/**
 * Saved style ids of the EA_Digital7 face, stored as JSON by Digital7Config. A missing id stays
 * null, and the face then keeps its default style.
 */
public class WatchFaceState {
    /**
     * Id of the chosen entry of the "logo_colorable" list (the face's accent style).
     */
    @Expose
    public String logoColorId;
}
