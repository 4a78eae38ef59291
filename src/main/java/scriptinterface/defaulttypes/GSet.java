/*
 * Script value holding a collection, printed in braces with the elements separated by commas.
 */
package scriptinterface.defaulttypes;

import java.util.Collection;
import java.util.StringJoiner;

import scriptinterface.execution.returnvalues.ExecutionResult;

/**
 * A set of vertices, printed as {a, b}.
 */
public class GSet extends ExecutionResult<Collection<?>> {
	public GSet(Collection<?> value) {
		super(value);
	}

	@Override
	public String toString() {
		StringJoiner joiner = new StringJoiner(", ", "{", "}");
		// Elements appear in the collection's own iteration order, and null elements print as
		// null.
		for (Object element : getValue())
			joiner.add(String.valueOf(element));
		return joiner.toString();
	}
}
