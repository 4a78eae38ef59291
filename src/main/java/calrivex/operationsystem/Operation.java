package calrivex.operationsystem;

import calrivex.MainControl;

import scriptinterface.execution.returnvalues.ExecutionResult;
import scriptinterface.execution.returnvalues.ExecutionReturn;

/**
 * An operation that scripts call by any of the names of its signature
 * "name|alias (p : Type = default, ...) : Type".
 */
public abstract class Operation {
	private String signature;
	private String descFilename;

	/**
	 * Subclasses also set their description file and graph configuration here, so it is called
	 * once, when the operation is registered.
	 */
	protected abstract String getSignatureString();

	public abstract ExecutionReturn execute(MainControl mainControl, ExecutionResult<?>[] arguments);

	public synchronized String getSignature() {
		if (signature == null)
			signature = getSignatureString();
		return signature;
	}

	public String[] getNames() {
		return getSignature().split("[(:]")[0].trim().split("\\s*\\|\\s*");
	}

	public String getDescFilename() {
		return descFilename;
	}

	public void setDescFilename(String descFilename) {
		this.descFilename = descFilename;
	}
}
