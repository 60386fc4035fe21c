package seldarex;

import seldarex.model.Event;
import seldarex.model.Model;
import seldarex.view.MainView;

/**
 * Starts KMC-Vis.
 */
public class Run {
    public static void main(String[] args) {
        MainView.getView().show();
        // start in the state File > Close leaves: the actions' update() disables what needs a config
        Model.getModel().setConfig(null);
        Model.getModel().notifyObservers(Event.CONFIG_CLOSE);
    }
}
