/*
 * A bundle of script operations that inserts all its members into a given parser at once.
 */
package cyvovia.parse;

import cyvovia.syntax.TreeBuildingParser;

import scriptinterface.execution.ExecutionScope;

public abstract class ScriptOperationGroup<ScopeType extends ExecutionScope, ReaderType extends IndexReader> {

	public abstract void registerOperations(TreeBuildingParser<ScopeType, ReaderType> target);
}
