/*
 * Script error for a file that could not be read, naming its path and carrying the FILE_NOT_FOUND
 * id.
 */
package calrivex.script.execution;

import scriptinterface.execution.returnvalues.ExecutionErrorMessage;

public class ExecutionFileNotFound extends ExecutionErrorMessage {
	public ExecutionFileNotFound(String filename) {
		super("File not found: '" + filename + "'.", "FILE_NOT_FOUND");
	}
}
