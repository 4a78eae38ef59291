/*
 * Boolean negation, reachable in scripts as the sign '!' or the name not.
 */
package cyvovia.defaultops.math;

import cyvovia.execution.ExecuterTreeNodeEager;
import cyvovia.parse.IndexReader;

import scriptinterface.defaulttypes.GBoolean;
import scriptinterface.execution.ExecutionScope;
import scriptinterface.execution.returnvalues.ExecutionResult;
import scriptinterface.execution.returnvalues.ExecutionReturn;

public class OpNot<ScopeType extends ExecutionScope,ReaderType extends IndexReader> extends ExecuterTreeNodeEager<ScopeType,ReaderType> {

	@Override
	public String getName() {
		return "not";
	}
	@Override
	public String getSign() {
		return "!";
	}

	@Override
	public String getSignatureString() {
		return "not(value:Boolean) : Boolean";
	}

	@Override
	public ExecutionReturn derivExecute(ScopeType callingScope, ExecutionResult<?>[] arguments) {
		// The cast cannot fail here, because the base class has already rejected any argument that
		// is not a Boolean; so '!1' gives a parameter error rather than a ClassCastException.
		return new GBoolean(!(Boolean) arguments[0].getValue());
	}
}
