/*
 * Tests the console interface end to end: each test feeds lines of input and command-line
 * arguments to run, which checks the exit code and splits the captured standard output into lines.
 * The streams are created fresh for each test instance, so out holds everything one test prints.
 * The tests cover arithmetic and its error texts, the help commands, script files with a missing
 * file and a timeout, and registering operations through the main control.
 */
package calrivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import calrivex.operationsystem.Operation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import operations.OpSetScriptTimeout;
import operations.graphoperations.algorithms.AlgosMiscellaneous;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import scriptinterface.defaulttypes.GInteger;
import scriptinterface.execution.returnvalues.ExecutionResult;
import scriptinterface.execution.returnvalues.ExecutionReturn;

public class ConsoleUserInterfaceTest {
	/**
	 * Edge-list graph text with one pair per line, plus a final line naming a single vertex.
	 */
	public static final String GRAPH = "a b\na c\nb c\nc d\nd e\ne f\nf d\ng\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	public ByteArrayOutputStream out = new ByteArrayOutputStream();
	public ByteArrayOutputStream err = new ByteArrayOutputStream();
	/**
	 * The interface prints into the two buffers, and both PrintStreams flush automatically.
	 */
	public ConsoleUserInterface ui = new ConsoleUserInterface(new PrintStream(out, true), new PrintStream(err, true));

	/**
	 * Writes the content to a new temporary file, which the rule deletes after the test, and
	 * returns its path.
	 */
	public String file(String content) throws IOException {
		File file = folder.newFile();
		Files.writeString(file.toPath(), content);
		return file.getPath();
	}

	/**
	 * Runs the program with the given input and arguments; returns the lines it printed.
	 */
	public List<String> run(String input, String... args) throws IOException {
		// A non-zero exit code fails the test before any output is compared.
		assertEquals(0, ui.run(args, new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8))));
		// Splitting on newlines drops trailing empty strings, so the final newline adds no empty
		// line.
		return Arrays.asList(out.toString(StandardCharsets.UTF_8).split("\n"));
	}

	/**
	 * Path graph text with edges 1 2, 2 3, and so on up to length-1 length; path(20000) gives
	 * 19999 edges, and the timeout test expects vertexCover(false) on it to exceed 200 ms.
	 */
	public static String path(int length) {
		StringBuilder graph = new StringBuilder();
		for (int i = 1; i < length; i++)
			graph.append(i).append(' ').append(i + 1).append('\n');
		return graph.toString();
	}

	@Test
	public void startReadsTheGraphAndRunsTypedLines() throws IOException {
		// The blank input line prints nothing, so two lines come out: 7 for 1+2*3 and 2 for
		// hIndex.
		assertEquals(List.of("7", "2"), run("1+2*3\n\nhIndex\n", file(GRAPH)));
	}

	@Test
	public void missingGraphFileIsReported() throws IOException {
		// A missing graph file ends with exit code 1, with the file name on the error stream and
		// nothing on standard output.
		assertEquals(1, ui.run(new String[] { "nosuch.graph" }, System.in));
		assertTrue(err.toString().contains("nosuch.graph"));
		assertEquals("", out.toString());
	}

	@Test
	public void operatorsPrioritiesAndErrors() throws IOException {
		// The expected lines in order: 7, 9, 3; 5-2+1 gives 4, showing left associativity; 7/2
		// gives 3, integer division; 7.0/2 gives 3.5 and 7%3 gives 1. 180° prints pi at float
		// precision, as GFloat stores it, and "1;2" prints only 2 because a line shows its last
		// statement's result.
		List<String> lines = run("1+2*3\n(1+2)*3\n-2+5\n5-2+1\n7/2\n7.0/2\n7%3\n2<3 & 3>=3\n!(1==1) | 2>3\n180°\n1;2\n"
				+ "1/0\n1+\n2*(3\nnosuchop\n!1\n2 3\n");
		assertEquals(List.of("7", "9", "3", "4", "3", "3.5", "1", "true", "false", "3.1415927410125732", "2"),
				lines.subList(0, 11));
		// Each bad line prints one error and the session goes on: "1+" fails at position 3, "2*(3"
		// at position 5, "!1" at the type check and "2 3" at the stray 3.
		assertEquals(List.of("Error: divide: / by zero", "Error: Syntax error at position 3: unexpected end of input.",
				"Error: Syntax error at position 5: expected ')'.", "Error: Unknown operation 'nosuchop'.",
				"Error: not: parameter 'value' must be Boolean.", "Error: Syntax error at position 3: unexpected '3'."),
				lines.subList(11, 17));
	}

	@Test
	public void helpCommands() throws IOException {
		List<String> lines = run("help\nhelp vertexCover(true)\nhelp ()\nhelp nosuchop\nlistsections misc\n"
				+ "listops miscellaneous algorithms\n");
		// The first line of help must match the first line of the help_general file in the working
		// directory.
		assertEquals(Files.readString(new File("help_general").toPath()).split("\n")[0], lines.get(0));
		// The following lines are located relative to this signature line, wherever the general
		// help above it ends.
		int at = lines.indexOf("vertexCoverSize|vertexCover (useGreedy:Boolean=true): Integer");
		assertTrue(lines.get(at + 1).startsWith("The size of a vertex cover"));
		// After the description come the errors for "help ()" and "help nosuchop", followed by the
		// section title and the first listed operation.
		assertEquals(List.of("Error: Invalid key.", "Error: Unknown operation 'nosuchop'.", "Miscellaneous algorithms",
				"hIndex : Integer"), lines.subList(at + 2, at + 6));
		// hIndexPlus is expected ten lines further down the listing.
		assertEquals("hIndexPlus : Integer", lines.get(at + 15));
	}

	@Test
	public void scriptFilesTheirErrorsAndTheScriptTimeout() throws IOException {
		String missing = new File(folder.getRoot(), "missing.txt").getPath();
		// The arguments are the graph, a script whose last value 6 is printed, a missing file, a
		// script that sets a 200 ms timeout, a vertex-cover script expected to time out, and a
		// script printing 7 after it.
		List<String> lines = run("", file(path(20000)), file("1+1\n2*3\n"), missing, file("setScriptTimeout(200)"),
				file("vertexCover(false)"), file("7"));
		assertEquals(List.of("6", "Error: File not found: '" + missing + "'.",
				"Error: Script timeout (200ms) exceeded. Use 'setScriptTimeout' to set the timeout.", "7"), lines);
		// No operation thread is left once all runs, the timed-out one included, are over.
		assertNull(ui.getOperationThread());
	}

	@Test
	public void registeredOperationsAreCallableAndTheirNamesTaken() {
		MainControl mainControl = ui.getMainControl();
		// registerOperation returns null on success and an error value when a name is already in
		// use.
		assertNull(mainControl.registerOperation(new Operation() {
			@Override
			protected String getSignatureString() {
				// Two aliases; the call below uses the second one.
				return "twice|double (x : Integer) : Integer";
			}

			@Override
			public ExecutionReturn execute(MainControl mainControl, ExecutionResult<?>[] arguments) {
				return new GInteger(2 * (Integer) arguments[0].getValue());
			}
		}));
		// execute parses and runs the line with the same parser, so 2 * 4 gives 8.
		assertEquals("8", mainControl.execute("double(4)").toString());
		// Registering an operation whose name is already in use fails with an error that names it.
		assertEquals("Error: Operation name 'setScriptTimeout' is already taken.",
				mainControl.registerOperation(new OpSetScriptTimeout()).toString());
		// The group's registration result is checked only for mentioning hIndex, which the console
		// already knows.
		assertTrue(mainControl.registerOperations(new AlgosMiscellaneous()).toString().contains("hIndex"));
	}
}
