package calrivex.graphs;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;

public class GraphLibManager {

	public GraphLibrary<?, ?> createGraphLibrary() {
		SimpleGraphLibrary graph = new SimpleGraphLibrary();
		graph.createDefaultGraph();
		return graph;
	}

	/**
	 * Reads one edge "u v" per line; a line with one name is an isolated vertex. Names after the
	 * second are ignored.
	 */
	public GraphLibrary<?, ?> readGraph(BufferedReader reader) throws IOException {
		SimpleGraphLibrary graph = (SimpleGraphLibrary) createGraphLibrary();
		HashMap<String, SimpleGraphLibrary.Vertex> vertices = new HashMap<String, SimpleGraphLibrary.Vertex>();
		for (String line; (line = reader.readLine()) != null;) {
			String[] names = line.trim().split("\\s+");
			if (names[0].isEmpty())
				continue;
			SimpleGraphLibrary.Vertex from = vertices.computeIfAbsent(names[0], graph::addVertex);
			if (names.length > 1)
				graph.addEdge(from, vertices.computeIfAbsent(names[1], graph::addVertex));
		}
		return graph;
	}
}
