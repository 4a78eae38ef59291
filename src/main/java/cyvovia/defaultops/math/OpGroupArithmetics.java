/*
 * Registers arithmetic, comparison and boolean operators on a tree-building parser, each as an
 * eager node that receives already evaluated arguments. Binary number operators share NumberOp: it
 * rejects non-numbers, sends two Integers to ints and anything else to floats. Because ints falls
 * back to floats unless overridden, comparisons work on doubles. NamedOp stores the name, sign and
 * signature each node reports. Higher priority numbers bind tighter: 1000 for prefix and postfix,
 * 500 for multiplicative, 0 for additive.
 */
package cyvovia.defaultops.math;

import cyvovia.execution.ExecuterTreeNodeEager;
import cyvovia.parse.IndexReader;
import cyvovia.parse.Priority;
import cyvovia.parse.ScriptOperationGroup;
import cyvovia.syntax.TreeBuildingParser;

import scriptinterface.defaulttypes.GBoolean;
import scriptinterface.defaulttypes.GFloat;
import scriptinterface.defaulttypes.GInteger;
import scriptinterface.execution.ExecutionScope;
import scriptinterface.execution.returnvalues.ExecutionErrorMessage;
import scriptinterface.execution.returnvalues.ExecutionResult;
import scriptinterface.execution.returnvalues.ExecutionReturn;

public class OpGroupArithmetics<ScopeType extends ExecutionScope,ReaderType extends IndexReader> extends ScriptOperationGroup<ScopeType, ReaderType> {

	public OpGroupArithmetics() {
	}

	@Override
	public void registerOperations(TreeBuildingParser<ScopeType, ReaderType> target) {

		// With * at 500 above + at 0, "1+2*3" groups as 1+(2*3) and gives 7.
		target.insertInfixOp("+", new OpAddition(), new Priority(0));
		target.insertInfixOp("-", new OpSubtraction(), new Priority(0));
		
		target.insertInfixOp("*", new OpMultiplication(), new Priority(500));		
		target.insertInfixOp("/", new OpDivision(), new Priority(500));
		target.insertInfixOp("%", new OpModulu(), new Priority(500));
		
		// Comparisons share -500, so "a+1<b" compares after adding; the eager & and | take -1000,
		// the loosest level, so "a<b & c<d" combines the two comparisons.
		target.insertInfixOp("<", new OpSmaller(), new Priority(-500));
		target.insertInfixOp(">", new OpBigger(), new Priority(-500));
		target.insertInfixOp("<=", new OpSmallerEq(), new Priority(-500));
		target.insertInfixOp(">=", new OpBiggerEq(), new Priority(-500));
		target.insertInfixOp("==", new OpEqual(), new Priority(-500));

		target.insertInfixOp("&", new OpEagerAnd(), new Priority(-1000));
		target.insertInfixOp("|", new OpEagerOr(), new Priority(-1000));

		// Prefix and postfix operators at 1000 sit above every infix level.
		target.insertPrefixOp("-", new OpUnaryMinus<ScopeType, ReaderType>(), 1000);
		target.insertPrefixOp("!", new OpNot<ScopeType, ReaderType>(), 1000);
		
		// Postfix degree sign: "90°" converts 90 degrees to radians.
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
			// Divides by 180, then multiplies by π: 90 gives about 1.5708. The argument must be a
			// GFloat for the cast.
			return new GFloat(((GFloat)arguments[0]).getValue()/180*Math.PI);
		}
	}

	

	/**
	 * An operator with its name, sign and signature.
	 */
	public abstract class NamedOp extends ExecuterTreeNodeEager<ScopeType,ReaderType>
	{
		private String name;
		private String sign;
		private String signature;

		public NamedOp(String name, String sign, String signature) {
			this.name = name;
			this.sign = sign;
			this.signature = signature;
		}

		@Override
		public String getName() {
			return name;
		}
		@Override
		public String getSign() {
			return sign;
		}

		@Override
		public String getSignatureString() {
			return signature;
		}
	}

	/**
	 * An operator on two numbers: two integers give an integer (Java's / and %), otherwise a
	 * float. Comparisons compare the values as floats.
	 */
	public abstract class NumberOp extends NamedOp
	{
		public NumberOp(String name, String sign) {
			// The signature comes from the name, e.g. "add" gives "add(a:Number, b:Number) :
			// Number".
			super(name, sign, name + "(a:Number, b:Number) : Number");
		}

		@Override
		public ExecutionReturn derivExecute(ScopeType callingScope, ExecutionResult<?>[] arguments) {
			Object a = arguments[0].getValue();
			Object b = arguments[1].getValue();
			// Checked before dispatch; a non-number returns an error naming the sign, e.g. "'+'
			// takes two numbers.".
			if (!(a instanceof Number) || !(b instanceof Number))
				return new ExecutionErrorMessage("'" + getSign() + "' takes two numbers.");
			// Only two Integers keep integer semantics. For 3 + 1.5 the call goes to floats and
			// yields 4.5; Long and other Number types also go to floats.
			if (a instanceof Integer && b instanceof Integer)
				return ints((Integer) a, (Integer) b);
			return floats(((Number) a).doubleValue(), ((Number) b).doubleValue());
		}

		protected ExecutionReturn ints(int a, int b) {
			// Default for two integers: widen both to double, which is all the comparisons need.
			return floats(a, b);
		}

		protected abstract ExecutionReturn floats(double a, double b);
	}

	public class OpAddition extends NumberOp
	{
		public OpAddition() {
			super("add", "+");
		}
		@Override
		protected ExecutionReturn ints(int a, int b) {
			return new GInteger(a + b);
		}
		@Override
		protected ExecutionReturn floats(double a, double b) {
			return new GFloat(a + b);
		}
	}

	public class OpSubtraction extends NumberOp
	{
		public OpSubtraction() {
			super("subtract", "-");
		}
		@Override
		protected ExecutionReturn ints(int a, int b) {
			return new GInteger(a - b);
		}
		@Override
		protected ExecutionReturn floats(double a, double b) {
			return new GFloat(a - b);
		}
	}

	public class OpMultiplication extends NumberOp
	{
		public OpMultiplication() {
			super("multiply", "*");
		}
		@Override
		protected ExecutionReturn ints(int a, int b) {
			return new GInteger(a * b);
		}
		@Override
		protected ExecutionReturn floats(double a, double b) {
			return new GFloat(a * b);
		}
	}

	public class OpDivision extends NumberOp
	{
		public OpDivision() {
			super("divide", "/");
		}
		@Override
		protected ExecutionReturn ints(int a, int b) {
			// Integer division truncates toward zero: 7/2 gives 3 and -7/2 gives -3, while 7/2.0
			// goes through floats to 3.5.
			return new GInteger(a / b);
		}
		@Override
		protected ExecutionReturn floats(double a, double b) {
			return new GFloat(a / b);
		}
	}

	public class OpModulu extends NumberOp
	{
		public OpModulu() {
			super("modulo", "%");
		}
		@Override
		protected ExecutionReturn ints(int a, int b) {
			// Java's remainder takes the dividend's sign: -7 % 2 gives -1 and 7 % -2 gives 1.
			return new GInteger(a % b);
		}
		@Override
		protected ExecutionReturn floats(double a, double b) {
			return new GFloat(a % b);
		}
	}

	/**
	 * Comparisons override only floats, so two integers reach them through the inherited ints as
	 * doubles; the same holds for the three operators below.
	 */
	public class OpSmaller extends NumberOp
	{
		public OpSmaller() {
			super("smaller", "<");
		}
		@Override
		protected ExecutionReturn floats(double a, double b) {
			return new GBoolean(a < b);
		}
	}

	public class OpBigger extends NumberOp
	{
		public OpBigger() {
			super("bigger", ">");
		}
		@Override
		protected ExecutionReturn floats(double a, double b) {
			return new GBoolean(a > b);
		}
	}

	public class OpSmallerEq extends NumberOp
	{
		public OpSmallerEq() {
			super("smallerEq", "<=");
		}
		@Override
		protected ExecutionReturn floats(double a, double b) {
			return new GBoolean(a <= b);
		}
	}

	public class OpBiggerEq extends NumberOp
	{
		public OpBiggerEq() {
			super("biggerEq", ">=");
		}
		@Override
		protected ExecutionReturn floats(double a, double b) {
			return new GBoolean(a >= b);
		}
	}

	/**
	 * Numbers are compared by value, anything else with equals.
	 */
	public class OpEqual extends NamedOp
	{
		public OpEqual() {
			super("equal", "==", "equal(a, b) : Boolean");
		}

		@Override
		public ExecutionReturn derivExecute(ScopeType callingScope, ExecutionResult<?>[] arguments) {
			Object a = arguments[0].getValue();
			Object b = arguments[1].getValue();
			// Numbers of mixed types compare by double value, so 1 == 1.0 is true. Anything else
			// uses a.equals(b), so a number and a string are unequal.
			if (a instanceof Number && b instanceof Number)
				return new GBoolean(((Number) a).doubleValue() == ((Number) b).doubleValue());
			return new GBoolean(a.equals(b));
		}
	}

	public class OpEagerAnd extends NamedOp
	{
		public OpEagerAnd() {
			super("and", "&", "and(a:Boolean, b:Boolean) : Boolean");
		}

		@Override
		public ExecutionReturn derivExecute(ScopeType callingScope, ExecutionResult<?>[] arguments) {
			// Both operands arrive evaluated and are combined with Java's non-short-circuit &;
			// each must hold a Boolean for the casts.
			return new GBoolean((Boolean) arguments[0].getValue() & (Boolean) arguments[1].getValue());
		}
	}

	public class OpEagerOr extends NamedOp
	{
		public OpEagerOr() {
			super("or", "|", "or(a:Boolean, b:Boolean) : Boolean");
		}

		@Override
		public ExecutionReturn derivExecute(ScopeType callingScope, ExecutionResult<?>[] arguments) {
			// Same as and: both operands are evaluated and must be Booleans.
			return new GBoolean((Boolean) arguments[0].getValue() | (Boolean) arguments[1].getValue());
		}
	}
}
