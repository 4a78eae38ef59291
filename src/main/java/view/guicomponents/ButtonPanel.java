package view.guicomponents;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JPanel;

public class ButtonPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	public static final Color BG_COLOR = new Color(230, 230, 230);

	/**
	 * Lays components out in a row or in a column, gap pixels apart.
	 */
	public ButtonPanel(boolean horizontal, int gap) {
		setLayout(horizontal ? new FlowLayout(FlowLayout.LEFT, gap, gap)
				: new GridLayout(0, 1, gap, gap));
		setBackground(BG_COLOR);
	}
}
