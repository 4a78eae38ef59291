/*
 * Records why waiting ended before the executer's own result arrived.
 */
package calrivex.operationsystem;

public enum FinishType {
	TIMEOUT, STOPPEDBYUSER, CANCELLEDBYPROGRAM
}
