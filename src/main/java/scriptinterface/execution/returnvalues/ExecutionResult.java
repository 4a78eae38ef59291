/*
 * A successful result carrying a value; it prints as String.valueOf of that value, so a null value
 * prints as null.
 */
package scriptinterface.execution.returnvalues;

public class ExecutionResult<T> extends ExecutionReturn {
	private T value;

	public ExecutionResult(T value) {
		this.value = value;
	}

	public T getValue() {
		return value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
