/*
 * Hands the graph operation to an OperationThread and waits for it within the algorithm timeout.
 * It then clears the thread slot and the progress line, and maps the outcome to a result, a
 * timeout error or VOID.
 */
package calrivex.operationsystem;

import calrivex.MainControl;
import calrivex.UserInterface;

import scriptinterface.execution.returnvalues.ExecutionErrorMessage;
import scriptinterface.execution.returnvalues.ExecutionResult;
import scriptinterface.execution.returnvalues.ExecutionReturn;

/**
 * A graph operation that runs in an OperationThread registered with the user interface, limited
 * by the algorithm timeout. An algorithm that times out is left behind.
 */
public abstract class GraphAlgorithm extends GraphOperation {

	@Override
	public ExecutionReturn execute(MainControl mainControl, ExecutionResult<?>[] arguments) {
		UserInterface userInterface = mainControl.getUserInterface();
		OperationThread thread = new OperationThread(() -> super.execute(mainControl, arguments), mainControl);
		userInterface.setOperationThread(thread);
		long start = System.currentTimeMillis();
		thread.run(mainControl.getAlgorithmTimeout());
		// Timed in wall-clock time, so a run that timed out adds the full wait.
		if (mainControl.isAlgoTimerActive())
			mainControl.incAlgorithmTimer(System.currentTimeMillis() - start);
		// The slot is cleared only if it still holds this thread, leaving alone any thread set
		// there meanwhile.
		if (userInterface.getOperationThread() == thread)
			userInterface.removeOperationThread();
		userInterface.hideProgressOutput();

		if (thread.isExecutionFinished())
			return thread.getResult();
		if (thread.getFinishType() == FinishType.TIMEOUT)
			return new ExecutionErrorMessage("Algorithm timeout (" + mainControl.getAlgorithmTimeout() + "ms) exceeded.", "TIME_OUT");
		// A stop by the user or by the program yields VOID, which the console does not print.
		return ExecutionReturn.VOID;
	}
}
