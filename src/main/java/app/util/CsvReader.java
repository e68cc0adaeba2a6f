package app.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

/**
 * Reads a comma separated value file line by line. Fields may be enclosed in
 * double quotes (a quoted field may hold commas, and two double quotes inside
 * it stand for one); the quotes are not part of the returned value.
 */
public final class CsvReader {
    /** The file reader. */
    private BufferedReader reader;

    /** The line that the next call of readLine returns, null at the end of the file. */
    private String nextLine;

    /**
     * Opens a file for reading.
     *
     * @param path The path of the file.
     */
    @SneakyThrows
    public CsvReader(final String path) {
        this.reader = new BufferedReader(new FileReader(path));
        // One line is read ahead so hasMoreLines can answer without reading. An empty file is
        // closed at once.
        this.nextLine = this.reader.readLine();

        if (this.nextLine == null) {
            this.reader.close();
        }
    }

    /**
     * Tells whether there is another line to read.
     *
     * @return true if there is another line.
     */
    public boolean hasMoreLines() {
        return this.nextLine != null;
    }

    /**
     * Reads the next line of the file and splits it into its fields.
     *
     * @return The fields of the line (String), as many as the line has.
     */
    @SneakyThrows
    public List readLine() {
        // Call only while hasMoreLines is true. After the last line nextLine is null and split
        // throws.
        final List<String> fields = split(this.nextLine);
        this.nextLine = this.reader.readLine();

        if (this.nextLine == null) {
            // The reader closes itself after the last line. One that is not read to the end stays
            // open.
            this.reader.close();
        }

        return fields;
    }

    /**
     * Splits a line on the commas that are not inside double quotes.
     *
     * @param line The line.
     *
     * @return The fields of the line.
     */
    private static List<String> split(final String line) {
        final List<String> fields = new ArrayList<String>();
        final StringBuilder field = new StringBuilder();
        boolean quoted = false;

        for (int i = 0; i < line.length(); i++) {
            final char c = line.charAt(i);

            if (c == '"') {
                // Inside quotes a doubled quote yields one quote and the second is skipped, so
                // "a""b" gives a"b.
                if (quoted && i + 1 < line.length() && line.charAt(i + 1) == '"') {
                    field.append('"');
                    i++;
                } else {
                    quoted = !quoted;
                }
            } else if (c == ',' && !quoted) {
                fields.add(field.toString());
                field.setLength(0);
            } else {
                field.append(c);
            }
        }

        // The last field is added after the loop, so "a," gives two fields and an empty line gives
        // one empty field.
        fields.add(field.toString());
        return fields;
    }
}
