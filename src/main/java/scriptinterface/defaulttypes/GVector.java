package scriptinterface.defaulttypes;

import java.util.Vector;

import scriptinterface.execution.returnvalues.ExecutionResult;

/**
 * A vector of edges, printed as [(a, b), (a, c)].
 */
public class GVector extends ExecutionResult<Vector<?>> {
	public GVector(Vector<?> value) {
		super(value);
	}
}
