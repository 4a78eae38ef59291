/*
 * Numeric negation, reachable as the sign '-' or the name negate; an Integer stays an Integer and
 * a Double comes back as a GFloat.
 */
package cyvovia.defaultops.math;

import cyvovia.execution.ExecuterTreeNodeEager;
import cyvovia.parse.IndexReader;

import scriptinterface.defaulttypes.GFloat;
import scriptinterface.defaulttypes.GInteger;
import scriptinterface.execution.ExecutionScope;
import scriptinterface.execution.returnvalues.ExecutionErrorMessage;
import scriptinterface.execution.returnvalues.ExecutionResult;
import scriptinterface.execution.returnvalues.ExecutionReturn;

public class OpUnaryMinus<ScopeType extends ExecutionScope,ReaderType extends IndexReader> extends ExecuterTreeNodeEager<ScopeType,ReaderType> {

	@Override
	public String getName() {
		return "negate";
	}
	@Override
	public String getSign() {
		return "-";
	}

	@Override
	public String getSignatureString() {
		return "negate(value:Number) : Number";
	}

	@Override
	public ExecutionReturn derivExecute(ScopeType callingScope, ExecutionResult<?>[] arguments) {
		// Number is not one of the types the base class checks, so any value reaches this method
		// and its class is tested here by hand. A value that is neither Integer nor Double gives
		// an error message rather than an exception.
		Object value = arguments[0].getValue();
		if (value instanceof Integer)
			return new GInteger(-(Integer) value);
		if (value instanceof Double)
			return new GFloat(-(Double) value);
		return new ExecutionErrorMessage("'-' takes a number.");
	}
}
