/*
 * Wraps a histogram model so that scripts can return and pass it as a value.
 */
package calrivex.script.bindings.basictypes;

import calrivex.model.Histogram;

import scriptinterface.execution.returnvalues.ExecutionResult;

public class GHistogram extends ExecutionResult<Histogram> {
	public GHistogram(Histogram histogram) {
		super(histogram);
	}
}
