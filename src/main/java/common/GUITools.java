/*
 * Static Swing form helpers: GridBag placement with insets, centring a window on screen, flagging
 * a bad entry, tying enabled state to a toggle, and parsing numbers from text fields.
 */
package common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class GUITools {
	/**
	 * Defaults to no fill, zero weights and a west anchor, so the component keeps its preferred
	 * size and extra space goes to other cells.
	 */
	public static void add(Container c, Component comp, int x, int y, int w, int h, int top, int left, int bottom, int right) {
		GridBagConstraints gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.NONE;
		gc.weightx = 0;
		gc.weighty = 0;
		gc.anchor = GridBagConstraints.WEST;

		gc.gridx = x;
		gc.gridy = y;
		gc.gridwidth = w;
		gc.gridheight = h;

		gc.insets = new Insets(top, left, bottom, right);
		c.add(comp, gc);
	}

	public static void add(Container c, Component comp, int x, int y, int w, int h, int top, int left, int bottom, int right, int fill, double xcont, double ycont) {
		GridBagConstraints gc = new GridBagConstraints();
		gc.fill = fill;
		gc.weightx = xcont;
		gc.weighty = ycont;
		gc.anchor = GridBagConstraints.WEST;

		gc.gridx = x;
		gc.gridy = y;
		gc.gridwidth = w;
		gc.gridheight = h;

		gc.insets = new Insets(top, left, bottom, right);
		c.add(comp, gc);
	}

	/**
	 * Same as the other overloads, but the caller chooses the anchor.
	 */
	public static void add(Container c, Component comp, int x, int y, int w, int h, int top, int left, int bottom, int right, int fill, double xcont, double ycont, int anchor) {
		GridBagConstraints gc = new GridBagConstraints();
		gc.fill = fill;
		gc.weightx = xcont;
		gc.weighty = ycont;
		gc.anchor = anchor;

		gc.gridx = x;
		gc.gridy = y;
		gc.gridwidth = w;
		gc.gridheight = h;

		gc.insets = new Insets(top, left, bottom, right);
		c.add(comp, gc);
	}

	public static void centerFrame(Container c) {
		Dimension max = Toolkit.getDefaultToolkit().getScreenSize();
		// The window must already have its size, or its top-left corner lands at the screen
		// centre.
		c.setLocation(
			max.width/2 - c.getWidth()/2, 
			max.height/2 - c.getHeight()/2
		);
	}

	public static boolean fail(Component c, String errorMsg, Component parent) {
		Color backup = c.getBackground();
		// The component stays red only while the modal message is open, since the call blocks
		// until it is dismissed. Returning false lets validation code end with return fail(...).
		c.setBackground(Color.red);

		JOptionPane.showMessageDialog(
			parent,
			errorMsg,
			"Invalid Entry",
			JOptionPane.ERROR_MESSAGE);

		c.setBackground(backup);
		c.requestFocus();
		return false;
	}

	public static void linkStatus(final JToggleButton master, final Component slave) {
		master.addItemListener(
			new ItemListener() {
				public void itemStateChanged(ItemEvent evt) {
					slave.setEnabled(master.isSelected());
				}
		});
		// Sync once now, since the listener only reacts to later changes.
		slave.setEnabled(master.isSelected());
	}

	public static int getInt(JTextField field) {
		// Throws NumberFormatException when the text is not a valid integer.
		return Integer.parseInt(field.getText());
	}

	public static double getDouble(JTextField field) {
		return Double.parseDouble(field.getText());
	}
}
