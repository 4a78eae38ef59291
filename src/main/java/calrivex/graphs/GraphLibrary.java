package calrivex.graphs;

import calrivex.model.MetaEdge;

import java.util.Collection;

/**
 * A graph as the operations see it. Vertices are compared by identity. Counts and lists include
 * the vertices and edges that are marked as deleted.
 */
public abstract class GraphLibrary<VertexType, EdgeType> {

	public abstract boolean isGraphCreated();

	/**
	 * Creates an empty undirected simple graph.
	 */
	public abstract void createDefaultGraph();

	public abstract int getVertexCount();

	public abstract Collection<VertexType> getVertices();

	public abstract int getEdgeCount();

	/**
	 * The edges in the order they were added.
	 */
	public abstract Collection<EdgeType> getEdges();

	public abstract VertexType getStartVertex(EdgeType edge);

	public abstract VertexType getEndVertex(EdgeType edge);

	public abstract int getOutgoingEdgeCount(VertexType vertex);

	public abstract Collection<VertexType> getNeighbors(VertexType vertex);

	public abstract int getNeighborCount(VertexType vertex);

	public abstract boolean edgeExists(VertexType from, VertexType to);

	public abstract VertexType addVertex();

	/**
	 * Returns null when a simple graph drops the edge (a loop or a repeated edge).
	 */
	public abstract EdgeType addEdge(VertexType from, VertexType to);

	public abstract boolean isSimpleForced();

	public MetaEdge<VertexType> createMetaEdge(VertexType from, VertexType to) {
		return new MetaEdge<VertexType>(from, to);
	}

	/**
	 * Marking a vertex also marks its edges; unmarking it unmarks the edges whose other end is
	 * unmarked.
	 */
	public abstract void markVertexAsDeleted(VertexType vertex, boolean deleted);

	public abstract boolean isVertexMarkedAsDeleted(VertexType vertex);

	public abstract boolean isEdgeMarkedAsDeleted(EdgeType edge);

	public abstract int getMarkedVertexCount();

	public abstract int getMarkedEdgeCount();

	/**
	 * Clears the marks. The flag asks views to update; this program has none.
	 */
	public abstract void clearStates(boolean update);

	public abstract Object getVertexData(VertexType vertex);

	public abstract void setVertexData(VertexType vertex, Object data);

	/**
	 * The flag asks views to update; this program has none.
	 */
	public abstract void clearVertexData(VertexType vertex, boolean update);

	public abstract void clearVertexDates();

	/**
	 * A copy that shares the vertex objects, with its own edges, marks and vertex data.
	 */
	public abstract GraphLibrary<VertexType, EdgeType> copy();
}
