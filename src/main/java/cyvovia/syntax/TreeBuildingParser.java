/*
 * Parsing builds closures rather than an explicit tree: literals become constant Node lambdas and
 * calls wrap an operation with its argument nodes, so nothing runs until the returned executer
 * does. Expressions use precedence climbing: parseExpression reads an operand, then keeps folding
 * in each infix operator whose priority reaches the minimum, parsing its right side with priority
 * + 1. The depth argument counts open parentheses, so that a newline ends a statement only at
 * depth 0. Every parse reads the shared operator and operation maps, so an operation registered
 * later applies only to later parses.
 */
package cyvovia.syntax;

import cyvovia.execution.ExecuterTreeNodeEager;
import cyvovia.execution.ExecuterTreeNodeEager.Node;
import cyvovia.parse.IndexReader;
import cyvovia.parse.Priority;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntPredicate;

import scriptinterface.execution.ExecuterInterface;
import scriptinterface.execution.ExecutionScope;
import scriptinterface.execution.returnvalues.ExecutionError;
import scriptinterface.execution.returnvalues.ExecutionErrorMessage;
import scriptinterface.execution.returnvalues.ExecutionResult;
import scriptinterface.execution.returnvalues.ExecutionReturn;

/**
 * Parses a source into a tree of operation calls. The language: integer and decimal literals,
 * true, false, parentheses, the registered operators (longest sign first; infix operators are
 * left-associative), operation calls "name" or "name(arg, ...)"; statements are separated by
 * newlines or ';'. The result is the last statement's; the first error ends the run.
 */
public class TreeBuildingParser<ScopeType extends ExecutionScope, ReaderType extends IndexReader> {

	/**
	 * Pairs an operator's node with its priority. For prefix and postfix operators the priority
	 * also bounds what they take or attach to.
	 */
	private class Operator {
		private ExecuterTreeNodeEager<ScopeType, ReaderType> node;
		private int priority;

		private Operator(ExecuterTreeNodeEager<ScopeType, ReaderType> node, int priority) {
			this.node = node;
			this.priority = priority;
		}
	}

	/**
	 * Keyed by sign; inserting a sign again replaces the earlier operator.
	 */
	private Map<String, Operator> infixOps = new HashMap<String, Operator>();
	private Map<String, Operator> prefixOps = new HashMap<String, Operator>();
	private Map<String, Operator> postfixOps = new HashMap<String, Operator>();
	/**
	 * Keyed by each alias; a later node with the same name replaces the earlier one here.
	 */
	private Map<String, ExecuterTreeNodeEager<ScopeType, ReaderType>> operations = new HashMap<String, ExecuterTreeNodeEager<ScopeType, ReaderType>>();

	public void insertInfixOp(String sign, ExecuterTreeNodeEager<ScopeType, ReaderType> node, Priority priority) {
		infixOps.put(sign, new Operator(node, priority.getValue()));
	}

	public void insertPrefixOp(String sign, ExecuterTreeNodeEager<ScopeType, ReaderType> node, int priority) {
		prefixOps.put(sign, new Operator(node, priority));
	}

	public void insertPostfixOp(String sign, ExecuterTreeNodeEager<ScopeType, ReaderType> node, int priority) {
		postfixOps.put(sign, new Operator(node, priority));
	}

	/**
	 * Registers a named operation under every name of its signature.
	 */
	public void insertOperation(ExecuterTreeNodeEager<ScopeType, ReaderType> node) {
		for (String name : node.getNames())
			operations.put(name, node);
	}

	/**
	 * A syntax error or an unknown name gives an executer that returns the error.
	 */
	public ExecuterInterface parse(String source, ScopeType scope) {
		IndexReader reader = new IndexReader(source);
		List<Node<ScopeType>> statements = new ArrayList<Node<ScopeType>>();
		// Spaces, blank lines and semicolons between statements are all skipped, so "1;2" gives
		// two statements and an empty line gives none.
		IntPredicate separator = c -> Character.isWhitespace(c) || c == ';';
		try {
			reader.readWhile(separator);
			while (!reader.atEnd()) {
				// Integer.MIN_VALUE as the minimum lets every infix operator into a top-level
				// expression.
				statements.add(parseExpression(reader, Integer.MIN_VALUE, 0));
				skipBlank(reader, 0);
				// After a statement only a newline, ';' or the end may follow. In "2 3" the reader
				// stops at the 3, at index 2, which is reported as position 3.
				if (!reader.atEnd() && reader.current() != '\n' && reader.current() != ';')
					throw syntaxError(reader, "unexpected '" + reader.current() + "'");
				reader.readWhile(separator);
			}
		} catch (IllegalArgumentException ex) {
			ExecutionReturn error = new ExecutionErrorMessage(ex.getMessage());
			return () -> error;
		}
		// Each run executes all statements again in the same scope; the result starts as VOID, so
		// an empty source shows nothing.
		return () -> {
			ExecutionReturn result = ExecutionReturn.VOID;
			for (Node<ScopeType> statement : statements) {
				result = statement.execute(scope);
				// The first error becomes the result, and the statements after it do not run.
				if (result instanceof ExecutionError)
					break;
			}
			return result;
		};
	}

	private Node<ScopeType> parseExpression(IndexReader reader, int minPriority, int depth) {
		Node<ScopeType> left = parseOperand(reader, minPriority, depth);
		while (true) {
			skipBlank(reader, depth);
			String sign = match(infixOps, reader);
			// Right sides are parsed with priority + 1, so an operator of equal priority is
			// refused there and folded in here instead: 1+2+3 groups as (1+2)+3.
			if (sign == null || infixOps.get(sign).priority < minPriority)
				return left;
			reader.skip(sign.length());
			Operator op = infixOps.get(sign);
			// Each fold builds a new call node over the left tree built so far.
			left = call(op.node, List.of(left, parseExpression(reader, op.priority + 1, depth)));
		}
	}

	private Node<ScopeType> parseOperand(IndexReader reader, int minPriority, int depth) {
		skipBlank(reader, depth);
		Node<ScopeType> node;
		// A registered prefix sign at the start of an operand takes precedence over parentheses,
		// literals and names.
		String sign = match(prefixOps, reader);
		char c = reader.current();
		if (sign != null) {
			reader.skip(sign.length());
			Operator op = prefixOps.get(sign);
			// The operand is parsed with the operator's own priority as the minimum, so it
			// includes only the infix operators that bind at least that tightly.
			node = call(op.node, List.of(parseExpression(reader, op.priority, depth)));
		} else if (c == '(') {
			reader.skip(1);
			// Parentheses reset the minimum priority and raise the depth, which lets newlines
			// appear inside them.
			node = parseExpression(reader, Integer.MIN_VALUE, depth + 1);
			expect(reader, ')', depth + 1);
		} else if (Character.isDigit(c) || Character.isLetter(c) || c == '_') {
			// The token may contain '.', so one token covers 3.5 as well as names with points in
			// them.
			String token = reader.readWhile(ch -> Character.isLetterOrDigit(ch) || ch == '_' || ch == '.');
			// A known name is always an operation call, even without parentheses, as with hIndex;
			// any other token must be a literal.
			ExecuterTreeNodeEager<ScopeType, ReaderType> operation = operations.get(token);
			if (operation != null) {
				List<Node<ScopeType>> arguments = new ArrayList<Node<ScopeType>>();
				skipBlank(reader, depth);
				// Blanks before '(' are skipped, so "f (1)" is a call with one argument as well.
				if (reader.current() == '(') {
					reader.skip(1);
					skipBlank(reader, depth + 1);
					// Empty parentheses give a call without arguments; otherwise the arguments are
					// separated by commas and may span lines.
					if (reader.current() != ')') {
						do {
							arguments.add(parseExpression(reader, Integer.MIN_VALUE, depth + 1));
							skipBlank(reader, depth + 1);
						} while (accept(reader, ','));
					}
					expect(reader, ')', depth + 1);
				}
				node = call(operation, arguments);
			} else {
				ExecutionResult<?> value = literal(reader, token);
				// The literal is parsed once, here, and the node returns the same value object on
				// every run.
				node = scope -> value;
			}
		} else {
			// Example: "1+" runs out after the '+', so the error reports position 3 as the
			// unexpected end of input.
			throw syntaxError(reader, reader.atEnd() ? "unexpected end of input" : "unexpected '" + c + "'");
		}
		while (true) {
			skipBlank(reader, depth);
			sign = match(postfixOps, reader);
			// A postfix operator whose priority is below the current minimum is left for an outer
			// level to apply.
			if (sign == null || postfixOps.get(sign).priority < minPriority)
				return node;
			reader.skip(sign.length());
			node = call(postfixOps.get(sign).node, List.of(node));
		}
	}

	private ExecutionResult<?> literal(IndexReader reader, String token) {
		// A token that starts with a letter or '_' and is not true or false is an unknown
		// operation; this message carries no position.
		if (!Character.isDigit(token.charAt(0)) && !token.equals("true") && !token.equals("false"))
			throw new IllegalArgumentException("Unknown operation '" + token + "'.");
		try {
			return ExecuterTreeNodeEager.parseLiteral(token);
		} catch (NumberFormatException ex) {
			// Example: "1.2.3" starts with a digit but fails to parse; it is reported at the
			// position just after the token, where the reader stands.
			throw syntaxError(reader, "invalid number '" + token + "'");
		}
	}

	private Node<ScopeType> call(ExecuterTreeNodeEager<ScopeType, ReaderType> node, List<Node<ScopeType>> arguments) {
		// The argument list is captured as it is, and every argument node is evaluated again on
		// each run.
		return scope -> node.execute(scope, arguments);
	}

	/**
	 * Scans all signs and keeps the longest one that matches at the reader, so ">=" wins over ">"
	 * when both are registered.
	 */
	private String match(Map<String, Operator> ops, IndexReader reader) {
		String found = null;
		for (String sign : ops.keySet())
			if (reader.startsWith(sign) && (found == null || sign.length() > found.length()))
				found = sign;
		return found;
	}

	/**
	 * Skips spaces; inside parentheses (depth > 0) newlines too.
	 */
	private void skipBlank(IndexReader reader, int depth) {
		// Outside parentheses a newline stops the skip, and that is what lets it end a statement.
		reader.readWhile(c -> c == ' ' || c == '\t' || c == '\r' || (depth > 0 && c == '\n'));
	}

	private boolean accept(IndexReader reader, char c) {
		if (reader.current() != c)
			return false;
		reader.skip(1);
		return true;
	}

	/**
	 * Example: in "2*(3" the reader stands at index 4 after the 3, so the missing ')' is reported
	 * at position 5.
	 */
	private void expect(IndexReader reader, char c, int depth) {
		skipBlank(reader, depth);
		if (!accept(reader, c))
			throw syntaxError(reader, "expected '" + c + "'");
	}

	private IllegalArgumentException syntaxError(IndexReader reader, String message) {
		// Positions are 1-based: the reader's index plus one.
		return new IllegalArgumentException("Syntax error at position " + (reader.getIndex() + 1) + ": " + message + ".");
	}
}
