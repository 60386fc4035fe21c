package seldarex;

import seldarex.view.MainView;

/**
 * Starts KMC-Vis.
 */
public class Run {
    public static void main(String[] args) {
        MainView.getView().show();
    }
}
