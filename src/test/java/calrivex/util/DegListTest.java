/*
 * Checks how a DegList tracks vertex degrees on a small four-vertex graph as vertices are polled,
 * dropped and demoted. Two lists with different constructor flags share one graph. Only the first
 * one's actions mark vertices and edges as deleted in that graph; both lower the degrees of the
 * removed vertex's neighbours.
 */
package calrivex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import calrivex.graphs.GraphLibManager;
import calrivex.graphs.GraphLibrary;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

import org.junit.Test;

public class DegListTest {

	@Test
	public void pollingLowersNeighbourDegreesAndMarksWhereAsked() throws IOException {
		check(new GraphLibManager().readGraph(new BufferedReader(new StringReader("a b\na c\nb c\nc d\n"))));
	}

	/**
	 * Edges a-b, a-c, b-c, c-d give degrees a=2, b=2, c=3, d=1.
	 */
	private <V> void check(GraphLibrary<V, ?> graph) {
		DegList<V> marking = new DegList<V>(graph, true, false, true);
		DegList<V> plain = new DegList<V>(graph, false, true, false);
		marking.sort();
		plain.sort();
		assertEquals(3, marking.getMaxDegree());
		V c = marking.pollMaxDegree();
		assertEquals("c", c.toString());
		assertTrue(graph.isVertexMarkedAsDeleted(c) && marking.deleted(c));
		assertEquals(3, graph.getMarkedEdgeCount());
		// Removing c lowers a and b from 2 to 1 and d from 1 to 0.
		assertEquals(1, marking.getMaxDegree());
		V d = plain.pollMinDegree();
		assertEquals("d", d.toString());
		assertFalse(graph.isVertexMarkedAsDeleted(d));
		// This list still counts c: 3 edges minus the one to d leaves 2.
		assertEquals(2, plain.getCurrentDegree(c));
		// In the marking list d already sits at degree 0, so dropping that degree marks it in the
		// graph.
		marking.dropDegrees(0);
		assertTrue(graph.isVertexMarkedAsDeleted(d));
		marking.pollMinDegree();
		// After one more poll, the vertex read from the degree-0 bucket must keep degree 0 when
		// demoted.
		V b = marking.getDegreeVertices(0).get(0);
		marking.demoteNode(b);
		assertEquals(0, marking.getCurrentDegree(b));
	}
}
