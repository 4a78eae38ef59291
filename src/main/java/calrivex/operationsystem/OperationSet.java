package calrivex.operationsystem;

import calrivex.script.bindings.CalrivexScriptSystemInterface;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import scriptinterface.execution.returnvalues.ExecutionError;
import scriptinterface.execution.returnvalues.ExecutionErrorMessage;

/**
 * The registered operations by each of their names.
 */
public class OperationSet {
	private CalrivexScriptSystemInterface scriptSystem;
	private Map<String, Operation> operations = new LinkedHashMap<String, Operation>();

	public OperationSet(CalrivexScriptSystemInterface scriptSystem) {
		this.scriptSystem = scriptSystem;
	}

	/**
	 * Makes the operation callable in scripts. Returns null, or an error when one of its names is
	 * taken.
	 */
	public ExecutionError addOperation(Operation operation) {
		for (String name : operation.getNames())
			if (operations.containsKey(name))
				return new ExecutionErrorMessage("Operation name '" + name + "' is already taken.", "NAME_TAKEN");
		for (String name : operation.getNames())
			operations.put(name, operation);
		scriptSystem.registerOperation(operation);
		return null;
	}

	/**
	 * An operation with no description file of its own takes its group's. Stops at the first
	 * error.
	 */
	public ExecutionError addOperations(OperationGroup operationGroup) {
		for (Operation operation : operationGroup.getOperations()) {
			operation.getSignature();
			if (operation.getDescFilename() == null && operationGroup instanceof OperationDescFile)
				operation.setDescFilename(((OperationDescFile) operationGroup).getDescriptionFilename());
			ExecutionError error = addOperation(operation);
			if (error != null)
				return error;
		}
		return null;
	}

	public Operation getOperation(String name) {
		return operations.get(name);
	}

	public Collection<Operation> getOperations() {
		return new LinkedHashSet<Operation>(operations.values());
	}
}
