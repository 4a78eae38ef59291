package descriptionfiles;

/**
 * The form in which help text is given; the console shows plain text.
 */
public enum DescSourceType {
	PLAIN
}
