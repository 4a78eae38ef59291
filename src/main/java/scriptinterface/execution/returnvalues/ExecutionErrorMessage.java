/*
 * An error with an optional id, such as FILE_NOT_FOUND; the id is stored but left out of the
 * printed text.
 */
package scriptinterface.execution.returnvalues;

public class ExecutionErrorMessage extends ExecutionError {
	private String id;

	public ExecutionErrorMessage(String message) {
		this(message, null);
	}

	public ExecutionErrorMessage(String message, String id) {
		super(message);
		this.id = id;
	}
}
