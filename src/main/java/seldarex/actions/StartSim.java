/*
 * Swing action that starts the simulation by calling start on the data source held in the Model's
 * run-simulation data.
 */
package seldarex.actions;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractAction;
import javax.swing.Action;

import seldarex.model.Model;

public class StartSim extends AbstractAction implements Observer {
	public static final Action INSTANCE = new StartSim();

	private StartSim() {
		putValue(NAME, "Start");
		putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_S));
		putValue(LONG_DESCRIPTION, "Launch Simulation");
		putValue(SHORT_DESCRIPTION, "Launch Simulation");
	}

	public void actionPerformed(ActionEvent evt) {
        Model.getModel().getRunSimData().getDataSrc().start();
    }

    /**
     * Enables on any notification; the constructor does not add this action to the Model's
     * observers.
     */
    public void update(Observable o, Object arg) {
        setEnabled(true);
    }

}
