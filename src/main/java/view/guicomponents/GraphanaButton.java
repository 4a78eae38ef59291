package view.guicomponents;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class GraphanaButton extends JButton {
	private static final long serialVersionUID = 1L;

	public GraphanaButton(String text) {
		super(text);
	}

	public GraphanaButton(String text, int width, int height, ActionListener listener) {
		super(text);
		setPreferredSize(new Dimension(width, height));
		addActionListener(listener);
	}
}
