/*
 * A failed result, printed as its message after the prefix "Error: ".
 */
package scriptinterface.execution.returnvalues;

public class ExecutionError extends ExecutionReturn {
	private String message;

	public ExecutionError(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "Error: " + message;
	}
}
