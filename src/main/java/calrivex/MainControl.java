/*
 * Central hub connecting a user interface to a script system: the constructor builds the operation
 * set, registers itself with both sides, and then holds shared session state. Script text goes
 * through execute, which answers help commands when asked and otherwise runs an executer built by
 * the script system. execFile runs top-level files on an ExecuterThread limited by scriptTimeout,
 * and maps an unfinished run to an error return. Other components read and write the current
 * graph, timeouts, algorithm timer, caching flag and stream writers through the getters and
 * setters.
 */
package calrivex;

import descriptionfiles.DescSourceType;

import global.Debug;
import global.FileOps;

import calrivex.graphs.GraphLibManager;
import calrivex.graphs.GraphLibrary;
import calrivex.graphs.visualization.VisualizationManager;
import calrivex.model.HelpSystem;
import calrivex.operationsystem.ExecuterThread;
import calrivex.operationsystem.FinishType;
import calrivex.operationsystem.Operation;
import calrivex.operationsystem.OperationGroup;
import calrivex.operationsystem.OperationSet;
import calrivex.operationsystem.OperationThread;
import calrivex.script.ScriptSignatureSet;
import calrivex.script.bindings.CalrivexScriptSystemInterface;
import calrivex.script.execution.ExecutionFileNotFound;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import scriptinterface.ScriptCallSignature;
import scriptinterface.defaulttypes.GString;
import scriptinterface.execution.ExecuterInterface;
import scriptinterface.execution.returnvalues.ExecutionError;
import scriptinterface.execution.returnvalues.ExecutionErrorMessage;
import scriptinterface.execution.returnvalues.ExecutionReturn;

public class MainControl {
 
	private UserInterface userInterface;
	private OperationSet operations;
	private VisualizationManager visualizers;
	private GraphLibrary<?,?> currentGraph;	
	private GraphLibManager graphLibManager;
	private boolean cachingOn;
	/**
	 * Sum of incAlgorithmTimer calls since startAlgorithmTimer last reset it to 0.
	 */
	private int algorithmTime;
	private boolean algoTimerActive;
	private long algorithmTimeout;
	/**
	 * Milliseconds, as execFile's timeout message states; execFile treats 0 as Integer.MAX_VALUE.
	 */
	private long scriptTimeout;
	private FileWriter inputStreamFile;
	private CalrivexScriptSystemInterface scriptSystem;
	private FileWriter outputStreamFile;
	private ScriptSignatureSet scriptSignatureSet;
	
	public MainControl(UserInterface userInterface, CalrivexScriptSystemInterface scriptSystem) {
		this.userInterface = userInterface; 
		operations = new OperationSet(scriptSystem);
		// init runs before scriptSystem, graphLibManager and visualizers are assigned, so anything
		// it calls back on this object sees those as null.
		userInterface.init(this);				
				
		this.scriptSystem = scriptSystem;
		
		scriptSystem.setMainControl(this);
		
		graphLibManager = new GraphLibManager();
		visualizers = new VisualizationManager();
		currentGraph = null;
		algorithmTimeout = 10000;
		scriptTimeout = Integer.MAX_VALUE;
		algorithmTime = 0;
		algoTimerActive = false;
		outputStreamFile = null;
		
		scriptSignatureSet = new ScriptSignatureSet();		
	}
	
	public CalrivexScriptSystemInterface getScriptSystem() {
		return scriptSystem;
	}
	
	public void setPrintStackTraces(boolean enable) {
		// A static flag, so the setting applies process-wide and not just to this controller.
		Debug.printExceptionStackTraces = enable;
	}
	
	public boolean isPrintStackTraces() {
		return Debug.printExceptionStackTraces;
	}
		
	/**
	 * Execute the given String as a script.
	 * @param source - the string
	 * @param helpEnabled - whether the help commands are handled before script execution
	 */
	public ExecutionReturn execute(String source, boolean helpEnabled) {	
		
		// Blank input returns VOID before any help parsing or executer creation.
		if (source.trim().equals(""))
			return ExecutionReturn.VOID;
		
		// Commands are matched by prefix on the upper-cased copy, so the match ignores case. Keys
		// are cut from the trimmed original, so their case is kept.
		if (helpEnabled) {
			String tLine = source.trim();
			String uLine = source.trim().toUpperCase();

			ExecutionReturn result = null;

			if (uLine.startsWith("HELP")) {
				// substring(4) drops the word HELP; for "help" alone the key is empty and the
				// general help file is printed.
				String key = tLine.substring(4).trim();
				if (key.equals("")) {
					try {
						userInterface.userOutput(FileOps.fileContentToString("help_general"), true);
						return ExecutionReturn.VOID;
					} catch (IOException ex) {
						return new ExecutionErrorMessage("Help file ('help_general') not found or invalid.");
					}
				}

				// Strips an argument list, e.g. "help sum(a, b)" gives key "sum". Because brIndex
				// must be > 0, "help ()" keeps key "()" and gets "Invalid key."
				int brIndex = key.indexOf('(');
				if (brIndex > 0) {
					key = key.substring(0, brIndex).trim();
				}

				if (key.equals("") || key.equals("()")) {
					return new ExecutionErrorMessage("Invalid key.");
				}
				result = HelpSystem.getHelpAsExecReturn(this, key, DescSourceType.PLAIN);
			} else if (uLine.startsWith("LISTSECTIONS")) {
				// 12 and 7 are the lengths of LISTSECTIONS and LISTOPS; the rest, possibly empty,
				// is the key.
				String key = tLine.substring(12).trim();
				result = HelpSystem.getSectionListAsExecReturn(this, key, DescSourceType.PLAIN);
			} else if (uLine.startsWith("LISTOPS")) {
				String key = tLine.substring(7).trim();
				result = HelpSystem.getSectionAsExecReturn(this, key, DescSourceType.PLAIN, true);
			}

			// A GString is help text, printed and answered with VOID; other results such as errors
			// go back to the caller. Null means no help command matched, so the source runs as a
			// script.
			if (result != null) {
				if (result instanceof GString) {
					userInterface.userOutput(((GString) result).getValue(), true);
					return ExecutionReturn.VOID;
				} else {
					return result;
				}
			}
		}
		
		// Runs on the calling thread with no timeout, unlike execFile.
		ExecuterInterface tree = scriptSystem.createExecuter(source);
		return tree.execute();
	}
	
	public ExecutionReturn execute(String source) {
		return this.execute(source, false);
	}

	public ExecutionReturn execFile(String filename) {
		File file = new File(filename);
		// A missing file yields an ExecutionFileNotFound return value and never reaches the script
		// system.
		if (!file.exists())
			return new ExecutionFileNotFound(filename);
	
		ExecuterInterface result = scriptSystem.executerFromFile(new File(filename)); 
				
		// With a script thread already registered the file runs directly on the calling thread.
		// Only the outermost execFile therefore gets its own ExecuterThread and timeout.
		if (userInterface.hasScriptThread())
		{
			return result.execute();
		} else 
		{
			ExecuterThread scriptThread = new ExecuterThread(
					result, 
					this);
			userInterface.setScriptThread(scriptThread);		
			
			long usedTimeout = (scriptTimeout == 0)?Integer.MAX_VALUE:scriptTimeout;
		
			scriptThread.run(usedTimeout);
			// Deregistered once run returns, so the next top-level execFile starts a fresh thread.
			userInterface.removeScriptThread();
			
			// An unfinished script may leave an operation running. It is stopped with
			// CANCELLEDBYPROGRAM and progress output hidden before the finish type is mapped, e.g.
			// TIMEOUT becomes a TIME_OUT error quoting scriptTimeout.
			if (!scriptThread.isExecutionFinished()) {
				OperationThread opThread = userInterface.getOperationThread();
				
				if (opThread != null) {
					opThread.stop(FinishType.CANCELLEDBYPROGRAM);			
					userInterface.removeOperationThread();
				}
				userInterface.hideProgressOutput();
				
				switch(scriptThread.getFinishType()) {
				case TIMEOUT:
					return new ExecutionErrorMessage("Script timeout (" + scriptTimeout + "ms) exceeded. Use 'setScriptTimeout' to set the timeout.", "TIME_OUT");
				case STOPPEDBYUSER:
					return new ExecutionErrorMessage("Script stopped by user.", "STOPPED_BY_USER");
				case CANCELLEDBYPROGRAM:
					return ExecutionReturn.VOID;
				default:
					return new ExecutionErrorMessage("Thread error", "THREAD_ERROR");
				}
			}
			return scriptThread.getResult();
		}
	}
	
	public FileWriter getInputStreamFile() {
		return inputStreamFile;
	}

	public void setInputStreamFile(FileWriter inputStreamFile) {
		this.inputStreamFile = inputStreamFile;
	}

	public void writeInputStream(String input) {
		// Input is dropped when no writer is set or the write fails; nothing is flushed here.
		if (inputStreamFile != null){
			try {
				inputStreamFile.write(input);
			} catch (IOException e) {
			}
		}
	} 
	
	public boolean isCachingOn() {
		return cachingOn;
	}

	public void setCachingOn(boolean cachingOn) {
		this.cachingOn = cachingOn;			
	}
	
	public GraphLibrary<?,?> getCurrentGraph() {
		return currentGraph;
	}
	
	public void setCurrentGraph(GraphLibrary<?,?> graphLibrary) {	
		currentGraph = graphLibrary;
		// Null clears the current graph; a library with no graph yet first gets its default one.
		if (currentGraph != null && !currentGraph.isGraphCreated())
			currentGraph.createDefaultGraph();
	}
	
	public UserInterface getUserInterface() {
		return userInterface;		
	}
	
	public OperationSet getOperationSet() {
		return operations;
	}
	public ExecutionError registerOperation(Operation operation) {
		return operations.addOperation(operation);
	}	
	public ExecutionError registerOperations(OperationGroup operationGroup) {
		return operations.addOperations(operationGroup);
	}
	
		
	public GraphLibManager getGraphLibManager() {
		return graphLibManager;		
	}
	
	public VisualizationManager getVisualizationManager() {
		return visualizers;		
	}
	
	public long getAlgorithmTimeout() {
		return algorithmTimeout;		
	}
	
	public void setAlgorithmTimeout(long timeOut) {
		algorithmTimeout = timeOut;
	}
	
	public long getScriptTimeout() {
		return scriptTimeout;
	}
	
	public void setScriptTimeout(long timeOut) {
		scriptTimeout = timeOut;
	}
		
	public void startAlgorithmTimer()
	{		
		// incAlgorithmTimer adds regardless of this flag; callers read it through
		// isAlgoTimerActive.
		algoTimerActive = true;
		algorithmTime = 0;
	}
	
	public int getAlgorithmTime()
	{		
		return algorithmTime;
	}
	
	public void incAlgorithmTimer(long value) {
		// The long sum is narrowed to int.
		algorithmTime = (int) (algorithmTime + value);
	}
	
	public boolean isAlgoTimerActive()
	{
		return algoTimerActive;
	}
	
	public void setAlgoTimerActive(boolean active) {
		this.algoTimerActive = active;
	}
	
	public void setOutputStreamFile(FileWriter curOutputFile) {
		outputStreamFile  = curOutputFile;		
	}
	
	public FileWriter getOutputStreamFile() {
		return outputStreamFile;
	}
	
	
	public boolean hasCurrentGraph() {
		if (currentGraph != null)
			return true;
		else
			return false;
	}
	
	public String getCurrentDirectory() {
		// A relative path, resolved against the process working directory.
		return ".";
	}	
	
	public ScriptSignatureSet getScriptSignatures() {
		return scriptSignatureSet;		
	}
	
	
	public ScriptCallSignature createScriptCallSignature(String scriptFilename) {
		return new ScriptCallSignature(scriptFilename, getScriptSystem());
	}
}
