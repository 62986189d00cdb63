package app.dorrovo;

// Marker type taken by the StyleSelection constructor.
public class DialSettingsStub {
}
