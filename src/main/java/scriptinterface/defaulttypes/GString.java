/*
 * Script value holding a String, which prints as the plain text.
 */
package scriptinterface.defaulttypes;

import scriptinterface.execution.returnvalues.ExecutionResult;

public class GString extends ExecutionResult<String> {
	public GString(String value) {
		super(value);
	}
}
