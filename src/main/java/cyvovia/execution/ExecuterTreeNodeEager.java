/*
 * A concrete operation supplies only a name, a signature string and derivExecute. execute parses
 * the signature once, evaluates the argument nodes left to right, fills missing trailing arguments
 * from the defaults, and checks or converts types before derivExecute runs. Errors travel as
 * return values: an error from an argument is passed up unchanged, and a RuntimeException from
 * derivExecute becomes an error message prefixed with the operation's name.
 */
package cyvovia.execution;

import cyvovia.parse.IndexReader;

import global.Debug;

import java.util.List;
import java.util.Map;

import scriptinterface.defaulttypes.GBoolean;
import scriptinterface.defaulttypes.GFloat;
import scriptinterface.defaulttypes.GInteger;
import scriptinterface.execution.ExecutionScope;
import scriptinterface.execution.returnvalues.ExecutionError;
import scriptinterface.execution.returnvalues.ExecutionErrorMessage;
import scriptinterface.execution.returnvalues.ExecutionResult;
import scriptinterface.execution.returnvalues.ExecutionReturn;

/**
 * An operation of the script language. Its arguments are evaluated first, then matched to the
 * signature "name|alias (p : Type = default, ...) : Type" before derivExecute runs. Only Integer,
 * Double and Boolean parameters are type-checked; an Integer given for a Double becomes a GFloat.
 */
public abstract class ExecuterTreeNodeEager<ScopeType extends ExecutionScope, ReaderType extends IndexReader> {

	/**
	 * A node of a parsed tree: a literal or a call with its argument nodes.
	 */
	public interface Node<ScopeType> {
		/**
		 * Runs the subtree in the given scope and reports failures as ExecutionError values rather
		 * than exceptions.
		 */
		ExecutionReturn execute(ScopeType scope);
	}

	/**
	 * Any parameter type outside this map, such as Number, passes through without a check.
	 */
	private static final Map<String, Class<?>> CHECKED_TYPES = Map.of("Integer", Integer.class,
			"Double", Double.class, "Boolean", Boolean.class);

	/**
	 * All four arrays are filled by parseSignature; names is assigned last and its being non-null
	 * marks the parse as done.
	 */
	private String[] names;
	private String[] paramNames;
	private String[] paramTypes;
	/**
	 * One slot per parameter; a null slot means the parameter has no default and must be given.
	 */
	private ExecutionResult<?>[] defaults;

	public abstract String getName();

	public String getSign() {
		return getName();
	}

	public abstract String getSignatureString();

	public abstract ExecutionReturn derivExecute(ScopeType callingScope, ExecutionResult<?>[] arguments);

	public String[] getNames() {
		parseSignature();
		return names;
	}

	public ExecutionReturn execute(ScopeType scope, List<Node<ScopeType>> argumentNodes) {
		parseSignature();
		int count = argumentNodes.size();
		// The array is sized by the signature, not by the call, so the slots of arguments left out
		// stay null for the defaults loop below.
		ExecutionResult<?>[] arguments = new ExecutionResult<?>[paramNames.length];
		// Every argument given is evaluated, surplus ones included, before the count is checked,
		// so the effects of extra arguments still happen.
		for (int i = 0; i < count; i++) {
			ExecutionReturn value = argumentNodes.get(i).execute(scope);
			if (value instanceof ExecutionError)
				return value;
			if (!(value instanceof ExecutionResult))
				return new ExecutionErrorMessage(getName() + ": argument " + (i + 1) + " has no value.");
			// Surplus values are dropped here and reported after the loop.
			if (i < arguments.length)
				arguments[i] = (ExecutionResult<?>) value;
		}
		if (count > paramNames.length)
			return new ExecutionErrorMessage(getName() + ": too many arguments (" + count + " given, at most "
					+ paramNames.length + ").");
		for (int i = 0; i < paramNames.length; i++) {
			if (arguments[i] == null)
				arguments[i] = defaults[i];
			if (arguments[i] == null)
				return new ExecutionErrorMessage(getName() + ": required argument '" + paramNames[i] + "' is missing.");
			Object value = arguments[i].getValue();
			// Example: for f(x : Double), the call f(2) turns GInteger 2 into GFloat 2.0. For
			// Integer or Boolean parameters, a value of another class returns an error naming the
			// parameter.
			if (paramTypes[i].equals("Double") && value instanceof Integer)
				arguments[i] = new GFloat(((Integer) value).doubleValue());
			else if (CHECKED_TYPES.containsKey(paramTypes[i]) && !CHECKED_TYPES.get(paramTypes[i]).isInstance(value))
				return new ExecutionErrorMessage(getName() + ": parameter '" + paramNames[i] + "' must be "
						+ paramTypes[i] + ".");
		}
		try {
			return derivExecute(scope, arguments);
		} catch (RuntimeException ex) {
			// Only RuntimeException is caught, and its stack trace is printed only when the debug
			// flag is set. Example: 1/0 gives "divide: / by zero".
			if (Debug.printExceptionStackTraces)
				ex.printStackTrace();
			return new ExecutionErrorMessage(getName() + ": " + ex.getMessage());
		}
	}

	/**
	 * Synchronized so that concurrent first calls parse only once. Example:
	 * "vertexCoverSize|vertexCover (useGreedy:Boolean=true): Integer" gives the names
	 * vertexCoverSize and vertexCover, one parameter useGreedy of type Boolean, and the default
	 * GBoolean true.
	 */
	private synchronized void parseSignature() {
		if (names != null)
			return;
		String signature = getSignatureString();
		int open = signature.indexOf('(');
		// Without parentheses the head ends at the first colon, so "hIndex : Integer" names hIndex
		// and declares no parameters.
		String head = (open < 0) ? signature.split(":")[0] : signature.substring(0, open);
		// Takes the text between '(' and the last ')'; the return type after it is ignored.
		String params = (open < 0) ? "" : signature.substring(open + 1, signature.lastIndexOf(')')).trim();
		// Empty parentheses give zero parameters rather than one empty one.
		String[] parts = params.isEmpty() ? new String[0] : params.split(",");
		paramNames = new String[parts.length];
		paramTypes = new String[parts.length];
		defaults = new ExecutionResult<?>[parts.length];
		for (int i = 0; i < parts.length; i++) {
			String[] nameAndDefault = parts[i].split("=", 2);
			String[] nameAndType = nameAndDefault[0].split(":");
			paramNames[i] = nameAndType[0].trim();
			// A parameter written without ':' gets the empty type and is never checked.
			paramTypes[i] = (nameAndType.length > 1) ? nameAndType[1].trim() : "";
			if (nameAndDefault.length > 1)
				defaults[i] = parseLiteral(nameAndDefault[1].trim());
		}
		// Aliases are split on '|', and the blanks around each are dropped.
		names = head.trim().split("\\s*\\|\\s*");
	}

	/**
	 * true, false, a decimal number (with a point) or an integer.
	 */
	public static ExecutionResult<?> parseLiteral(String text) {
		// Only the exact lowercase words match; "True" falls through and then fails as an integer.
		if (text.equals("true") || text.equals("false"))
			return new GBoolean(Boolean.valueOf(text));
		// Any point makes the text decimal, so "7.0" becomes GFloat 7.0 and "1.2.3" throws
		// NumberFormatException. Everything else goes to Integer.valueOf, which throws for digits
		// beyond the int range.
		if (text.contains("."))
			return new GFloat(Double.valueOf(text));
		return new GInteger(Integer.valueOf(text));
	}
}
