package engine.program.component;

/**
 * The type of the static component that AppComponent holds; ProgramComponent implements it, and
 * the faces cast it back to ProgramComponent to read their injectors.
 */
public interface ProgramProvider {
}
