/*
 * Builds a two-tab Swing editor for the simulation Config held by the shared Model, one tab for
 * input settings and one for output files. The editor observes the Model, and on a config open or
 * close event it copies Config values into both tabs' fields through refreshValues. In the other
 * direction, validateData checks the input tab and then the output tab. Each tab that passes
 * writes its fields back into the Config and calls mark, and the Config's own validateData runs
 * last. The constructor also hands this editor to the Save action.
 */
package seldarex.view;

import common.FilePicker;
import common.GUITools;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import seldarex.actions.MeshGenTool;
import seldarex.actions.Save;
import seldarex.model.Config;
import seldarex.model.Event;
import seldarex.model.Model;
import seldarex.model.Prefs;

/**
 * ConfigEditor is the view that gives the user editing access for the 
 * configuration data. It provides editing areas for input data and
 * output data.
 */
public class ConfigEditor extends JPanel implements Observer
{
	// tabbed pane area
	private final JTabbedPane m_tabs;

	// tabbed pane area sub-panels
	private final InputPanel m_input;
	/**
	 * Both sub-panels are inner classes, so each reads and writes the Config through the Model
	 * singleton and never through this editor.
	 */
	private final OutputPanel m_output;

	/**
	 * Creates a new ConfigEditor.
	 */
	public ConfigEditor()
	{
		// listen for model changes
		Model.getModel().addObserver( this );

		// set default responses to some actions
		Save.INSTANCE.setConfigEditor( this );

		// sub-panels
		m_input = new InputPanel();
		// The panels are built before the tab pane because each tab wraps an existing panel in its
		// own JScrollPane.
		m_output = new OutputPanel();

		// set up tabbed pane
		m_tabs = new JTabbedPane();
		// Wrapping in a scroll pane keeps the long grid of fields reachable when the window is
		// smaller than the panel's preferred size.
		m_tabs.addTab( "Input Options", new JScrollPane( m_input ) );
		// Tab order sets the index of each tab: input is tab 0 and output is tab 1.
		m_tabs.addTab( "Output Options", new JScrollPane( m_output ) );

		// layout
		setLayout( new GridBagLayout() );
		// The BOTH fill constant and the two 1.0 values are passed so that the tab pane can take
		// up the space this panel is given.
		GUITools.add( this, m_tabs, 0, 0, 1, 1, 4, 4, 4, 4, GridBagConstraints.BOTH, 1.0, 1.0 );
	}

	/**
	 * Validates the contents of all the sub-panels.
	 * @return true if all the data is valid.
	 */
	public boolean validateData()
	{
		// Because && short-circuits, a failing input tab stops the output tab from being checked
		// at all. A passing input tab has already saved its fields into the Config before the
		// output tab runs, so a later failure leaves the Config partly updated.
		// Config.validateData runs only after both tabs have saved, so it sees the values just
		// entered.
		return m_input.validateData() 
				&& m_output.validateData() 
				&& Model.getModel().getConfig().validateData();
	}

	/**
	 * Called by the Model when it notifies observers. Events other than CONFIG_OPEN and
	 * CONFIG_CLOSE are ignored here.
	 */
	@Override
	public void update( Observable o, Object arg )
	{
		// open/close
		if( arg == Event.CONFIG_OPEN || arg == Event.CONFIG_CLOSE )
		{
			// On close the Model's config may be null. In that case both refreshValues calls
			// return at once and the fields keep whatever text they last showed.
			m_input.refreshValues();
			m_output.refreshValues();
		}
	}

	/**
	 * Output tab. Its five result fields always need a file name, while the movie and event stack
	 * names are needed only when their check boxes are ticked.
	 */
	private class OutputPanel extends JPanel
	{
		// results tab
		private final JTextField i_rFile;
		/**
		 * Each field pairs with one Config file-name field in refreshValues and saveData, so
		 * adding a field means editing both methods and validateData.
		 */
		private final JTextField i_finConFile;
		private final JTextField i_conParFile;
		private final JTextField i_procStatFile;
		private final JTextField i_enDistFile;
		/**
		 * Each of these two check boxes is tied to the text field after it through
		 * GUITools.linkStatus in the constructor.
		 */
		private final JCheckBox i_movOn;
		private final JTextField i_movFile;
		private final JCheckBox i_evtStkOn;
		private final JTextField i_evtStkFile;
		/**
		 * These three flags have no file name, so validateData never checks them.
		 */
		private final JCheckBox i_nonZeroOn;
		private final JCheckBox i_nebSampOn;
		private final JCheckBox i_echoOn;

		/**
		 * Creates the output panel.
		 */
		public OutputPanel()
		{
			// create the results panel
			JLabel resultsHeader = new JLabel( "<html><b>Results Files</b>" );
			// Every label sits in column 0 and its text field in column 1 of the same row, as the
			// add calls below show.
			JLabel simTraceLabel = new JLabel( "Simulation Trace:" );
			i_rFile = new JTextField( 20 );
			JLabel finalConfLabel = new JLabel( "Final Configuration:" );
			i_finConFile = new JTextField( 20 );
			JLabel conParamsLabel = new JLabel( "Control Parameters:" );
			i_conParFile = new JTextField( 20 );
			JLabel procStatsLabel = new JLabel( "Process Stats:" );
			i_procStatFile = new JTextField( 20 );
			JLabel enDistLabel = new JLabel( "Energy Dist.:" );
			i_enDistFile = new JTextField( 20 );

			// result layout
			setLayout( new GridBagLayout() );
			// The header spans two cells and gets padding on all sides, unlike the rows beneath
			// it.
			GUITools.add( this, resultsHeader, 0, 0, 2, 1, 12, 12, 12, 12 );
			GUITools.add( this, simTraceLabel, 0, 1, 1, 1, 0, 30, 6, 12 );
			GUITools.add( this, i_rFile, 1, 1, 1, 1, 0, 0, 6, 12 );
			GUITools.add( this, finalConfLabel, 0, 2, 1, 1, 0, 30, 6, 12 );
			GUITools.add( this, i_finConFile, 1, 2, 1, 1, 0, 0, 6, 12 );
			GUITools.add( this, conParamsLabel, 0, 3, 1, 1, 0, 30, 6, 12 );
			GUITools.add( this, i_conParFile, 1, 3, 1, 1, 0, 0, 6, 12 );
			GUITools.add( this, procStatsLabel, 0, 4, 1, 1, 0, 30, 6, 12 );
			GUITools.add( this, i_procStatFile, 1, 4, 1, 1, 0, 0, 6, 12 );
			GUITools.add( this, enDistLabel, 0, 5, 1, 1, 0, 30, 6, 12 );
			// The last result row uses 12 instead of 6, which gives extra space before the
			// optional section.
			GUITools.add( this, i_enDistFile, 1, 5, 1, 1, 0, 0, 12, 12 );

			// optional output panel
			JLabel optionalHeader = new JLabel( "<html><b>Optional Files</b>" );
			i_movOn = new JCheckBox( "Movie File:" );
			i_movFile = new JTextField( 20 );
			// The link is made once at construction and is not made again in refreshValues, which
			// only sets the selection and text.
			GUITools.linkStatus( i_movOn, i_movFile );
			i_evtStkOn = new JCheckBox( "Event Stack:" );
			i_evtStkFile = new JTextField( 20 );
			GUITools.linkStatus( i_evtStkOn, i_evtStkFile );
			i_nonZeroOn = new JCheckBox( "Non-zero Class Info" );
			i_nebSampOn = new JCheckBox( "NEB and Config Samples" );
			i_echoOn = new JCheckBox( "Echo Configuration" );

			// optional layout
			GUITools.add( this, optionalHeader, 0, 10, 2, 1, 12, 12, 12, 12 );
			// The optional rows start at 11, leaving rows 6 to 9 empty between the sections.
			GUITools.add( this, i_movOn, 0, 11, 1, 1, 0, 30, 6, 12 );
			GUITools.add( this, i_movFile, 1, 11, 1, 1, 0, 0, 6, 12 );
			GUITools.add( this, i_evtStkOn, 0, 12, 1, 1, 0, 30, 6, 12 );
			GUITools.add( this, i_evtStkFile, 1, 12, 1, 1, 0, 0, 6, 12 );
			// The plain check boxes span two cells because they have no text field beside them.
			GUITools.add( this, i_nonZeroOn, 0, 13, 2, 1, 0, 30, 6, 12 );
			GUITools.add( this, i_nebSampOn, 0, 14, 2, 1, 0, 30, 6, 12 );
			GUITools.add( this, i_echoOn, 0, 15, 2, 1, 0, 30, 12, 12 );

			// glue to get minimum alignment
			GUITools.add( this, Box.createGlue(),
					100, 100, 1, 1, 0, 0, 0, 0, GridBagConstraints.NONE, 1.0, 1.0 );

		}

		/**
		 * Validates and saves the data.
		 * @return true if successful.
		 */
		public boolean validateData()
		{
			// access
			JFrame frame = MainView.getView().getFrame();

			// results file
			if( i_rFile.getText().trim().length() == 0 )
				return GUITools.fail( i_rFile,
						"You must enter a results file name.", frame );
			// Checks run top to bottom and return on the first empty field, so only one message is
			// shown and later fields go unchecked. A name of only spaces counts as empty because
			// of trim.
			if( i_finConFile.getText().trim().length() == 0 )
				return GUITools.fail( i_finConFile,
						"You must enter a final "
								+ "configuration file name.", frame );
			if( i_conParFile.getText().trim().length() == 0 )
				return GUITools.fail( i_conParFile,
						"You must enter a control "
								+ "parameters file name.", frame );
			if( i_procStatFile.getText().trim().length() == 0 )
				return GUITools.fail( i_procStatFile,
						"You must enter a process "
								+ "statistics file name.", frame );
			if( i_enDistFile.getText().trim().length() == 0 )
				return GUITools.fail( i_enDistFile,
						"You must enter an energy "
								+ "distribution file name.", frame );

			// optional
			if( i_movOn.isSelected() )
			{
				// An unticked option skips its check, so an empty movie name passes then.
				if( i_movFile.getText().trim().length() == 0 )
					return GUITools.fail( i_movFile,
							"You must enter a movie file name.", frame );
			}
			// Same rule as the movie file: the name is required only while the box is ticked.
			if( i_evtStkOn.isSelected() )
			{
				if( i_evtStkFile.getText().trim().length() == 0 )
					return GUITools.fail( i_evtStkFile,
							"You must enter an event stack file name.", frame );
			}

			// all good: save
			saveData();
			// saveData has already run at this point, so true means the Config now holds this
			// tab's values.
			return true;
		}

		/**
		 * Updates the data to display the current data.
		 */
		public void refreshValues()
		{
			// access
			Config config = Model.getModel().getConfig();

			// quit if null
			if( config == null ) return;

			// results
			i_rFile.setText( config.resultsFN );
			// Config strings are shown exactly as stored, and null or untrimmed text passes
			// straight to setText.
			i_finConFile.setText( config.finalConfigFN );
			i_conParFile.setText( config.conParamsFN );
			i_procStatFile.setText( config.procStatsFN );
			i_enDistFile.setText( config.enDistFN );

			// options
			i_movOn.setSelected( config.writeMovie );
			// The movie name is restored even when writeMovie is false, so the name survives
			// toggling the option.
			i_movFile.setText( config.movieFN );
			i_evtStkOn.setSelected( config.writeEvtStk );
			i_evtStkFile.setText( config.evtStackFN );
			i_nonZeroOn.setSelected( config.nzClassInfo );
			i_nebSampOn.setSelected( config.nebCfgSamp );
			i_echoOn.setSelected( config.echoParams );
		}

		/**
		 * Runs only from validateData after every check has passed. It stores the text untrimmed,
		 * so " out.dat" keeps its leading space.
		 */
		private void saveData()
		{
			// access
			Config config = Model.getModel().getConfig();

			// assign values
			config.resultsFN = i_rFile.getText();
			config.finalConfigFN = i_finConFile.getText();
			config.conParamsFN = i_conParFile.getText();
			config.procStatsFN = i_procStatFile.getText();
			config.enDistFN = i_enDistFile.getText();

			// assign options
			config.writeMovie = i_movOn.isSelected();
			// File names of disabled options are still saved, matching refreshValues, which also
			// restores them.
			config.movieFN = i_movFile.getText();
			config.writeEvtStk = i_evtStkOn.isSelected();
			config.evtStackFN = i_evtStkFile.getText();
			config.nzClassInfo = i_nonZeroOn.isSelected();
			config.nebCfgSamp = i_nebSampOn.isSelected();
			config.echoParams = i_echoOn.isSelected();

			// Called after every assignment, so the Config is marked once the whole tab has been
			// copied in.
			config.mark();
		}

	}

	/**
	 * Input tab with file paths, simulation numbers and database flags. Only the four text entries
	 * at the top are checked for emptiness; the numeric fields are converted through GUITools in
	 * saveData.
	 */
	private class InputPanel extends JPanel
	{
		// local access
		private final JTextField i_title;
		private final JTextField i_initConfig;
		private final JTextField i_procDB;
		private final JTextField i_nebSub;
		private final JTextField i_duration;
		private final JTextField i_outFreq;
		private final JTextField i_stackFreq;
		private final JTextField i_temp;
		private final JTextField i_layers;
		private final JTextField i_randSeed;
		private final JCheckBox i_dynUp;
		private final JCheckBox i_use3D;

		/**
		 * Reads Prefs once, so each FilePicker gets the default path that was current when the
		 * editor was built.
		 */
		public InputPanel()
		{
			// need preferences
			Prefs prefs = Model.getModel().getPrefs();

			// input section
			JLabel inputHeader = new JLabel( "<html><b>Simulation Input</b>" );
			JLabel titleLabel = new JLabel( "Simulation Name:" );
			i_title = new JTextField( 20 );
			JLabel initConfigLabel = new JLabel( "Initial Configuration:" );
			i_initConfig = new JTextField( 20 );
			// Each picker is given its text field and the starting path, which pairs that picker
			// with the field beside it.
			FilePicker initConfigPicker = new FilePicker( i_initConfig,
					prefs.default_path );
			// The button is built from the shared MeshGenTool action, so its state comes from that
			// action.
			JButton meshGenButton = new JButton( MeshGenTool.INSTANCE );
			JLabel procDBLabel = new JLabel( "Process Database: " );
			i_procDB = new JTextField( 20 );
			FilePicker procDBPicker = new FilePicker( i_procDB,
					prefs.default_path );
			JLabel nebSubLabel = new JLabel( "NEB Substrate Config: " );
			i_nebSub = new JTextField( 20 );
			FilePicker nebSubPicker = new FilePicker( i_nebSub,
					prefs.default_path );

			// input layout
			setLayout( new GridBagLayout() );
			// This header spans five columns because the file rows use five: label, a two-cell
			// field, picker, and on row 2 the mesh button.
			GUITools.add( this, inputHeader, 0, 0, 5, 1, 12, 12, 12, 12 );
			GUITools.add( this, titleLabel, 0, 1, 1, 1, 0, 30, 6, 12 );
			GUITools.add( this, i_title, 1, 1, 2, 1, 0, 0, 6, 12 );
			GUITools.add( this, initConfigLabel, 0, 2, 1, 1, 0, 30, 6, 12 );
			GUITools.add( this, i_initConfig, 1, 2, 2, 1, 0, 0, 6, 12 );
			GUITools.add( this, initConfigPicker, 3, 2, 1, 1, 0, 0, 6, 12 );
			GUITools.add( this, meshGenButton, 4, 2, 1, 1, 0, 0, 5, 12 );
			GUITools.add( this, procDBLabel, 0, 3, 1, 1, 0, 30, 6, 12 );
			GUITools.add( this, i_procDB, 1, 3, 2, 1, 0, 0, 6, 12 );
			GUITools.add( this, procDBPicker, 3, 3, 1, 1, 0, 0, 6, 12 );
			GUITools.add( this, nebSubLabel, 0, 4, 1, 1, 0, 30, 12, 12 );
			GUITools.add( this, i_nebSub, 1, 4, 2, 1, 0, 0, 12, 12 );
			GUITools.add( this, nebSubPicker, 3, 4, 1, 1, 0, 0, 12, 12 );

			// simulation options panel
			JLabel simOptionsHeader = new JLabel(
					"<html><b>Simulation Options</b>" );
			JLabel durationLabel = new JLabel( "Duration (MC Steps):" );
			i_duration = new JTextField( 8 );
			JLabel outFreqLabel = new JLabel( "Output Freq.:" );
			i_outFreq = new JTextField( 8 );
			JLabel stackFreqLabel = new JLabel( "Stack Dump Freq.:" );
			i_stackFreq = new JTextField( 8 );
			JLabel tempLabel = new JLabel( "Temperature (K):" );
			i_temp = new JTextField( 8 );
			JLabel layersLabel = new JLabel( "Inactive Layer Count:" );
			i_layers = new JTextField( 8 );
			JLabel randSeedLabel = new JLabel( "Random Seed: " );
			i_randSeed = new JTextField( 8 );

			// simulation options layout
			GUITools.add( this, simOptionsHeader, 0, 10, 2, 1, 0, 12, 12, 12 );
			// Numeric fields span one column, so they stay narrower than the two-column file
			// fields above.
			GUITools.add( this, durationLabel, 0, 11, 1, 1, 0, 30, 6, 12 );
			GUITools.add( this, i_duration, 1, 11, 1, 1, 0, 0, 6, 12 );
			GUITools.add( this, outFreqLabel, 0, 12, 1, 1, 0, 30, 6, 12 );
			GUITools.add( this, i_outFreq, 1, 12, 1, 1, 0, 0, 6, 12 );
			GUITools.add( this, stackFreqLabel, 0, 13, 1, 1, 0, 30, 6, 12 );
			GUITools.add( this, i_stackFreq, 1, 13, 1, 1, 0, 0, 6, 12 );
			GUITools.add( this, tempLabel, 0, 14, 1, 1, 0, 30, 6, 12 );
			GUITools.add( this, i_temp, 1, 14, 1, 1, 0, 0, 6, 12 );
			GUITools.add( this, layersLabel, 0, 15, 1, 1, 0, 30, 6, 12 );
			GUITools.add( this, i_layers, 1, 15, 1, 1, 0, 0, 6, 12 );
			GUITools.add( this, randSeedLabel, 0, 16, 1, 1, 0, 30, 6, 12 );
			GUITools.add( this, i_randSeed, 1, 16, 1, 1, 0, 0, 12, 12 );

			// database options
			JLabel dbOptionsHeader = new JLabel(
					"<html><b>Database Options</b>" );
			i_dynUp = new JCheckBox( "Enable Dynamic DB Update" );
			i_use3D = new JCheckBox( "Enable 3D Pattern Recognition" );

			// database options layout
			GUITools.add( this, dbOptionsHeader, 2, 10, 3, 1, 0, 12, 12, 12 );
			// The database check boxes start at column 2 and share rows 11 and 12 with the
			// duration and output frequency fields.
			GUITools.add( this, i_dynUp, 2, 11, 3, 1, 0, 30, 6, 12 );
			GUITools.add( this, i_use3D, 2, 12, 3, 1, 0, 30, 6, 12 );

			// glue to get minimum alignment
			GUITools.add( this, Box.createGlue(), 100, 100, 1, 1, 0, 0, 0, 0, GridBagConstraints.BOTH,
					1.0, 1.0 );
		}

		/**
		 * Updates the data to display the current data.
		 */
		public void refreshValues()
		{
			// access
			Config config = Model.getModel().getConfig();

			// quit if null
			if( config == null ) return;

			// assign values
			i_title.setText( config.title );
			i_initConfig.setText( config.initConfigFN );
			i_procDB.setText( config.procDBFN );
			i_nebSub.setText( config.nebConfigFN );
			// Numbers become text by string concatenation. For example, a temp of 300.0 shows as
			// "300.0" and a duration of 5000 shows as "5000".
			i_duration.setText( "" + config.duration );
			i_outFreq.setText( "" + config.outFreq );
			i_stackFreq.setText( "" + config.stackOutFreq );
			i_temp.setText( "" + config.temp );
			i_layers.setText( "" + config.staticLayers );
			i_dynUp.setSelected( config.dynUpdate );
			i_use3D.setSelected( config.use3Dpr );
			i_randSeed.setText( "" + config.randSeed );
		}

		/**
		 * Validates and saves the data.
		 * @return true if successful.
		 */
		public boolean validateData()
		{
			// access
			JFrame frame = MainView.getView().getFrame();

			// validate
			if( i_title.getText().trim().length() == 0 )
				return GUITools.fail( i_title,
						"You must enter a simulation title.", frame );
			// Like the output tab, this returns on the first empty field, so only one message
			// appears per attempt.
			if( i_initConfig.getText().trim().length() == 0 )
				return GUITools.fail( i_initConfig,
						"You must enter an initial " + "configuration file.",
						frame );
			if( i_procDB.getText().trim().length() == 0 )
				return GUITools.fail( i_procDB,
						"You must enter a process database file.", frame );
			if( i_nebSub.getText().trim().length() == 0 )
				return GUITools.fail( i_nebSub,
						"You must enter a NEB substrate file.", frame );

			// valid data: save
			saveData();
			// Reaching here means saveData has copied every field into the Config, including the
			// numeric fields that were never checked here.
			return true;
		}

		private void saveData()
		{
			// access
			Config config = Model.getModel().getConfig();
			// The assert runs only when the JVM has assertions enabled. Otherwise a null config
			// fails on the first assignment below.
			assert config != null;

			// assign values
			config.title = i_title.getText();
			config.initConfigFN = i_initConfig.getText();
			config.procDBFN = i_procDB.getText();
			config.nebConfigFN = i_nebSub.getText();
			// The three step counts are read as doubles and then cast, so the fraction is dropped.
			// If getDouble returns 1500.7, duration becomes 1500.
			config.duration = (int) GUITools.getDouble( i_duration );
			config.outFreq = (int) GUITools.getDouble( i_outFreq );
			config.stackOutFreq = (int) GUITools.getDouble( i_stackFreq );
			// Temperature keeps its fraction because it stays a double.
			config.temp = GUITools.getDouble( i_temp );
			// The layer count and random seed are read with getInt, not through the double path
			// the step counts use.
			config.staticLayers = GUITools.getInt( i_layers );
			config.dynUpdate = i_dynUp.isSelected();
			config.use3Dpr = i_use3D.isSelected();
			config.randSeed = GUITools.getInt( i_randSeed );

			// Marked only after all twelve fields are assigned, the same order the output tab
			// uses.
			config.mark();
		}
	}
}
