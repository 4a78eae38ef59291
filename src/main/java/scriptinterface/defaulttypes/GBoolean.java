/*
 * Script value holding a Boolean, as the literals true and false produce.
 */
package scriptinterface.defaulttypes;

import scriptinterface.execution.returnvalues.ExecutionResult;

public class GBoolean extends ExecutionResult<Boolean> {
	public GBoolean(Boolean value) {
		super(value);
	}
}
