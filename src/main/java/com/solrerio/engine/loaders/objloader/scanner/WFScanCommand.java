package com.solrerio.engine.loaders.objloader.scanner;

import com.solrerio.engine.loaders.objloader.common.FastFloat;
import com.solrerio.engine.loaders.objloader.common.IFastFloat;
import com.solrerio.engine.loaders.objloader.error.WFCorruptException;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Scans one logical line of an OBJ-style file at a time; segments, logicalLine and the pooled
 * floats are overwritten by each successful parse, so values read earlier must be copied out
 * before the next call.
 */
public class WFScanCommand {

    public static final String WHITE_SPACE_PATTERN = "[\\s]+";
    public String[] segments;
    public static final String COMMENT_SEPARATOR = "#";
    public static final int COMMENT_SEPARATOR_LENGTH = COMMENT_SEPARATOR.length();
    public static final int FAST_FLOAT_POOL_SIZE = 4;
    public static final String LINE_EXTENSION = "\\";
    /**
     * One reusable FastFloat per parameter index 0..3; getFastFloat returns the same object for an
     * index every time, so a second call with that index overwrites the value the caller already
     * holds.
     */
    public final FastFloat[] fastFloats = new FastFloat[FAST_FLOAT_POOL_SIZE];
    public String logicalLine;
    public final StringBuilder logicalLineBuilder = new StringBuilder();

    public WFScanCommand() {
        for (int i = 0; i < FAST_FLOAT_POOL_SIZE; i++) {
            this.fastFloats[i] = new FastFloat();
        }
    }

    /**
     * Reads a line of text. Lines ending with a backslash are joined with the following
     * lines into one logical line.
     */
    private String readLogicalLine(BufferedReader bufferedReader) throws IOException {
        String line = bufferedReader.readLine();

        if (line == null) {
            return null;
        }
        else if (!line.endsWith(LINE_EXTENSION)) {
            return line;
        }else {
            // The builder is shared, so it is cleared here before a new run of continuation lines
            // is joined.
            this.logicalLineBuilder.setLength(0);

            // A backslash line at end of file stops the loop with line null; the joined text
            // without the backslashes is still returned.
            while (line != null && line.endsWith(LINE_EXTENSION)) {
                // Only the single trailing backslash is dropped; no space is inserted, so "v 1\"
                // followed by "2" joins to "v 12".
                String extendedLine = line.substring(0, line.length() - 1);
                this.logicalLineBuilder.append(extendedLine);
                line = bufferedReader.readLine();
            }

            if (line != null) {
                this.logicalLineBuilder.append(line);
            }

            return this.logicalLineBuilder.toString();
        }
    }

    /**
     * Returns the substring which starts after the comment start.
     */
    public String getComment() {
        // If the line holds no '#', index is -1 and substring starts at 0, so the whole trimmed
        // line is returned.
        int index = this.logicalLine.indexOf(COMMENT_SEPARATOR);

        return this.logicalLine.substring(index + COMMENT_SEPARATOR_LENGTH).trim();
    }

    /**
     * Gets a float parameter or null if the command has no parameter at that index.
     *
     * @param paramIndex The parameter index.
     * @return The float parameter or null if it does not exist.
     * @throws WFCorruptException When the value could not be parsed to a float.
     */
    public IFastFloat getFastFloat(int paramIndex) throws WFCorruptException {
        //Do not accept values outside the array bounds.
        if (paramIndex + 1 >= this.segments.length) {
            // Index 3 needs segments.length of at least 5 (command plus four values); a paramIndex
            // of 4 or more that passes this check still fails on the fixed pool of four.
            return null;
        }

        FastFloat fastFloat =this.fastFloats[paramIndex];
        fastFloat.set(this.getFloatParam(paramIndex));

        return fastFloat;
    }

    /**
     * @param paramIndex The parameter index.
     * @return The float parameter.
     * @throws WFCorruptException When the value could not be parsed to a float.
     */
    public float getFloatParam(int paramIndex) throws WFCorruptException {
        try {
            String stringParam = this.getStringParam(paramIndex);
            return Float.parseFloat(stringParam);
        } catch (NumberFormatException e) {
            // Only NumberFormatException is mapped; a null parameter from getStringParam makes
            // parseFloat throw NullPointerException, which passes through.
            throw new WFCorruptException("Could not parse float value.");
        }
    }

    /**
     *
     * @return The zero based index of the last parameter.
     */
    public int getLastParamIndex() {
        // Returns -1 when the command has no parameters.
        return this.getParameterCount() - 1;
    }

    /**
     * Gets the number of parameters the command has.
     *
     * @return The parameter count of that command.
     */
    public int getParameterCount() {
        // split on an empty string yields one empty segment, so an empty line counts as zero
        // parameters, not -1.
        return Math.max(0, this.segments.length - 1);
    }

    /**
     * @param paramIndex Index of the parameter.
     * @return The string parameter.
     */
    public String getStringParam(int paramIndex) {
        // Segment 0 is the command keyword, so parameter n is segment n + 1; an index past the end
        // throws ArrayIndexOutOfBoundsException.
        return this.segments[paramIndex + 1];
    }

    /**
     * Indicates whether this command is the command provided in the parameter.
     *
     * @param command The command to check against.
     * @return True only when this command is the command provided in the parameter. False otherwise.
     */
    public boolean isCommand(String command) {
        return command.equals(this.segments[0]);
    }

    /**
     * Checks if the current line on which the scan is performed, is a comment. A comment starts
     * with '#'.
     *
     * @return True if the current command is a comment. False otherwise.
     */
    public boolean isComment() {
        return this.segments[0].startsWith(COMMENT_SEPARATOR);
    }

    /**
     * @return True if the current line is empty. False otherwise.
     */
    public boolean isEmpty() {
        return this.segments[0].isEmpty();
    }

    public boolean parse(BufferedReader bufferedReader) throws IOException {
        String line = this.readLogicalLine(bufferedReader);

        if (line == null) {
            return false;
        } else {
            // Trimming before the split keeps leading whitespace from producing an empty first
            // segment, so segments[0] is always the keyword or the empty string.
            this.logicalLine = line.trim(); // Trim new line and white spaces from the beginning and end.

            this.segments = this.logicalLine.split(WHITE_SPACE_PATTERN);

            return true;
        }
    }
}
