package calrivex.util;

import calrivex.graphs.GraphLibrary;

/**
 * A degree list that never marks the graph.
 */
public class DegreeQuickLists<VertexType> extends DegList<VertexType> {

	public DegreeQuickLists(GraphLibrary<VertexType, ?> graph, boolean maxEnd, boolean minEnd) {
		super(graph, maxEnd, minEnd, false);
	}

	/**
	 * Takes out a vertex of the given degree, lowering its neighbours' degrees.
	 */
	@Override
	public VertexType poll(int degree) {
		return super.poll(degree);
	}
}
