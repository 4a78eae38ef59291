/*
 * Marks an ExecuterThread as belonging to a graph algorithm; the user interface holds it in its
 * operation-thread slot while it runs.
 */
package calrivex.operationsystem;

import calrivex.MainControl;

import scriptinterface.execution.ExecuterInterface;

/**
 * The thread of one graph algorithm.
 */
public class OperationThread extends ExecuterThread {
	public OperationThread(ExecuterInterface executer, MainControl mainControl) {
		super(executer, mainControl);
	}
}
