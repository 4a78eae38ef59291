package scriptinterface.defaulttypes;

import scriptinterface.execution.returnvalues.ExecutionResult;

/**
 * A decimal number, kept at single (float) precision.
 */
public class GFloat extends ExecutionResult<Double> {
	public GFloat(Double value) {
		super(Double.valueOf(value.floatValue()));
	}
}
