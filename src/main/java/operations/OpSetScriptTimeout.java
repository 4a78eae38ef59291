package operations;

import calrivex.MainControl;
import calrivex.operationsystem.Operation;

import scriptinterface.execution.returnvalues.ExecutionResult;
import scriptinterface.execution.returnvalues.ExecutionReturn;

/**
 * Sets the timeout of the script files run after it, in ms; 0 means no limit.
 */
public class OpSetScriptTimeout extends Operation {

	@Override
	protected String getSignatureString() {
		return "setScriptTimeout (ms : Integer)";
	}

	@Override
	public ExecutionReturn execute(MainControl mainControl, ExecutionResult<?>[] arguments) {
		mainControl.setScriptTimeout((Integer) arguments[0].getValue());
		return ExecutionReturn.VOID;
	}
}
