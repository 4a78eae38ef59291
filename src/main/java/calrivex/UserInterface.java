/*
 * Defines the callbacks through which MainControl and the operation system reach the front end:
 * text output, progress reporting inherited from Progress, and slots for the running script thread
 * and algorithm thread.
 */
package calrivex;

import calrivex.model.Progress;
import calrivex.operationsystem.ExecuterThread;
import calrivex.operationsystem.OperationThread;

public interface UserInterface extends Progress {
	/**
	 * Called by the MainControl constructor before its other fields are set.
	 */
	void init(MainControl mainControl);

	void userOutput(String text, boolean newLine);

	boolean hasScriptThread();

	void setScriptThread(ExecuterThread scriptThread);

	void removeScriptThread();

	OperationThread getOperationThread();

	void setOperationThread(OperationThread operationThread);

	void removeOperationThread();

	void hideProgressOutput();
}
