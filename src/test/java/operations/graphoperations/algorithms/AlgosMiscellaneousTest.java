/*
 * Runs graph algorithm commands through the console interface and compares the printed lines with
 * expected output. Each helper writes the given edge list to a file in the temporary folder,
 * starts the console on it and returns its output lines. Most tests use the shared seven-vertex
 * test graph. Others check argument errors, dominating sets on a seeded random graph and the
 * algorithm timeout.
 */
package operations.graphoperations.algorithms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static calrivex.ConsoleUserInterfaceTest.GRAPH;

import calrivex.ConsoleUserInterfaceTest;
import calrivex.MainControl;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AlgosMiscellaneousTest {
	/**
	 * The console helper owns the temporary folder, and it is exposed here as a rule so that JUnit
	 * creates and removes it for each test.
	 */
	private ConsoleUserInterfaceTest console = new ConsoleUserInterfaceTest();

	@Rule
	public TemporaryFolder folder = console.folder;

	private List<String> run(String input, String graph) throws IOException {
		return console.run(input, console.file(graph));
	}

	private List<String> runOnGraph(String commands) throws IOException {
		return run(commands, GRAPH);
	}

	@Test
	public void hIndexDegeneracyAndHIndexPlus() throws IOException {
		assertEquals(List.of("2", "2", "2"), runOnGraph("hIndex\ndegeneracy\nhIndexPlus\n"));
	}

	@Test
	public void kCores() throws IOException {
		assertEquals(List.of("{a, b, c, d, e, f}", "{a, b, c, d, e, f, g}", "6", "0"),
				runOnGraph("getKCore(2)\ngetKCore(0)\ngetKCoreSize(2)\ngetKCoreSize(3)\n"));
	}

	@Test
	public void kCoreHistogram() throws IOException {
		// Each row after the heading is a value of k followed by the k-core size.
		assertEquals(List.of("k,k-core", "0,0", "1,6", "2,6"), runOnGraph("kCoreHistogram\n"));
	}

	@Test
	public void vertexCoverHeuristics() throws IOException {
		assertEquals(List.of("4", "4", "6", "4", "4"), runOnGraph(
				"vertexCover\nvertexCoverSize(true)\nvertexCover(false)\nvertexCoverSizeBothHeuristics\nvertexCoverBothHeur\n"));
	}

	@Test
	public void dominatingSets() throws IOException {
		assertEquals(List.of("3", "3", "{g, c, d}"), runOnGraph("dominatingSetSize\ndominatingSetSize(true)\ndominatingSet\n"));
	}

	@Test
	public void dominatingSetReductionKeepsTheGadgetVertex() throws IOException {
		// The reduction gives v4 a gadget for v3, so v4 must be taken; later vertices get none.
		assertEquals(List.of("{v0, v1, v9, v4}"), run("dominatingSet(true)\n", "v0 v9\nv6 v0\nv8 v3\nv10 v9\nv2 v0\n"
				+ "v0 v4\nv4 v3\nv11 v10\nv8 v2\nv4 v10\nv9 v8\nv9 v11\nv9 v1\nv5 v1\nv4 v8\nv8 v1\n"));
	}

	@Test
	public void completeGraphEdgesHasNoLoops() throws IOException {
		String edges = runOnGraph("completeGraphEdges\n").get(0);
		// Seven vertices give 7*6/2 = 21 unordered pairs, and splitting on "), (" yields one piece
		// per pair.
		assertEquals(21, edges.split("\\), \\(").length);
		assertTrue(edges.startsWith("[(a, b), (a, c)") && !edges.contains("(a, a)"));
	}

	@Test
	public void commandsLeaveTheCurrentGraphUnchanged() throws IOException {
		// hIndex and getKCoreSize(2) print the same values as in the earlier tests, so the
		// commands run before them did not change the graph.
		List<String> lines = runOnGraph("dominatingSet(true)\nvertexCover\ngetKCore(3)\nhIndex\ngetKCoreSize(2)\n");
		assertEquals(List.of("2", "6"), lines.subList(3, 5));
		MainControl mainControl = console.ui.getMainControl();
		assertEquals(7, mainControl.getCurrentGraph().getVertexCount());
		assertEquals(0, mainControl.getCurrentGraph().getMarkedVertexCount());
	}

	@Test
	public void argumentErrorsAndNoGraph() throws IOException {
		// Runs before any graph file is loaded, so the command fails with this message.
		assertEquals("Error: No graph loaded. Start the program with a graph file.",
				console.ui.getMainControl().execute("hIndex").toString());
		assertEquals(List.of("Error: getKCore: required argument 'k' is missing.",
				"Error: getKCore: parameter 'k' must be Integer.",
				"Error: vertexCoverSize: too many arguments (2 given, at most 1)."),
				runOnGraph("getKCore\ngetKCore(true)\nvertexCover(1, 2)\n"));
	}

	@Test
	public void dominatingSetsDominateRandomGraphs() throws IOException {
		// The fixed seed gives the same 60 edges on 40 possible vertices each run; self-loops and
		// repeated edges can occur.
		Random random = new Random(7);
		StringBuilder graph = new StringBuilder();
		for (int i = 0; i < 60; i++)
			graph.append(random.nextInt(40)).append(' ').append(random.nextInt(40)).append('\n');
		List<String> lines = run("dominatingSet\ndominatingSet(true)\n", graph.toString());
		for (String line : lines) {
			// Strips the braces and spaces from "{x, y}" so the names can be split on commas.
			Set<String> set = new HashSet<String>(Arrays.asList(line.replaceAll("[{} ]", "").split(",")));
			for (String edge : graph.toString().split("\n")) {
				String[] ends = edge.split(" ");
				// An edge passes if one of its ends is in the set, or if both ends have a
				// neighbour in the set.
				assertTrue(set.contains(ends[0]) || set.contains(ends[1]) || isDominated(set, ends[0], graph)
						&& isDominated(set, ends[1], graph));
			}
		}
	}

	/**
	 * Scans every edge for a neighbour of the vertex that is in the set, and falls back to the
	 * vertex itself being in the set.
	 */
	private boolean isDominated(Set<String> set, String vertex, StringBuilder graph) {
		for (String edge : graph.toString().split("\n")) {
			String[] ends = edge.split(" ");
			if (ends[0].equals(vertex) && set.contains(ends[1]) || ends[1].equals(vertex) && set.contains(ends[0]))
				return true;
		}
		return set.contains(vertex);
	}

	@Test
	public void algorithmTimeoutAndTimer() throws IOException {
		MainControl mainControl = console.ui.getMainControl();
		// A 1 ms limit on a 20000-vertex path is expected to be exceeded by the vertex cover run.
		mainControl.setAlgorithmTimeout(1);
		mainControl.startAlgorithmTimer();
		assertEquals(List.of("Error: Algorithm timeout (1ms) exceeded."), run("vertexCover(false)\n", ConsoleUserInterfaceTest.path(20000)));
		assertTrue(mainControl.getAlgorithmTime() >= 1);
	}
}
