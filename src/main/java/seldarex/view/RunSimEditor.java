/*
 * Shows the simulation-source settings and simulation progress kept in the shared Model, inside a
 * scrollable panel. The constructor registers the editor as a Model observer and stacks three
 * grid-bag panels: source options, status and progress, and start/stop buttons. When the Model
 * reports a configuration opened or closed, or results changed, update calls refreshValues, which
 * copies RunSimData fields and the result movie's frame count into the widgets. saveData writes
 * the widget values back into that same RunSimData object.
 */
package seldarex.view;

import common.GUITools;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import seldarex.actions.StartSim;
import seldarex.actions.StopSim;
import seldarex.model.Event;
import seldarex.model.Model;
import seldarex.model.Results;
import seldarex.model.RunSimData;

/**
 The RunSimEditor class is an editor for RunSimData (among others in
 seldarex.model), implemented as a JScrollPane that contains
 the actual editor.
 */
public class RunSimEditor extends JScrollPane implements Observer {
    // The "from file" option
    private final JRadioButton m_fromFile;

    // The "from server" option
    private final JRadioButton m_fromServer;

    // The server name text box
    private final JTextField m_serverName;

    // The server port text box
    private final JTextField m_serverPort;

    // The "simulation status" display
    private final JLabel m_status;

    // The "simulation progress" bar
    private final JProgressBar m_progress;

    /**
     Constructs the RunSimEditor with initialized fields and values.
     */
    public RunSimEditor() {
        // The constructor never calls refreshValues, so the radio buttons, text fields, status and
        // bar stay empty until the first config or results event arrives through update.
        Model.getModel().addObserver(this);

        JPanel srcPnl = new JPanel(new GridBagLayout());
        JLabel srcLab = new JLabel("<html><b>Simulation Results Source</b>");
        m_fromFile = new JRadioButton(" Read Results from Local Files");
        m_fromServer = new JRadioButton(" Run Simulation on KMC Server");
        JLabel srvNamLab = new JLabel("Server Name or IP:");
        m_serverName = new JTextField(15);
        JLabel srvPrtLab = new JLabel("Port:");
        m_serverPort = new JTextField(5);

        GUITools.linkStatus(m_fromServer, srvNamLab);
        GUITools.linkStatus(m_fromServer, m_serverName);
        GUITools.linkStatus(m_fromServer, m_serverPort);
        GUITools.linkStatus(m_fromServer, srvPrtLab);

        // The group makes the two options mutually exclusive, so saveData finds at most one of
        // them selected.
        ButtonGroup rsbg = new ButtonGroup();
        rsbg.add(m_fromFile);
        rsbg.add(m_fromServer);

        GUITools.add(srcPnl, srcLab,     0, 0, 2, 1, 0, 0, 12, 12, GridBagConstraints.HORIZONTAL, 1, 0);
        GUITools.add(srcPnl, m_fromFile, 0, 1, 2, 1, 0, 12, 0, 0);
        GUITools.add(srcPnl, m_fromServer, 0, 2, 2, 1, 0, 12, 6, 0);
        GUITools.add(srcPnl, srvNamLab,  0, 3, 1, 1, 0, 35, 6, 12);
        GUITools.add(srcPnl, m_serverName,  1, 3, 1, 1, 0, 0, 6, 0);
        GUITools.add(srcPnl, srvPrtLab,  0, 4, 1, 1, 0, 35, 6, 12);
        GUITools.add(srcPnl, m_serverPort,  1, 4, 1, 1, 0, 0, 6, 0);

        JPanel simPnl = new JPanel(new GridBagLayout());
        JLabel simLab = new JLabel("<html><b>Simulation Progress</b>");
        JLabel stsLab = new JLabel("Status:");
        m_status = new JLabel();
        JLabel pgsLab = new JLabel("Progress:");
        m_progress = new JProgressBar();
        
        GUITools.add(simPnl, simLab, 0, 0, 2, 1, 0, 0, 12, 0, GridBagConstraints.HORIZONTAL, 1.0, 0.0);
        GUITools.add(simPnl, stsLab, 0, 1, 1, 1, 0, 12, 6, 12);
        GUITools.add(simPnl, m_status,  1, 1, 1, 1, 0, 0, 6, 0, GridBagConstraints.HORIZONTAL, 1.0, 0.0);
        GUITools.add(simPnl, pgsLab, 0, 2, 1, 1, 0, 12, 12, 12);
        GUITools.add(simPnl, m_progress,  1, 2, 1, 1, 0, 0, 12, 0, GridBagConstraints.HORIZONTAL, 1.0, 0.0);
                
        JPanel buttonsPnl = new JPanel(new GridBagLayout());
        JSeparator sep = new JSeparator();
        JButton buttonStart = new JButton(StartSim.INSTANCE);
        JButton buttonStop = new JButton(StopSim.INSTANCE);

        GUITools.add(buttonsPnl, sep, 0, 0, 2, 1, 0, 0, 12, 0, GridBagConstraints.HORIZONTAL, 1, 0);
        GUITools.add(buttonsPnl, buttonStart, 0, 1, 1, 1, 0, 0, 0, 12);
        GUITools.add(buttonsPnl, buttonStop, 1, 1, 1, 1, 0, 0, 0, 0);

        // Equalize the size of the panels
        int maxWidth = Math.max(srcPnl.getPreferredSize().width,
                               Math.max (simPnl.getPreferredSize().width,
                                        buttonsPnl.getPreferredSize().width));
        // Only the width is replaced and each panel keeps its own preferred height. For example,
        // widths 300, 250 and 180 all become 300, so the stacked panels line up.
        int newHigh = srcPnl.getPreferredSize().height;
        srcPnl.setPreferredSize(new Dimension(maxWidth, newHigh));
        newHigh = simPnl.getPreferredSize().height;
        simPnl.setPreferredSize(new Dimension(maxWidth, newHigh));
        newHigh = buttonsPnl.getPreferredSize().height;
        buttonsPnl.setPreferredSize(new Dimension(maxWidth, newHigh));


        JPanel contentPnl = new JPanel(new GridBagLayout());
        GUITools.add(contentPnl, srcPnl, 0, 0, 1, 1, 12, 12, 12, 12);
        GUITools.add(contentPnl, simPnl, 0, 1, 1, 1, 0, 12, 12, 12);
        GUITools.add(contentPnl, buttonsPnl, 0, 2, 1, 1, 0, 12, 12, 12);
        // The glue sits in a distant cell with weights 1 and 1 and absorbs the viewport's spare
        // room.
        GUITools.add(contentPnl, Box.createGlue(), 100,100, 1,1,
                     0, 0, 0, 0, GridBagConstraints.NONE, 1, 1);
        setViewportView(contentPnl);
    }

    /**
     * Pulls the current RunSimData and results from the Model and pushes them into the widgets; it
     * only reads the Model and never writes to it.
     */
    private void refreshValues() {
        RunSimData rsd = Model.getModel().getRunSimData();

        // Only reading results from local files is offered
        m_fromFile.setSelected(true);
        m_fromServer.setEnabled(false);
        // The server name and port are still filled in from RunSimData, even though the server
        // option cannot be chosen.
        m_serverName.setText(rsd.getServerName());
        m_serverPort.setText(Integer.toString(rsd.getPort()));
        m_status.setText(rsd.getDataSrc().getStatus());
        // A status text containing "database" makes the bar indeterminate. Any other status
        // switches it back to determinate mode so the frame count set below is visible.
        if (rsd.getDataSrc().getStatus().contains("database")) {
            m_progress.setIndeterminate(true);
        } else {
            m_progress.setIndeterminate(false);
        }

        Results results = Model.getModel().getResults();
        // The bar's maximum is the expected number of frames, computed with integer division:
        // duration 1000 and outFreq 30 give 33, and a movie with 10 frames shows 10 of 33. With no
        // results or no movie, the bar keeps its previous maximum and value.
        if (results != null && results.getMovie() != null) {
            int duration = Model.getModel().getConfig().duration;
            int outFreq = Model.getModel().getConfig().outFreq;
            m_progress.setMaximum(duration / outFreq);
            m_progress.setValue(results.getMovie().getNumFrames());
        } else {
            return;
        }
    }

    public boolean validateData() {
        return false;
    }

    // Saves the edited values to the shared RunSimData object.
    private void saveData() {
        RunSimData rsd = Model.getModel().getRunSimData();
        // If neither option is selected, the stored method is left unchanged.
        if (m_fromFile.isSelected()) {
            rsd.setMethod(RunSimData.METHOD_FILE);
        } else if (m_fromServer.isSelected()) {
            rsd.setMethod(RunSimData.METHOD_SERVER);
        }
        rsd.setServerName(m_serverName.getText());
        // Empty or non-numeric port text makes parseInt throw NumberFormatException after the
        // server name has already been stored.
        rsd.setPort(Integer.parseInt(m_serverPort.getText()));
    }

    /**
     * Events are compared by identity, and every other event is ignored.
     */
    public void update(Observable o, Object arg) {
        if ((arg == Event.CONFIG_OPEN) || (arg == Event.CONFIG_CLOSE) ||
            (arg == Event.RESULTS_CHANGE)) {
            refreshValues();
        }
    }
}
