package calrivex.util;

import calrivex.graphs.GraphLibrary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The vertices of the unmarked graph in buckets by their current degree. Vertices taken out are
 * no longer in the list; with markInGraph they are also marked as deleted in the graph.
 */
public class DegList<VertexType> {
	private final GraphLibrary<VertexType, ?> graph;
	private final boolean markInGraph;
	private final HashMap<VertexType, Integer> degree = new HashMap<VertexType, Integer>();
	private final ArrayList<LinkedHashSet<VertexType>> buckets = new ArrayList<LinkedHashSet<VertexType>>();
	// No degree in the list is below min or above max; both are tightened lazily.
	private int min = Integer.MAX_VALUE;
	private int max;

	// maxEnd and minEnd name the ends the caller polls; both ends always work.
	public DegList(GraphLibrary<VertexType, ?> graph, boolean maxEnd, boolean minEnd, boolean markInGraph) {
		this.graph = graph;
		this.markInGraph = markInGraph;
	}

	/**
	 * Puts every unmarked vertex in with its number of unmarked neighbours.
	 */
	public void sort() {
		for (VertexType vertex : graph.getVertices()) {
			if (graph.isVertexMarkedAsDeleted(vertex))
				continue;
			int d = 0;
			for (VertexType neighbor : graph.getNeighbors(vertex))
				if (!graph.isVertexMarkedAsDeleted(neighbor))
					++d;
			put(vertex, d);
		}
	}

	private void put(VertexType vertex, int d) {
		while (buckets.size() <= d)
			buckets.add(new LinkedHashSet<VertexType>());
		buckets.get(d).add(vertex);
		degree.put(vertex, d);
		min = Math.min(min, d);
		max = Math.max(max, d);
	}

	private void shift(VertexType vertex, int by) {
		int d = degree.get(vertex);
		if (d + by >= 0) {
			buckets.get(d).remove(vertex);
			put(vertex, d + by);
		}
	}

	/**
	 * Takes the vertex out without changing other degrees; false if it was not in the list.
	 */
	private boolean take(VertexType vertex) {
		Integer d = degree.remove(vertex);
		if (d == null)
			return false;
		buckets.get(d).remove(vertex);
		if (markInGraph)
			graph.markVertexAsDeleted(vertex, true);
		return true;
	}

	/**
	 * Takes the vertex out and lowers the degree of its neighbours in the list.
	 */
	public void remove(VertexType vertex) {
		if (take(vertex))
			for (VertexType neighbor : graph.getNeighbors(vertex))
				if (degree.containsKey(neighbor))
					shift(neighbor, -1);
	}

	VertexType poll(int d) {
		VertexType vertex = buckets.get(d).iterator().next();
		remove(vertex);
		return vertex;
	}

	public VertexType pollMinDegree() {
		return isEmpty() ? null : poll(getMinDegree());
	}

	public VertexType pollMaxDegree() {
		return isEmpty() ? null : poll(getMaxDegree());
	}

	public void deleteVertex(VertexType vertex) {
		take(vertex);
	}

	public void dropDegrees(int d) {
		for (VertexType vertex : getDegreeVertices(d))
			take(vertex);
	}

	public void demoteNode(VertexType vertex) {
		shift(vertex, -1);
	}

	/**
	 * Puts a new vertex in with the number of its neighbours in the list, raising their degrees.
	 */
	public void addVertex(VertexType vertex) {
		int d = 0;
		for (VertexType neighbor : graph.getNeighbors(vertex))
			if (degree.containsKey(neighbor)) {
				shift(neighbor, 1);
				++d;
			}
		put(vertex, d);
	}

	public int getMinDegree() {
		if (isEmpty())
			return 0;
		while (buckets.get(min).isEmpty())
			++min;
		return min;
	}

	public int getMaxDegree() {
		if (isEmpty())
			return 0;
		while (buckets.get(max).isEmpty())
			--max;
		return max;
	}

	public boolean hasDegree(int d) {
		return d < buckets.size() && !buckets.get(d).isEmpty();
	}

	public List<VertexType> getDegreeVertices(int d) {
		return d < buckets.size() ? new ArrayList<VertexType>(buckets.get(d)) : new ArrayList<VertexType>();
	}

	public int getCurrentDegree(VertexType vertex) {
		return degree.get(vertex);
	}

	public boolean deleted(VertexType vertex) {
		return !degree.containsKey(vertex);
	}

	public boolean isEmpty() {
		return degree.isEmpty();
	}
}
