/*
 * An icon button that opens a file chooser starting in the given directory and writes the chosen
 * file's name into the linked text field.
 */
package common;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

public class FilePicker extends JButton implements ActionListener {
	private JTextField m_target;
	private String m_init;

	public FilePicker(JTextField target, String init) {
		m_target = target;
		m_init = init;

		addActionListener(this);

		setIcon(new ImageIcon(getClass().getResource("images/file_20x20.png")));
		setMargin(new Insets(0, 0, 0, 0));
		setToolTipText("Browse...");
	}

	public void actionPerformed(ActionEvent evt) {
		JFileChooser chooser = new JFileChooser(m_init);

		// Only the bare file name is written, not its folder; cancelling leaves the field
		// unchanged.
		if (chooser.showOpenDialog(m_target) == JFileChooser.APPROVE_OPTION)
			m_target.setText(chooser.getSelectedFile().getName());
	}
}
