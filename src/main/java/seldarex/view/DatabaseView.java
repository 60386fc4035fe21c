/*
 * Shows the model's process database as a tree and routes the selected node to an information
 * panel, a tool panel and a grid site view. Under a hidden root sit the configurations with
 * nonzero weight in falling weight order, each with its transitions, and under each transition the
 * transitions from its symmetry pairs. The db field is shared by the tree builder, renderer,
 * sorter and both panels. It is replaced, and the tree rebuilt, only when the model reports a
 * results change with a different database object. Selection events drive every panel update.
 */
package seldarex.view;

import common.GUITools;
import common.Pair;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import seldarex.model.Database;
import seldarex.model.Event;
import seldarex.model.IConf;
import seldarex.model.Log;
import seldarex.model.Model;
import seldarex.model.Transition;

public class DatabaseView extends JPanel implements Observer {

    /**
     * Formats weights as percentages with two decimals: a weight of 0.125 prints as 12.50% and 1
     * prints as 100.00%.
     */
    private static final DecimalFormat FMT = new DecimalFormat("#0.00%");

    /**
     * Holds the current tree; createTree, update and updateTree only swap its root, so the JTree
     * keeps the same model, renderer and listener.
     */
    private DefaultTreeModel model;
    private JTree tree;
    private JScrollPane treePane;
    private GridSiteView gsv;
    /**
     * Field initializers run before the constructor body, so this is already set when the
     * constructor calls createTree; createTree treats null as nothing loaded.
     */
    private Database db = Model.getModel().getDB();
    private InfoPanel ip;
    private ToolPanel tp;

    public DatabaseView() {
        super(new GridBagLayout());
        // Built before the panels and the JTree exist, since createTree needs only db.
        model = new DefaultTreeModel(createTree());
        gsv = new GridSiteView();
        ip = new InfoPanel();
        tp = new ToolPanel();

        tree = new JTree(model);
        tree.setCellRenderer(new CustomRenderer());
        treePane = new JScrollPane(tree);
        treePane.setPreferredSize(new Dimension(150, 100));
        // CustomSelListener is the only place the three panels receive data.
        tree.addTreeSelectionListener(new CustomSelListener());
        // Hiding the root makes the configurations the visible top level; with no database the
        // lone placeholder root is hidden as well.
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);

        GUITools.add(this, treePane, 0, 0, 1, 2,
                     0, 0, 0, 12, GridBagConstraints.BOTH, 0.0, 0.0);
        GUITools.add(this, ip, 1, 0, 1, 1,
                     0, 0, 12, 12, GridBagConstraints.VERTICAL, 0.0, 0.0);
        GUITools.add(this, tp, 2, 0, 1, 1,
                     0, 0, 12, 0, GridBagConstraints.VERTICAL, 0.0, 0.0);
        GUITools.add(this, gsv, 1, 1, 2, 1,
                     0, 0, 0, 0, GridBagConstraints.BOTH,
                     1.0, 1.0);

        //monitor the model
        Model.getModel().addObserver(this);
    }

    /**
     * Builds a fresh node tree from db: one node per configuration in the procs table with its
     * transitions beneath, then drops zero-weight configurations and sorts the rest by falling
     * weight before attaching them to the root. With no database it returns a lone placeholder
     * node.
     */
    private DefaultMutableTreeNode createTree() {
        if (db == null) {
            return new Node("None Loaded");
        }

        //create root
        DefaultMutableTreeNode root = new Node(db);

        //create procs
        Hashtable procs = db.getProcs();
        Set s = procs.keySet();
        Vector v = new Vector();
        for (Iterator i = s.iterator(); i.hasNext(); ) {
            IConf conf = (IConf) i.next();
            // Each procs value is the collection of transitions for that configuration key.
            v.add(createProcNode(conf, (Collection) procs.get(conf)));
        }
        // Filtering comes before sorting, so the sorter only compares configurations that will be
        // shown.
        filter(v, db);
        DefaultMutableTreeNode[] nodes = new DefaultMutableTreeNode[v.size()];
        nodes = (DefaultMutableTreeNode[]) v.toArray(nodes);
        // Sorted as an array because DefaultMutableTreeNode has no sort of its own; the add loop
        // keeps this order.
        Arrays.sort(nodes, new Sorter());
        for (int i = 0; i < nodes.length; i++) {
            root.add(nodes[i]);
        }
        return root;
    }

    /**
     * Removes every node whose configuration weight in db equals 0.0 exactly; matches are
     * collected first and removed after the loop so the vector is not changed while it is being
     * iterated.
     */
    private static void filter(Vector v, Database db) {
        Vector removes = new Vector();
        Iterator nodes = v.iterator();
        while (nodes.hasNext()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.next();
            if (db.getWtConf((IConf) node.getUserObject()) == 0.0) {
                removes.add(node);
            }
        }
        v.removeAll(removes);
    }

    private Node createProcNode(IConf conf, Collection trans) {
        Node node = new Node(conf);
        for (Iterator i = trans.iterator(); i.hasNext(); ) {
            node.add(createTransNode((Transition) i.next()));
        }
        return node;
    }

    /**
     * Each symmetry pair adds only its second element as a child; the pair's configuration is not
     * stored in the tree and is looked up again from the parent transition's pairs when that child
     * is selected.
     */
    private Node createTransNode(Transition trans) {
        Node node = new Node(trans);
        Vector syms = trans.getSyms();
        for (Iterator i = syms.iterator(); i.hasNext(); ) {
            Pair syminfo = (Pair) i.next();
            node.add(new Node(syminfo.b));
        }
        return node;
    }

    /**
     * Rebuilds from the current db without checking whether it changed, unlike update; replacing
     * the root clears the tree's selection.
     */
    private void updateTree() {
        DefaultMutableTreeNode root = createTree();
        model.setRoot(root);
    }

    /**
     * Reacts only to RESULTS_CHANGE and rebuilds only when the model now returns a different
     * database object, compared by reference, so changes inside the same database object leave the
     * tree as it is.
     */
    public void update(Observable o, Object arg) {
        if (arg == Event.RESULTS_CHANGE) {
            Database new_db = Model.getModel().getDB();
            if (db != new_db) {
                db = new_db;
                model.setRoot(createTree());
            }
        }
    }

    /**
     * Labels nodes by the type of their user object: the database node gets a fixed title, a
     * transition its name plus weight in brackets, such as name[12.50%] for 0.125, and a
     * configuration its weight alone. Any other node, such as the placeholder, keeps the default
     * text and icon.
     */
    private class CustomRenderer extends DefaultTreeCellRenderer {
        private final Icon db_ico = new ImageIcon(getClass().getResource("images/db.png"));
        private final Icon conf_ico = new ImageIcon(getClass().getResource("images/conf.png"));
        private final Icon trans_ico = new ImageIcon(getClass().getResource("images/trans.png"));

        public Component getTreeCellRendererComponent(
                JTree tree,
                Object value,
                boolean sel,
                boolean expanded,
                boolean leaf,
                int row,
                boolean hasFocus) {
            super.getTreeCellRendererComponent(
                    tree, value, sel,
                    expanded, leaf, row,
                    hasFocus);
            // Every node this view creates is a Node, so the cast holds for this tree.
            Node node = (Node) value;
            if (node.getUserObject() instanceof Database) {
                setText("Process Database");
                setIcon(db_ico);
            } else if (node.getUserObject() instanceof Transition) {
                Transition t = (Transition) node.getUserObject();
                setText(t.getName() + "[" + FMT.format(db.getWtTrans(t)) + "]");
                setIcon(trans_ico);
            } else if (node.getUserObject() instanceof IConf) {
                IConf c = (IConf) node.getUserObject();
                setText(FMT.format(db.getWtConf(c)));
                setIcon(conf_ico);
            }
            return this;
        }

    }

    private class CustomSelListener implements TreeSelectionListener {
        public void valueChanged(TreeSelectionEvent e) {
            // A new root clears the selection. That removal is no selection to show, and leaves no
            // transition for Find Symetries.
            if (!e.isAddedPath()) {
                tp.setData((IConf) null);
                return;
            }
            Object obj = ((Node) e.getPath().getLastPathComponent()).getUserObject();
            if (obj instanceof Transition) {
                Transition trans = (Transition) obj;
                // A selected transition's parent is either its configuration (path length 3) or,
                // for a symmetry child (length 4), the transition whose pairs list it.
                Node pnode = (Node) e.getPath().getParentPath().getLastPathComponent();
                Object proc = pnode.getUserObject();
                IConf conf = null;
                if (proc instanceof IConf) {
                    conf = (IConf) proc;
                } else {
                    // Finds the configuration paired with this transition in the parent's symmetry
                    // list by identity; there is no break, so the last matching pair wins.
                    Vector syms = ((Transition) pnode.getUserObject()).getSyms();
                    for (Iterator i = syms.iterator(); i.hasNext(); ) {
                        Pair sym = (Pair) i.next();
                        if (sym.b == trans) {
                            conf = (IConf) sym.a;
                        }
                    }
                    assert conf != null;
                }
                ip.setData(trans);
                tp.setData(trans);
                // The grid site view gets the configuration and transition together, so a symmetry
                // child is shown with its own configuration, not its parent's.
                gsv.setConfig(conf, trans);
            } else if (obj instanceof IConf) {
                IConf conf = (IConf) obj;
                ip.setData(conf);
                tp.setData(conf);
                gsv.setConfig(conf, Transition.EMPTY);
            }
        }
    }

    /**
     * Tree node that always allows children; the view stores a database, configuration, transition
     * or placeholder string in it.
     */
    private class Node extends DefaultMutableTreeNode {
        public Node(Object userobj) {
            super(userobj, true);
        }
    }

    /**
     * Orders configuration nodes by falling weight: with 0.2 for o1 and 0.5 for o2 the difference
     * is 0.3, so compare returns 1 and o2 goes first. Equal weights give 0, and Arrays.sort on
     * objects is stable, so they keep their input order.
     */
    private class Sorter implements Comparator {
        public int compare(Object o1, Object o2) {
            IConf c1 = (IConf) ((DefaultMutableTreeNode) o1).getUserObject();
            IConf c2 = (IConf) ((DefaultMutableTreeNode) o2).getUserObject();
            double ans = db.getWtConf(c2) - db.getWtConf(c1);
            if (ans < 0) {
                return -1;
            }
            if (ans > 0) {
                return 1;
            }
            return 0;
        }
    }

    private class InfoPanel extends JPanel {
        private final JTextField deltaE;
        private final JTextField name;
        private final JTextField freq;

        public InfoPanel() {
            JLabel l1 = new JLabel("Name:");
            JLabel l2 = new JLabel("Freq:");
            JLabel l3 = new JLabel("Delta E:");

            deltaE = createTextField();
            name = createTextField();
            freq = createTextField();

            setBorder(new TitledBorder(" Process Information "));
            setLayout(new GridBagLayout());

            GUITools.add(this, l1, 0, 0, 1, 1,
                         12, 12,
                         6, 12);
            GUITools.add(this, l2, 0, 1, 1, 1,
                         0, 12,
                         6, 12);
            GUITools.add(this, l3, 0, 2, 1, 1,
                         0, 12,
                         12, 12);
            GUITools.add(this, name, 1, 0, 1, 1,
                         12, 0,
                         6, 12);
            GUITools.add(this, freq, 1, 1, 1, 1,
                         0, 0,
                         6, 12);
            GUITools.add(this, deltaE, 1, 2, 1, 1,
                         0, 0,
                         12, 12, GridBagConstraints.NONE, 1, 1);
        }

        /**
         * Fields are display only, right-aligned and ten columns wide.
         */
        private JTextField createTextField() {
            JTextField ret = new JTextField(10);
            ret.setEditable(false);
            ret.setHorizontalAlignment(JTextField.RIGHT);
            return ret;
        }

        /**
         * Delta E goes through Double.toString, so it is not rounded, unlike the frequency, which
         * is the transition's weight formatted as a percentage.
         */
        public void setData(Transition trans) {
            name.setText(trans.getName());
            deltaE.setText(Double.toString(trans.getDeltaE()));
            freq.setText(FMT.format(db.getWtTrans(trans)));
        }

        /**
         * A configuration has no name or delta E here, so those fields are cleared and only its
         * weight is shown.
         */
        public void setData(IConf conf) {
            name.setText("");
            deltaE.setText("");
            freq.setText(FMT.format(db.getWtConf(conf)));
        }
    }
    /**
     * Holds the two analysis buttons; findSym is enabled only while a transition sitting directly
     * under a configuration is selected.
     */
    private class ToolPanel extends JPanel {
        private final JButton dumpDat;
        private final JButton findSym;
        private Transition curXT;

        public ToolPanel() {
            setBorder(new TitledBorder(" Analysis Tools "));

            //create components
            dumpDat = new JButton("Create Data Table...");
            // Writes the database as the tree lists it: each configuration's weight, then a line
            // of ID, delta E and frequency, tab-separated, for each of its transitions.
            dumpDat.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent arg0) {
                    // The chooser starts in the model's default path; cancelling or closing it
                    // writes nothing.
                    JFileChooser fc = new JFileChooser(Model.getModel().getPrefs().default_path);
                    if (fc.showSaveDialog(MainView.getView().getFrame()) != JFileChooser.APPROVE_OPTION) {
                        return;
                    }
                    try {
                        PrintWriter w = new PrintWriter(new FileWriter(fc.getSelectedFile()));
                        // Walks the tree model, not the database, so only shown configurations are
                        // written, in sorted order, and symmetry children are skipped. With no
                        // database the placeholder root has no children, so the file is left
                        // empty.
                        Enumeration confs = ((Node) model.getRoot()).children();
                        while (confs.hasMoreElements()) {
                            Node conf = (Node) confs.nextElement();
                            w.println(FMT.format(db.getWtConf((IConf) conf.getUserObject())));
                            Enumeration trans = conf.children();
                            while (trans.hasMoreElements()) {
                                Transition t = (Transition) ((Node) trans.nextElement()).getUserObject();
                                w.println(t.getID() + "\t" + t.getDeltaE() + "\t" + FMT.format(db.getWtTrans(t)));
                            }
                        }
                        w.close();
                    } catch (IOException e) {
                        // An IOException from opening the file has its message sent to the log,
                        // and the action ends.
                        Log.put(e.getMessage());
                    }
                }
            });
            findSym = new JButton("Find Symetries...");
            findSym.setEnabled(false);
            findSym.addActionListener(new ActionListener() {
                private SymDlg dlg;

                public void actionPerformed(ActionEvent arg0) {
                    // Runs only while enabled, which ToolPanel.setData allows only for a
                    // three-element path (root, configuration, transition), so the parent path
                    // exists and the casts below hold.
                    TreePath path = tree.getSelectionPath();
                    Object tnode = path.getLastPathComponent();
                    Object pnode = path.getParentPath().getLastPathComponent();
                    if (!(tnode instanceof Node) || !(pnode instanceof Node)) {
                        return;
                    }
                    IConf conf =
                            (IConf) ((Node) pnode).getUserObject();
                    Transition trans =
                            (Transition) ((Node) tnode).getUserObject();
                    // The dialog gets the selected database, configuration and transition; the
                    // symmetry list is read only after setVisible returns.
                    dlg = new SymDlg(db, conf, trans);
                    dlg.setVisible(true);

                    //remove syms
                    Vector syms = trans.getSyms();
                    for (Iterator i = syms.iterator(); i.hasNext(); ) {
                        Pair sym = (Pair) i.next();
                        db.removeProc((IConf) sym.a, (Transition) sym.b);
                    }
                    // Replacing the root clears the selection, which through the listener disables
                    // findSym until something is selected again.
                    updateTree();

                    //find transition
                    Enumeration nodes = ((Node) tree.getModel().getRoot()).
                                        depthFirstEnumeration();
                    // Looks in the rebuilt tree for the node holding the same transition object
                    // and selects it, taking the first match in depth-first (postorder) order.
                    // That selection fires the listener again, which refills the panels and
                    // re-enables the button.
                    while (nodes.hasMoreElements()) {
                        Node curnode = (Node) nodes.nextElement();
                        if (curnode.getUserObject() == trans) {
                            TreePath treepath = new TreePath(curnode.getPath());
                            tree.expandPath(treepath);
                            tree.scrollPathToVisible(treepath);
                            tree.setSelectionPath(treepath);
                            break;
                        }
                    }
                }
            });

            //position components
            setLayout(new GridBagLayout());
            GUITools.add(this, dumpDat, 0, 0, 1, 1,
                         12, 12,
                         6, 12, GridBagConstraints.HORIZONTAL,
                         0, 0);
            GUITools.add(this, findSym, 0, 1, 1, 1,
                         0, 12,
                         12, 12, GridBagConstraints.HORIZONTAL,
                         0, 0);
            GUITools.add(this, Box.createGlue(), 100, 100, 1, 1, 0, 0,
                         0, 0, GridBagConstraints.NONE, 1, 1);
        }

        /**
         * Path length 3 means a transition directly under a configuration; a symmetry child
         * (length 4) still fills the panels but cannot start another search.
         */
        public void setData(Transition trans) {
            curXT = trans;
            TreePath path = tree.getSelectionPath();
            findSym.setEnabled(path != null && path.getPathCount() == 3);
        }

        /**
         * Called with null when a selection is removed; the argument is not read.
         */
        public void setData(IConf conf) {
            curXT = null;
            findSym.setEnabled(false);
        }
    }
}
