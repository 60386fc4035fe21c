/*
 * Swing action that opens the 3D results window, creating one Results3DView on first use and
 * showing that same instance on later calls.
 */
package seldarex.actions;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractAction;

import seldarex.model.Model;
import seldarex.view.results3d.Results3DView;

public class Show3DResults extends AbstractAction implements Observer {
	public static final Show3DResults INSTANCE = new Show3DResults();

    private Results3DView m_view;

	private Show3DResults() {
        m_view = null;

		putValue(NAME, "3D Results");
		putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_S));
		putValue(LONG_DESCRIPTION, "Show the 3D results view");
		putValue(SHORT_DESCRIPTION, "Show 3D Results");
        Model.getModel().addObserver(this);
	}

	public void actionPerformed(ActionEvent evt) {
        // Created lazily, so the view is not built until it is first asked for, and kept
        // afterwards.
        if (m_view == null) m_view = new Results3DView();
        m_view.show();
    }

    /**
     * Enabled only when results exist and contain a movie; the results null check comes first, so
     * getMovie is never called on null.
     */
    public void update(Observable o, Object arg) {
        setEnabled(
                Model.getModel().getResults() != null &&
                Model.getModel().getResults().getMovie() != null
        );
    }
}
