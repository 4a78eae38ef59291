package cyvovia.parse;

import java.util.function.IntPredicate;

/**
 * The source text and the reading position.
 */
public class IndexReader {
	private String text;
	private int index;

	public IndexReader(String text) {
		this.text = text;
		index = 0;
	}

	public int getIndex() {
		return index;
	}

	public boolean atEnd() {
		return index >= text.length();
	}

	/**
	 * The character at the reading position, or '\0' at the end.
	 */
	public char current() {
		return atEnd() ? '\0' : text.charAt(index);
	}

	public boolean startsWith(String prefix) {
		return text.startsWith(prefix, index);
	}

	public void skip(int count) {
		index += count;
	}

	public String readWhile(IntPredicate condition) {
		int start = index;
		while (!atEnd() && condition.test(current()))
			index++;
		return text.substring(start, index);
	}
}
