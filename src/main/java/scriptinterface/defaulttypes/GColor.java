/*
 * Script value holding an AWT colour, with shared constants for three colours.
 */
package scriptinterface.defaulttypes;

import java.awt.Color;

import scriptinterface.execution.returnvalues.ExecutionResult;

/**
 * A colour; the constants are compared by identity.
 */
public class GColor extends ExecutionResult<Color> {
	/**
	 * Identity comparison matches only these shared instances; a new GColor made from Color.RED is
	 * a different object.
	 */
	public static final GColor BLACK = new GColor(Color.BLACK);
	public static final GColor RED = new GColor(Color.RED);
	public static final GColor BLUE = new GColor(Color.BLUE);

	public GColor(Color value) {
		super(value);
	}
}
