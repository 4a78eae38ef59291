/*
 * A runnable script that yields one result for each call of execute.
 */
package scriptinterface.execution;

import scriptinterface.execution.returnvalues.ExecutionReturn;

public interface ExecuterInterface {
	ExecutionReturn execute();
}
