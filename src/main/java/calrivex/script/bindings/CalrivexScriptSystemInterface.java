/*
 * Owns one parser preloaded with the arithmetic operator group and turns script text or script
 * files into executers. Each registered operation is wrapped in a tree node that takes its name
 * and signature from the operation and, when run, passes the checked arguments and the main
 * control to it. The wrapper reads mainControl only when it runs, so an operation registered
 * before setMainControl still sees the later value.
 */
package calrivex.script.bindings;

import calrivex.MainControl;
import calrivex.operationsystem.Operation;
import calrivex.script.execution.ExecutionFileNotFound;

import cyvovia.defaultops.math.OpGroupArithmetics;
import cyvovia.execution.ExecuterTreeNodeEager;
import cyvovia.parse.IndexReader;
import cyvovia.syntax.TreeBuildingParser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import scriptinterface.execution.ExecuterInterface;
import scriptinterface.execution.ExecutionScope;
import scriptinterface.execution.returnvalues.ExecutionResult;
import scriptinterface.execution.returnvalues.ExecutionReturn;

/**
 * Joins the script engine to the program: the arithmetic operators and every registered
 * operation are callable in scripts.
 */
public class CalrivexScriptSystemInterface {
	private TreeBuildingParser<ExecutionScope, IndexReader> parser = new TreeBuildingParser<ExecutionScope, IndexReader>();
	private MainControl mainControl;

	public CalrivexScriptSystemInterface() {
		new OpGroupArithmetics<ExecutionScope, IndexReader>().registerOperations(parser);
	}

	public void setMainControl(MainControl mainControl) {
		this.mainControl = mainControl;
	}

	public ExecuterInterface createExecuter(String source) {
		return parser.parse(source, new ExecutionScope());
	}

	/**
	 * The file is read as UTF-8.
	 */
	public ExecuterInterface executerFromFile(File file) {
		try {
			return createExecuter(Files.readString(file.toPath()));
		} catch (IOException ex) {
			// Any IOException becomes this file-not-found error, not only a missing file; the
			// returned executer hands back the same error object on every run instead of throwing.
			ExecutionReturn error = new ExecutionFileNotFound(file.getPath());
			return () -> error;
		}
	}

	/**
	 * A tree node whose signature is the operation's.
	 */
	public void registerOperation(Operation operation) {
		parser.insertOperation(new ExecuterTreeNodeEager<ExecutionScope, IndexReader>() {
			@Override
			public String getName() {
				// Only the first alias becomes the node's name, which error messages use; every
				// alias is still registered, because insertOperation reads them from the
				// signature.
				return operation.getNames()[0];
			}

			@Override
			public String getSignatureString() {
				return operation.getSignature();
			}

			@Override
			public ExecutionReturn derivExecute(ExecutionScope callingScope, ExecutionResult<?>[] arguments) {
				return operation.execute(mainControl, arguments);
			}
		});
	}
}
