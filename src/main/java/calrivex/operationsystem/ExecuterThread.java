/*
 * Shares result, finished and finishType between the waiting caller and the worker under this
 * object's monitor. The worker's notifyAll and the one in stop both wake the caller's wait loop.
 */
package calrivex.operationsystem;

import calrivex.MainControl;

import scriptinterface.execution.ExecuterInterface;
import scriptinterface.execution.returnvalues.ExecutionErrorMessage;
import scriptinterface.execution.returnvalues.ExecutionReturn;

/**
 * Runs an executer in a daemon thread. run waits until it finishes, the timeout passes or stop is
 * called; a thread that does not finish is left behind, not killed.
 */
public class ExecuterThread {
	private ExecuterInterface executer;
	private ExecutionReturn result;
	private FinishType finishType;
	private boolean finished = false;

	public ExecuterThread(ExecuterInterface executer, MainControl mainControl) {
		this.executer = executer;
	}

	/**
	 * Synchronized, but wait releases the monitor, so the worker and stop can enter while the
	 * caller waits.
	 */
	public synchronized void run(long timeout) {
		Thread thread = new Thread(() -> {
			ExecutionReturn value;
			try {
				value = executer.execute();
			} catch (RuntimeException | Error ex) {
				value = new ExecutionErrorMessage(ex.toString());
			}
			synchronized (this) {
				result = value;
				finished = true;
				notifyAll();
			}
		});
		thread.setDaemon(true);
		thread.start();
		long end = System.currentTimeMillis() + timeout;
		try {
			// The loop recomputes the remaining time after every wake-up; a timeout of 0 or less
			// gives TIMEOUT at once unless the worker has already finished.
			while (!finished && finishType == null) {
				long left = end - System.currentTimeMillis();
				if (left <= 0)
					finishType = FinishType.TIMEOUT;
				else
					wait(left);
			}
		} catch (InterruptedException ex) {
			// An interrupt of the waiting caller counts as a stop by the user.
			finishType = FinishType.STOPPEDBYUSER;
		}
	}

	public synchronized void stop(FinishType finishType) {
		// A stop after the worker finished is ignored, so finishType stays null for completed
		// runs.
		if (!finished) {
			this.finishType = finishType;
			notifyAll();
		}
	}

	public synchronized boolean isExecutionFinished() {
		return finished;
	}

	public synchronized FinishType getFinishType() {
		return finishType;
	}

	public synchronized ExecutionReturn getResult() {
		return result;
	}
}
