/*
 * Script value holding an Integer; integer literals are parsed into it.
 */
package scriptinterface.defaulttypes;

import scriptinterface.execution.returnvalues.ExecutionResult;

public class GInteger extends ExecutionResult<Integer> {
	public GInteger(Integer value) {
		super(value);
	}
}
