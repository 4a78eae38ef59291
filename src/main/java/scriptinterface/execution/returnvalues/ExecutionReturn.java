package scriptinterface.execution.returnvalues;

/**
 * Base of every result of a script execution. VOID is the result that shows nothing.
 */
public class ExecutionReturn {
	public static final ExecutionReturn VOID = new ExecutionReturn();
}
