package calrivex.operationsystem;

import calrivex.graphs.GraphLibrary;
import calrivex.model.MetaEdge;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Vector;

import scriptinterface.defaulttypes.GSet;
import scriptinterface.defaulttypes.GVector;
import scriptinterface.execution.returnvalues.ExecutionResult;

/**
 * The checked arguments of an operation and the current graph that it was called on. An
 * operation may run on a copy, which shares the vertex objects; results are given in the current
 * graph's vertices, and vertices that only the copy has are left out.
 */
public class OperationArguments {
	private ExecutionResult<?>[] arguments;
	private GraphLibrary<?, ?> originalGraph;

	public OperationArguments(ExecutionResult<?>[] arguments, GraphLibrary<?, ?> originalGraph) {
		this.arguments = arguments;
		this.originalGraph = originalGraph;
	}

	public int getIntArg(int index) {
		return (Integer) arguments[index].getValue();
	}

	public boolean getBoolArg(int index) {
		return (Boolean) arguments[index].getValue();
	}

	public <VertexType> GSet getOriginalVerticesAsGSet(GraphLibrary<VertexType, ?> graph, Collection<VertexType> vertices) {
		Set<Object> original = new HashSet<Object>(originalGraph.getVertices());
		Set<VertexType> result = new LinkedHashSet<VertexType>();
		for (VertexType vertex : vertices)
			if (original.contains(vertex))
				result.add(vertex);
		return new GSet(result);
	}

	public <VertexType> GVector getOriginalMetaEdgesAsGVector(GraphLibrary<VertexType, ?> graph,
			Vector<MetaEdge<VertexType>> edges, int size) {
		Set<Object> original = new HashSet<Object>(originalGraph.getVertices());
		Vector<MetaEdge<VertexType>> result = new Vector<MetaEdge<VertexType>>(size);
		for (MetaEdge<VertexType> edge : edges)
			if (original.contains(edge.getStartVertex()) && original.contains(edge.getEndVertex()))
				result.add(edge);
		return new GVector(result);
	}
}
