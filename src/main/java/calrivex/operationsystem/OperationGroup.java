/*
 * Groups operations so that OperationSet.addOperations registers them together.
 */
package calrivex.operationsystem;

public abstract class OperationGroup {
	public abstract Operation[] getOperations();
}
