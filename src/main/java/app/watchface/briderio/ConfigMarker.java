package app.watchface.briderio;

/**
 * Empty type passed (as null) when creating the settings holder of {@link AmberStyleConfigs}.
 */
public class ConfigMarker {
}
