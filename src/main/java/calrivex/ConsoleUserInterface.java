/*
 * Runs the console front end: it builds a MainControl with the script system and registers the
 * miscellaneous algorithms and the script-timeout operation. It then optionally loads a graph,
 * feeds script files or standard-input lines to MainControl, and prints each non-void result. It
 * is also the UserInterface that MainControl calls back. Text goes to out and progress lines go to
 * err. GraphAlgorithm keeps its running OperationThread here, which lets setProgress ignore an
 * algorithm that is no longer registered.
 */
package calrivex;

import calrivex.operationsystem.ExecuterThread;
import calrivex.operationsystem.OperationThread;
import calrivex.script.bindings.CalrivexScriptSystemInterface;
import calrivex.script.bindings.basictypes.GHistogram;

import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import operations.OpSetScriptTimeout;
import operations.graphoperations.algorithms.AlgosMiscellaneous;

import scriptinterface.execution.returnvalues.ExecutionReturn;

import view.histograms.HistogramViewer;

/**
 * The start of the program: java calrivex.ConsoleUserInterface [graph file [script files]].
 * Without script files it runs the lines of the standard input.
 */
public class ConsoleUserInterface implements UserInterface {
	private PrintStream out;
	private PrintStream err;
	private MainControl mainControl;
	/**
	 * Volatile because the thread that sets or removes these slots need not be the thread that
	 * reads them, such as an algorithm thread reporting progress.
	 */
	private volatile ExecuterThread scriptThread;
	private volatile OperationThread operationThread;
	private String progressMessage = "";
	/**
	 * -1 means nothing has been shown for the current message, so the next progress call prints
	 * for any percent from 0 to 100.
	 */
	private int shownPercent = -1;
	/**
	 * Length of the last progress line printed, used to blank out what a shorter line would leave
	 * behind; 0 when none is on screen.
	 */
	private int progressWidth = 0;

	public ConsoleUserInterface(PrintStream out, PrintStream err) {
		this.out = out;
		this.err = err;
		// The result is not assigned here; the MainControl constructor calls init, which sets
		// mainControl, and the next two lines rely on that.
		new MainControl(this, new CalrivexScriptSystemInterface());
		mainControl.registerOperations(new AlgosMiscellaneous());
		mainControl.registerOperation(new OpSetScriptTimeout());
	}

	public static void main(String[] args) throws IOException {
		System.exit(new ConsoleUserInterface(System.out, System.err).run(args, System.in));
	}

	/**
	 * Reads the graph file args[0], then runs the script files args[1..] or else the input line
	 * by line. Returns the exit status.
	 */
	public int run(String[] args, InputStream in) throws IOException {
		// With no arguments no graph is loaded, so graph operations have no current graph to work
		// on.
		if (args.length > 0) {
			try (BufferedReader reader = Files.newBufferedReader(Paths.get(args[0]))) {
				mainControl.setCurrentGraph(mainControl.getGraphLibManager().readGraph(reader));
			} catch (IOException ex) {
				err.println("Cannot read the graph file '" + args[0] + "'.");
				// Status 1 reaches System.exit through main; nothing is run after a failed graph
				// read.
				return 1;
			}
		}
		if (args.length > 1) {
			// Each script file runs in argument order, and the status is 0 whatever the scripts
			// return.
			for (int i = 1; i < args.length; i++)
				showResult(mainControl.execFile(args[i]), args[i]);
			return 0;
		}
		BufferedReader input = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		String line;
		// Runs until end of input; the trimmed line is only the label for a histogram window.
		while ((line = input.readLine()) != null)
			showResult(mainControl.execute(line, true), line.trim());
		return 0;
	}

	public MainControl getMainControl() {
		return mainControl;
	}

	/**
	 * A histogram is also shown in a window, where there is a display.
	 */
	private void showResult(ExecutionReturn result, String command) {
		// VOID results, such as an algorithm stopped without a value, print nothing.
		if (result == ExecutionReturn.VOID)
			return;
		out.println(result);
		// A headless environment cannot open windows, so there the histogram is only printed as
		// text.
		if (result instanceof GHistogram && !GraphicsEnvironment.isHeadless()) {
			// Swing components are built on the event dispatch thread, not on the thread running
			// the script.
			SwingUtilities.invokeLater(() -> {
				HistogramViewer viewer = new HistogramViewer(mainControl, command, 800, 480, false, false, false, true);
				viewer.getHistogramPanel().addHistogram(((GHistogram) result).getValue());
				// Closing the viewer releases that window rather than only hiding it.
				viewer.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
				viewer.setVisible(true);
			});
		}
	}

	@Override
	public void init(MainControl mainControl) {
		this.mainControl = mainControl;
	}

	@Override
	public void userOutput(String text, boolean newLine) {
		out.print(newLine ? text + System.lineSeparator() : text);
	}

	@Override
	public boolean hasScriptThread() {
		return scriptThread != null;
	}

	@Override
	public void setScriptThread(ExecuterThread scriptThread) {
		this.scriptThread = scriptThread;
	}

	@Override
	public void removeScriptThread() {
		scriptThread = null;
	}

	@Override
	public OperationThread getOperationThread() {
		return operationThread;
	}

	@Override
	public void setOperationThread(OperationThread operationThread) {
		this.operationThread = operationThread;
	}

	@Override
	public void removeOperationThread() {
		operationThread = null;
	}

	@Override
	public synchronized void setProgressMessage(String message) {
		progressMessage = message;
		shownPercent = -1;
	}

	/**
	 * Shows "<message> <n>%" on the error output, rewritten in place when the whole percent
	 * changes. An algorithm left behind by a timeout shows nothing.
	 */
	@Override
	public synchronized void setProgress(double progress) {
		// The cast truncates: progress 0.4237 gives 42, and 0.999 gives 99.
		int percent = (int) (progress * 100);
		// After GraphAlgorithm has removed its thread, for example on a timeout, a left-behind
		// algorithm's progress is dropped.
		if (percent == shownPercent || operationThread == null)
			return;
		shownPercent = percent;
		String line = progressMessage + " " + percent + "%";
		// Example: after "Searching cliques 100%" (22 chars), the line "Done 5%" (7 chars) is
		// written after a carriage return and padded with 15 spaces.
		err.print("\r" + line + " ".repeat(Math.max(0, progressWidth - line.length())));
		err.flush();
		progressWidth = line.length();
	}

	@Override
	public synchronized void hideProgressOutput() {
		if (progressWidth > 0)
			err.print("\r" + " ".repeat(progressWidth) + "\r");
		err.flush();
		progressWidth = 0;
		shownPercent = -1;
	}
}
