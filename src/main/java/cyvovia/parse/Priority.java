package cyvovia.parse;

/**
 * An infix operator's binding; higher binds tighter.
 */
public class Priority {
	private int value;

	public Priority(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
