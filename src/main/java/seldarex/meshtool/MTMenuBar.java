/*
 * Builds the frame's menu bar: one File menu, mnemonic F, holding the shared new, open, save and
 * close actions, a separator, then exit.
 */
package seldarex.meshtool;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JSeparator;

public class MTMenuBar extends JMenuBar {
    public MTMenuBar() {
        JMenu file = new JMenu("File");
        add(file);
        
        file.setMnemonic('F');
        file.add(Actions.NEW);
        file.add(Actions.OPEN);
        file.add(Actions.SAVE);
        file.add(Actions.CLOSE);
        file.add(new JSeparator());
        file.add(Actions.EXIT);
    }
}
