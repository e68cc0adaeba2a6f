package app.util;

/**
 * Declaration order determines ordinal() and the sequence from values().
 */
public enum OutputFormat
{
	Text, HTML, CSV;
}
