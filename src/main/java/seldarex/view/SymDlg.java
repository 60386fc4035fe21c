/*
 * Modal dialog for marking which (configuration, transition) pairs are symmetric to a reference
 * pair. ListElements builds the rows once: the reference, then the pairs already in the reference
 * transition's syms collection, then database pairs whose weights reach IMPORTANCE_TOL and whose
 * delta-E lies within DIFF_TOL of the reference's. Selecting a row calls setProc, which shows that
 * pair's delta-E, its difference from the reference, and its grid view, and sets the checkbox from
 * syms membership. Toggling the checkbox adds or removes the selected pair in syms, and a removal
 * also returns the transition to the database's procs when it is missing there.
 */
package seldarex.view;

import common.GUITools;
import common.Pair;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import seldarex.model.Database;
import seldarex.model.IConf;
import seldarex.model.Transition;

public class SymDlg extends JDialog {
    // Tolerance for tagging a transition/configuration pair as "important",
    // for finding similar configurations
    private static final double IMPORTANCE_TOL = 1e-2;
    // Tolerance for difference between delta-E's of transitions,
    // for finding similar configurations
    private static final double DIFF_TOL = 1e-2;

    // The reference (configuration, transition) pair
    private Pair<IConf,Transition> m_ref;
    // The model for the list of symetric configurations
    // Stores pairs of (configuration,transition)
    private ListElements m_model;
    // The display of the currently selected configuration
    private GridSiteView m_gsv;
    // The display for the energy characteristics
    // of the currently selected configuration
    private JLabel m_energy;
    // The "symetrical" checkbox
    private JCheckBox m_cb;
    // Current database
    private Database m_db;

    /**
     Makes a SymDlg around the specified configuration and transition 
     ("reference" pair for the symetry).
    */
    public SymDlg(Database db, IConf gi, Transition ti) {
        // A null owner and modal true make the dialog block its caller until the Ok button
        // disposes it.
        super((Frame)null, "Find Symetries", true);
        m_db = db;
        m_ref = new Pair<IConf,Transition>(gi, ti);
        // This must come after m_ref is set, because the ListElements constructor reads m_ref to
        // build its rows.
        m_model = new ListElements(db);
        m_gsv = new GridSiteView();
        addWidgets();
        setSize(400, 400);
        GUITools.centerFrame(this);
    }

    private void addWidgets() {
        // The list of symetries
        final JList list = new JList(m_model);
        list.setCellRenderer(new ListRenderer());
        JScrollPane sp = new JScrollPane(list);
        // The list column gets a fixed preferred size and stretches only vertically.
        sp.setPreferredSize(new Dimension(50, 200));
        JPanel listPanel = new JPanel(new GridBagLayout());
        GUITools.add(listPanel, sp,   0, 0, 1, 1, 0,0,0,0, GridBagConstraints.VERTICAL, 1,1);

        // The display panel
        JPanel disp = new JPanel(new GridBagLayout());
        JLabel e = new JLabel("Threshold Energy: ");
        m_energy = new JLabel();
        m_cb = new JCheckBox("Symetrical");
        m_cb.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Index 0 always holds the reference, because ListElements puts it first. With no
                // selection the index is -1.
                int idx = list.getSelectedIndex();
                if (idx <= 0) return;   // ignore the reference, or no selection
                Pair<IConf,Transition> jk = m_model.getElementAt(idx);
                if (m_cb.isSelected()) {
                    // The stored object is the same Pair the list holds, and setProc and
                    // ListRenderer check membership with that object.
                    m_ref.b.getSyms().add(jk);
                } else {
                    m_ref.b.getSyms().remove(jk);
                    // puts unchecked elements back into the 'procs' list, unless they never left it
                    if (!m_db.getProcs().get(jk.a).contains(jk.b))
                        m_db.addProc(jk.a, jk.b);
                }
                // Repainting lets the renderer switch the row label between "c" and "= c" to match
                // the new membership.
                list.repaint();
            }
        });
        GUITools.add(disp, e,          0, 0, 1, 1, 0, 0, 12, 0);
        GUITools.add(disp, m_energy,   1, 0, 1, 1, 0, 0, 12, 0);
        GUITools.add(disp, m_cb,       0, 1, 2, 1, 0, 0, 12, 0);
        GUITools.add(disp, m_gsv,      0, 2, 2, 1, 0,0,0,0, GridBagConstraints.BOTH, 1,1);
        
        // The "Ok" button
        JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton b = new JButton("Ok");
        b.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The dialog only closes here; checkbox edits have already changed syms and the
                // database, so there is nothing to undo.
                SymDlg.this.dispose();
            }
        });
        p.add(b);
        JSeparator sep = new JSeparator();

        // Put it all together
        setLayout(new GridBagLayout());
        // The list column has horizontal weight 0, so extra width goes to the display panel, which
        // has weight 1.
        GUITools.add(this, listPanel,
                     0, 0, 1, 1, 12, 12, 12, 12, GridBagConstraints.VERTICAL, 0, 1);
        GUITools.add(this, disp,
                     1, 0, 1, 1, 12, 0, 12, 12, GridBagConstraints.BOTH, 1, 1);
        GUITools.add(this, sep,
                     0, 1, 2, 1, 0, 12, 6, 12, GridBagConstraints.HORIZONTAL, 1, 0);
        GUITools.add(this, p,
                     0, 2, 2, 1, 0, 12, 6, 5, GridBagConstraints.HORIZONTAL, 1, 0);

        // Add the listener
        list.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Intermediate adjusting events are skipped, so setProc runs once per final
                // selection. The initial setSelectedValue(m_ref) goes through this listener, so it
                // must be registered first.
                if (e.getValueIsAdjusting()) return;
                int idx = list.getSelectedIndex();
                // A control-click can leave nothing selected.
                if (idx == -1) return;
                setProc(m_model.getElementAt(idx));
            }
        });

        // Start with the reference pair selected
        list.setSelectedValue(m_ref, true);
    }

    /**
     * Shows a pair's delta-E followed by its absolute difference from the reference. For example,
     * 0.505 against a reference of 0.500 shows about 0.005 in parentheses.
     */
    private void setProc(Pair<IConf,Transition> p) {
        String txt;
        double e = p.b.getDeltaE();

        double dif = Math.abs(m_ref.b.getDeltaE() - e);
        txt = e + " (" + dif + ")";

        m_energy.setText("<html><b>" + txt);
        m_gsv.setConfig(p.a, p.b);

        // The comparison uses identity, so only the reference object created in the constructor
        // counts as the reference.
        if (p == m_ref) {
            m_cb.setEnabled(false);
            m_cb.setSelected(true);
        } else {
            m_cb.setEnabled(true);
            m_cb.setSelected(m_ref.b.getSyms().contains(p));
        }
    }

    /**
     * Labels a row by its list index: "ref" in bold for the reference, an italic "= c" with
     * subscript for rows in syms, and a plain "c" with subscript otherwise.
     */
    private class ListRenderer extends DefaultListCellRenderer {
        public Component getListCellRendererComponent(JList list, Object value,
                        int index, boolean isSelected, boolean hasFocus) {
            super.getListCellRendererComponent(list, value, index,
                                               isSelected, hasFocus);
            if (value == m_ref) {
                setText("<html><b>ref</b>");
            } else if (m_ref.b.getSyms().contains(m_model.getElementAt(index))) {
                setText("<html><i>= c<sub>" + index + "</sub>");
            } else {
                setText("<html>c<sub>" + index + "</sub>");
            }
            return this;
        }
    }

    /**
     * The rows are fixed when the dialog is created; later syms or database changes alter only how
     * rows are labelled, never which rows exist.
     */
    private class ListElements extends AbstractListModel {
        private Vector<Pair<IConf, Transition>> m_data = 
                                new Vector<Pair<IConf, Transition>>();

        public ListElements(Database db) {
            // Adding the reference first keeps it at index 0, which the checkbox listener relies
            // on.
            m_data.add(m_ref);
            for (Pair<IConf,Transition> ji : m_ref.b.getSyms()) {
                m_data.add(ji);
            }
            m_data.addAll(getSimilar(db));
        }

        private Vector<Pair<IConf, Transition>> getSimilar(Database db) {
            Vector<Pair<IConf, Transition>> data = 
                                        new Vector<Pair<IConf, Transition>>();
            // The raw Hashtable maps each IConf key to a List of Transition values, and both casts
            // below are unchecked.
            Hashtable procs = db.getProcs();
            for(Enumeration el = procs.keys(); el.hasMoreElements();) {
                IConf gi = (IConf)el.nextElement();
                // The negated >= test also skips a NaN weight.
                if (!(db.getWtConf(gi) >= IMPORTANCE_TOL)) continue;
                List<Transition> lti = (List<Transition>)procs.get(gi);
                for(Transition ti : lti) {
                    // The reference transition is excluded by identity, but pairs already listed
                    // from syms are not excluded here. For example, with a reference delta-E of
                    // 1.20, a delta-E of 1.205 (difference 0.005) is kept and 1.215 (difference
                    // 0.015) is dropped.
                    if (ti != m_ref.b &&
                        db.getWtTrans(ti) >= IMPORTANCE_TOL &&
                        Math.abs(ti.getDeltaE() - m_ref.b.getDeltaE()) <= DIFF_TOL) {
                        data.add(new Pair<IConf,Transition>(gi, ti));
                    }
                }
            }
            return data;
        }

        public int getSize() {
            return  m_data.size();
        }

        public Pair<IConf, Transition> getElementAt(int i) {
            return  m_data.get(i);
        }
    }
}
