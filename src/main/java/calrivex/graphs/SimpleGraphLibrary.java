/*
 * Stores the graph as an insertion-ordered map from each vertex to its neighbours, each mapped to
 * the shared Edge object, plus a list of edges in the order they were added. addEdge puts one Edge
 * into both endpoints' maps and into the list, so an edge is counted once but is reachable from
 * both vertices. Deletion marks and vertex data sit in separate identity-keyed collections, since
 * Vertex and Edge keep Object's equality. createDefaultGraph must run first, because adjacency is
 * null until then.
 */
package calrivex.graphs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An undirected simple graph. Marks and vertex data belong to the graph, so a copy can share the
 * vertex and edge objects.
 */
public class SimpleGraphLibrary extends GraphLibrary<SimpleGraphLibrary.Vertex, SimpleGraphLibrary.Edge> {

	public static class Vertex {
		private final String name;

		private Vertex(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	public static class Edge {
		private final Vertex from;
		private final Vertex to;

		private Edge(Vertex from, Vertex to) {
			this.from = from;
			this.to = to;
		}
	}

	/**
	 * Null until createDefaultGraph or copy sets it; every method that reads it, apart from
	 * isGraphCreated, needs it set.
	 */
	private LinkedHashMap<Vertex, LinkedHashMap<Vertex, Edge>> adjacency;
	private final ArrayList<Edge> edges = new ArrayList<Edge>();
	private final HashSet<Vertex> markedVertices = new HashSet<Vertex>();
	private final HashSet<Edge> markedEdges = new HashSet<Edge>();
	private final HashMap<Vertex, Object> data = new HashMap<Vertex, Object>();
	/**
	 * Copied by copy, so a copy continues the numbering and may produce a name that the original
	 * also produces later.
	 */
	private int nameCounter;

	@Override
	public boolean isGraphCreated() {
		return adjacency != null;
	}

	@Override
	public void createDefaultGraph() {
		adjacency = new LinkedHashMap<Vertex, LinkedHashMap<Vertex, Edge>>();
		edges.clear();
		clearStates(false);
		data.clear();
	}

	@Override
	public int getVertexCount() {
		return adjacency.size();
	}

	@Override
	public Collection<Vertex> getVertices() {
		// A live view: it reflects vertices added later and is not a snapshot.
		return adjacency.keySet();
	}

	@Override
	public int getEdgeCount() {
		return edges.size();
	}

	@Override
	public Collection<Edge> getEdges() {
		// The list itself is returned, so callers see later additions.
		return edges;
	}

	@Override
	public Vertex getStartVertex(Edge edge) {
		return edge.from;
	}

	@Override
	public Vertex getEndVertex(Edge edge) {
		return edge.to;
	}

	@Override
	public int getOutgoingEdgeCount(Vertex vertex) {
		return getNeighborCount(vertex);
	}

	@Override
	public Collection<Vertex> getNeighbors(Vertex vertex) {
		// A vertex not in this graph has no map entry, so this and the next two methods throw
		// NullPointerException for it.
		return adjacency.get(vertex).keySet();
	}

	@Override
	public int getNeighborCount(Vertex vertex) {
		return adjacency.get(vertex).size();
	}

	@Override
	public boolean edgeExists(Vertex from, Vertex to) {
		return adjacency.get(from).containsKey(to);
	}

	/**
	 * Adds a vertex named "v" and a running number; vertices are told apart by identity, not name.
	 */
	@Override
	public Vertex addVertex() {
		// Pre-increment makes the first generated name "v1".
		return addVertex("v" + ++nameCounter);
	}

	public Vertex addVertex(String name) {
		Vertex vertex = new Vertex(name);
		// Each call creates a new Vertex, so an existing entry is never overwritten, even for a
		// repeated name.
		adjacency.put(vertex, new LinkedHashMap<Vertex, Edge>());
		return vertex;
	}

	@Override
	public Edge addEdge(Vertex from, Vertex to) {
		// edgeExists sees both orientations because each edge is stored at both ends; after
		// addEdge(a, b), addEdge(b, a) returns null.
		if (from == to || edgeExists(from, to))
			return null;
		Edge edge = new Edge(from, to);
		adjacency.get(from).put(to, edge);
		adjacency.get(to).put(from, edge);
		edges.add(edge);
		return edge;
	}

	@Override
	public boolean isSimpleForced() {
		return true;
	}

	@Override
	public void markVertexAsDeleted(Vertex vertex, boolean deleted) {
		if (deleted) {
			markedVertices.add(vertex);
			// Marks every edge at the vertex, whatever the state of the other end.
			markedEdges.addAll(adjacency.get(vertex).values());
			return;
		}
		markedVertices.remove(vertex);
		// An edge stays marked while its other end is marked: with a-b and both marked, unmarking
		// a keeps the edge marked until b is unmarked too.
		for (Map.Entry<Vertex, Edge> entry : adjacency.get(vertex).entrySet())
			if (!markedVertices.contains(entry.getKey()))
				markedEdges.remove(entry.getValue());
	}

	@Override
	public boolean isVertexMarkedAsDeleted(Vertex vertex) {
		return markedVertices.contains(vertex);
	}

	@Override
	public boolean isEdgeMarkedAsDeleted(Edge edge) {
		return markedEdges.contains(edge);
	}

	@Override
	public int getMarkedVertexCount() {
		return markedVertices.size();
	}

	@Override
	public int getMarkedEdgeCount() {
		return markedEdges.size();
	}

	@Override
	public void clearStates(boolean update) {
		markedVertices.clear();
		markedEdges.clear();
	}

	@Override
	public Object getVertexData(Vertex vertex) {
		return data.get(vertex);
	}

	@Override
	public void setVertexData(Vertex vertex, Object data) {
		this.data.put(vertex, data);
	}

	@Override
	public void clearVertexData(Vertex vertex, boolean update) {
		data.remove(vertex);
	}

	@Override
	public void clearVertexDates() {
		data.clear();
	}

	@Override
	public SimpleGraphLibrary copy() {
		SimpleGraphLibrary copy = new SimpleGraphLibrary();
		// Each neighbour map is duplicated, so edges added to the copy do not appear in the
		// original; the immutable Edge objects themselves are shared.
		copy.adjacency = new LinkedHashMap<Vertex, LinkedHashMap<Vertex, Edge>>();
		for (Map.Entry<Vertex, LinkedHashMap<Vertex, Edge>> entry : adjacency.entrySet())
			copy.adjacency.put(entry.getKey(), new LinkedHashMap<Vertex, Edge>(entry.getValue()));
		copy.edges.addAll(edges);
		copy.markedVertices.addAll(markedVertices);
		copy.markedEdges.addAll(markedEdges);
		copy.data.putAll(data);
		copy.nameCounter = nameCounter;
		return copy;
	}
}
