/*
 * Shows a modal "Invalid Entry" error dialog with the given message over a parent.
 */
package common;

import java.awt.Component;

import javax.swing.JOptionPane;

public class Error {
	public static void invalid(Component parent, String errorMsg) {
		JOptionPane.showMessageDialog(
			parent,
			errorMsg,
			"Invalid Entry",
			JOptionPane.ERROR_MESSAGE
		);
	}
}
