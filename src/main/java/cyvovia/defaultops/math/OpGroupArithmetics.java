package cyvovia.defaultops.math;

import cyvovia.execution.ExecuterTreeNodeEager;
import cyvovia.parse.IndexReader;
import cyvovia.parse.Priority;
import cyvovia.parse.ScriptOperationGroup;
import cyvovia.syntax.TreeBuildingParser;

import scriptinterface.defaulttypes.GFloat;
import scriptinterface.execution.ExecutionScope;
import scriptinterface.execution.returnvalues.ExecutionResult;
import scriptinterface.execution.returnvalues.ExecutionReturn;

/**
 * Registers the arithmetic, comparison and logical operators with their binding priorities; a
 * higher priority binds tighter.
 */
public class OpGroupArithmetics<ScopeType extends ExecutionScope,ReaderType extends IndexReader> extends ScriptOperationGroup<ScopeType, ReaderType> {

	public OpGroupArithmetics() {
	}

	@Override
	public void registerOperations(TreeBuildingParser<ScopeType, ReaderType> target) {

		target.insertInfixOp("+", new OpAddition(), new Priority(0));
		target.insertInfixOp("-", new OpSubtraction(), new Priority(0));
		
		// Priority 500 outranks + and - at 0, so "1+2*3" groups as 1+(2*3).
		target.insertInfixOp("*", new OpMultiplication(), new Priority(500));		
		target.insertInfixOp("/", new OpDivision(), new Priority(500));
		target.insertInfixOp("%", new OpModulu(), new Priority(500));
		
		// Comparisons and the eager & and | share -500, the loosest level, so "a+1<b" compares
		// after adding.
		target.insertInfixOp("<", new OpSmaller(), new Priority(-500));
		target.insertInfixOp(">", new OpBigger(), new Priority(-500));
		target.insertInfixOp("<=", new OpSmallerEq(), new Priority(-500));
		target.insertInfixOp(">=", new OpBiggerEq(), new Priority(-500));
		target.insertInfixOp("==", new OpEqual(), new Priority(-500));

		target.insertInfixOp("&", new OpEagerAnd(), new Priority(-500));
		target.insertInfixOp("|", new OpEagerOr(), new Priority(-500));

		// Prefix and postfix operators use 1000, so they bind tighter than any infix operator
		// here.
		target.insertPrefixOp("-", new OpUnaryMinus<ScopeType, ReaderType>(), 1000);
		target.insertPrefixOp("!", new OpNot<ScopeType, ReaderType>(), 1000);
		
		target.insertPostfixOp("°", new OpDegrees(), 1000);
	}
	
	public class OpDegrees extends ExecuterTreeNodeEager<ScopeType,ReaderType>
	{
		@Override
		public String getName() {
			return "toRadians";
		}		
		@Override
		public String getSign() {
			return "°";
		}

		@Override
		public String getSignatureString() {
			return "toRadians(degrees:Double) : Double";
		}
		
		@Override
		public ExecutionReturn derivExecute(ScopeType callingScope, ExecutionResult<?>[] arguments) {
			return new GFloat(Double.valueOf(((GFloat)arguments[0]).getValue().floatValue()/180f*Math.PI));
		}
	}

	
}
