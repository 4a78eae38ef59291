/*
 * A JButton with narrow two-pixel margins, optionally given a fixed preferred size and a click
 * listener.
 */
package view.guicomponents;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class GraphanaButton extends JButton {
	private static final long serialVersionUID = 1L;

	public GraphanaButton(String text) {
		super(text);
		setMargin(new Insets(2, 2, 2, 2));
	}

	public GraphanaButton(String text, int width, int height, ActionListener listener) {
		// Chains to the text-only constructor so that the narrow margins apply here too.
		this(text);
		setPreferredSize(new Dimension(width, height));
		addActionListener(listener);
	}
}
