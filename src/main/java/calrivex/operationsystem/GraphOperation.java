package calrivex.operationsystem;

import calrivex.MainControl;
import calrivex.UserInterface;
import calrivex.graphs.GraphLibrary;

import scriptinterface.execution.returnvalues.ExecutionErrorMessage;
import scriptinterface.execution.returnvalues.ExecutionResult;
import scriptinterface.execution.returnvalues.ExecutionReturn;

/**
 * An operation on the current graph, or on a copy of it when the operation asks for one.
 */
public abstract class GraphOperation extends Operation {
	private boolean copy = false;

	/**
	 * The first two flags tell whether directed and weighted graphs are allowed; the graphs of
	 * this program are undirected and unweighted. With copy the operation runs on a copy.
	 */
	protected void setAllowedGraphConfig(boolean directed, boolean weighted, boolean copy) {
		this.copy = copy;
	}

	protected void setAlwaysCopy() {
		copy = true;
	}

	@Override
	public ExecutionReturn execute(MainControl mainControl, ExecutionResult<?>[] arguments) {
		GraphLibrary<?, ?> current = mainControl.getCurrentGraph();
		if (current == null)
			return new ExecutionErrorMessage("No graph loaded. Start the program with a graph file.", "NO_GRAPH");
		GraphLibrary<?, ?> graph = copy ? current.copy() : current;
		return execute(graph, mainControl.getUserInterface(), new OperationArguments(arguments, current));
	}

	protected abstract <VertexType, EdgeType>
	ExecutionReturn execute(GraphLibrary<VertexType, EdgeType> graph,
			UserInterface userInterface, OperationArguments args);
}
