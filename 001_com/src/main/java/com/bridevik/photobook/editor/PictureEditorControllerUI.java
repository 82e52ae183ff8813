/*
 * Builds the picture editor's context toolbar, its menu items and its popup menu items from a map
 * of named Actions, and keeps them in step with the editor's current selection. assembleUI must
 * run first. It fills the floating controls bar with the cursor toolbar, builds reusable component
 * lists for common, image and text selections, and builds both menu maps, where the fade preset
 * commands become radio items held by a PresetFader. updateState then picks a state from the
 * selection and rebuilds the shared toolbar only when that state changes. It also syncs the filter
 * toggles, fade sliders, presets, enhancement control and drop shadow button with the selected
 * pictures. showUI and hideUI track visibility and clear the desktop toolbar.
 */
package com.bridevik.photobook.editor;

import com.bridevik.photobook.command.CommandStruct;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.CursorToolBar;
import com.bridevik.photobook.ui.common.AlignmentControl;
import com.bridevik.photobook.ui.common.FadeSlider;
import com.bridevik.photobook.ui.common.ImageEnhancementControl;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.imaging.ImageOps.FadeOp;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * Layout manager for the toolbar
 */
public class PictureEditorControllerUI implements PictureEditorConstants {
	/**
	 * State codes returned by selectState and applied by updateToolbar; NO_ITEMS_STATE has no case
	 * in the switch, so choosing it leaves the toolbar empty after removeAll.
	 */
	private static final int
			NO_ITEMS_STATE = 0,
			COMMON_ITEMS_STATE = 1,
			IMAGE_ITEMS_STATE = 2,
			TEXT_ITEMS_STATE = 3,
			PAGE_BACKGROUND_STATE = 4;
	/**
	 * Last state applied to the toolbar; updateToolbar skips the rebuild while this equals the new
	 * state, and hideUI resets it so the next update rebuilds.
	 */
	private int currentState = NO_ITEMS_STATE;
	/**
	 * showUI runs updateState only on the change from hidden to shown.
	 */
	boolean visible = false;
	PictureEditor editor;
	JInternalFrame commandFrame;
	/**
	 * Floating bar that holds the cursor toolbar; it is separate from the context toolbar below.
	 */
	JToolBar controls = new JToolBar();
	/**
	 * Context toolbar that updateToolbar empties and refills from the component lists, then hands
	 * to the desktop.
	 */
	JToolBar toolbar = new JToolBar();
	private CursorToolBar cursors;
	/**
	 * Both map a command key to its menu item; the six fade preset keys map to radio items and
	 * every other key to a plain JMenuItem.
	 */
	private HashMap popupMenus, mainMenus;
	private FadeSlider fadeSlider0;
	private FadeSlider fadeSlider1;
	/**
	 * Holds two PresetFaders, one from assembleMainMenu and one from assemblePopupMenu, so
	 * updateState can sync both radio groups.
	 */
	private Vector faders = new Vector();
	/**
	 * The three filter toggles share one ButtonGroup; updateState selects them from the picture's
	 * filter type (1 colour, 2 black and white, 3 sepia).
	 */
	AbstractButton
		colorButton = null,
		sepiaButton = null,
		bwButton = null;
	JToggleButton buttonRedEyeReduction = null;
	ImageEnhancementControl imageEnhancement = null;
	AbstractButton dropShadowButton = null;

	AlignmentControl alignmentControl = null;
	
	/**
	 * The lists share component instances (zoomIn is in imageControls and shortImageControls). A
	 * Swing component has one parent, so each toolbar fill moves them, and removeAll must run
	 * before every fill.
	 */
	private List<Component> commonControls = null;
	private List<Component> imageControls = null;
	private List<Component> shortImageControls = null;
	private List<Component> textControls = null;

	/**
	 * Constructor
	 *
	 * @param editor The controlling editor
	 */
	public PictureEditorControllerUI( PictureEditor editor ) {
		this.editor = editor;
	}

	/**
	 * Assemble the UI components (menus, popups, toolbars)
	 */
	public void assembleUI( HashMap commands ) {
		// Left-aligned flow with a 1 pixel horizontal gap and no vertical gap, so buttons sit
		// tight in one row.
		controls.setLayout( new FlowLayout( FlowLayout.LEFT, 1, 0 ));
		controls.setOrientation( JToolBar.HORIZONTAL );
		controls.setFloatable( true );
		controls.setRollover( true );
		controls.setOpaque( true );
		controls.setBorder( BorderFactory.createEtchedBorder( javax.swing.border.EtchedBorder.LOWERED ));

		// createCursors also stores the bar in the cursors field that activateCursors and
		// deactivateCursors use.
		controls.add( createCursors());
		controls.addSeparator( new Dimension( 2, 20 ));

		toolbar.setFloatable( false );
		toolbar.setOpaque( true );

		// The component lists must exist before updateState runs, since updateToolbar and
		// updateState dereference them and the buttons they hold.
		assembleControls( commands );
		assembleMainMenu( commands );
		assemblePopupMenu( commands );
	}

	private void assembleControls(final HashMap commands){
		assembleCommonControls( commands );
		assembleImageControls( commands );
		assembleTextControls();
	}
	private void assembleCommonControls(final HashMap commands){
		commonControls = new ArrayList<Component>();
		AbstractButton button = null;
		
		// Alignment, centring and stacking buttons come from the window's command context, not
		// from the commands map.
		alignmentControl = new AlignmentControl(editor.getWindow());
		commonControls.add(alignmentControl.getButtonControl());

		Component s = new JToolBar.Separator( new Dimension( 2, 20 ));
		commonControls.add( s );
		
		button = PortingUI.makeToolbarButton( editor.window.getCommandContext().getItemAlignToPageCenterCommand());
		commonControls.add( button );
		
		button = PortingUI.makeToolbarButton( editor.window.getCommandContext().getItemAlignToPageHCenterCommand());
		commonControls.add( button );

		button = PortingUI.makeToolbarButton( editor.window.getCommandContext().getItemAlignToPageVCenterCommand());
		commonControls.add( button );
		
		s = new JToolBar.Separator( new Dimension( 2, 20 ));
		commonControls.add( s );
		
		button = PortingUI.makeToolbarButton( editor.window.getCommandContext().getPictureMoveBFCommand());
		commonControls.add( button );
		
		button = PortingUI.makeToolbarButton( editor.window.getCommandContext().getPictureMoveBTFCommand());
		commonControls.add( button );
		
		button = PortingUI.makeToolbarButton( editor.window.getCommandContext().getPictureMoveSBCommand());
		commonControls.add( button );
		
		button = PortingUI.makeToolbarButton( editor.window.getCommandContext().getPictureMoveSTBCommand());
		commonControls.add( button );
		
		s = new JToolBar.Separator( new Dimension( 2, 20 ));
		commonControls.add( s );

		// Rotate actions are looked up by key; a missing key passes a null Action to
		// makeToolbarButton.
		button = PortingUI.makeToolbarButton( (Action) commands.get( "rotateCW" ));
		commonControls.add( button );

		button = PortingUI.makeToolbarButton( (Action) commands.get( "rotateCCW" ));
		commonControls.add( button );
		
		button = PortingUI.makeToolbarButton( (Action) commands.get( "rotateCancel" ));
		commonControls.add( button );

		s = new JToolBar.Separator( new Dimension( 2, 20 ));
		commonControls.add( s );

		// Kept in a field because updateState reads this button's action command to set its
		// pressed state and hides it while the editor has text.
		dropShadowButton = PortingUI.makeToolbarToggleButton( (Action)commands.get("dropShadow") );
		commonControls.add(dropShadowButton);
		s = new JToolBar.Separator( new Dimension( 2, 20 ));
		commonControls.add( s );
	}
	private void assembleImageControls(final HashMap commands){
		// shortImageControls is imageControls without fitFrame; it is the whole toolbar in the
		// page background state.
		imageControls = new ArrayList<Component>();
		shortImageControls = new ArrayList<Component>();
		AbstractButton button = null;
		
		button = PortingUI.makeToolbarButton( (Action) commands.get( "zoomIn" ));
		imageControls.add( button );
		shortImageControls.add( button );

		button = PortingUI.makeToolbarButton( (Action) commands.get( "zoomOut" ));
		imageControls.add( button );
		shortImageControls.add( button );

		button = PortingUI.makeToolbarButton( (Action) commands.get( "fitFrame" ));
		imageControls.add( button );

		Component s = new JToolBar.Separator( new Dimension( 2, 20 ));
		imageControls.add( s );
		shortImageControls.add( s );

		ButtonGroup filters = new ButtonGroup();
		colorButton = PortingUI.makeToolbarToggleButton( (Action) commands.get( "filterColor" ));
		filters.add( colorButton );
		imageControls.add( colorButton );
		shortImageControls.add( colorButton );

		bwButton = PortingUI.makeToolbarToggleButton( (Action) commands.get( "filterBW" ));
		filters.add( bwButton );
		imageControls.add( bwButton );
		shortImageControls.add( bwButton );

		sepiaButton = PortingUI.makeToolbarToggleButton( (Action) commands.get( "filterSepia" ));
		filters.add( sepiaButton );
		imageControls.add( sepiaButton );
		shortImageControls.add( sepiaButton );

		s = new JToolBar.Separator( new Dimension( 2, 20 ));
		imageControls.add( s );
		shortImageControls.add( s );

		// The slider is initialised with the editor's pictures at build time; updateState
		// refreshes it later.
		AbstractButton fadeButton = makeFadeSlider0( (AbstractAction) commands.get( "filterFade" ));
		
	    Porting.getPorting().setToolbarButtonsRollOver(fadeButton);
		
		imageControls.add( fadeButton );
		shortImageControls.add( fadeButton );

		s = new JToolBar.Separator( new Dimension( 2, 20 ));
		imageControls.add( s );
		shortImageControls.add( s );

		buttonRedEyeReduction = PortingUI.makeToolbarToggleButton( (Action) commands.get( "redEyeReduction" ),true);
		
		Porting.getPorting().setToolbarButtonsRollOver(buttonRedEyeReduction);
		
		imageControls.add( buttonRedEyeReduction );
		shortImageControls.add( buttonRedEyeReduction );

		// Only the main button goes into the lists; the popup button gets rollover styling here
		// but is placed by the control itself.
		imageEnhancement = new ImageEnhancementControl((AbstractAction)commands.get( "imageEnhancement" ), editor.window);
		Porting.getPorting().setToolbarButtonsRollOver(imageEnhancement.getMainButton());
		Porting.getPorting().setToolbarButtonsRollOver(imageEnhancement.getPopupButton());
		
		imageControls.add( imageEnhancement.getMainButton());
		shortImageControls.add( imageEnhancement.getMainButton());

		s = new JToolBar.Separator( new Dimension( 2, 20 ));
		imageControls.add( s );
		shortImageControls.add( s );
	}
	private void assembleTextControls(){
		textControls = new ArrayList<Component>();

		// Text controls are owned by the editor's text controller; this class only arranges them,
		// with a 3x20 spacer after the size control.
		textControls.add(editor.getTextController().getFontControl());
		textControls.add(editor.getTextController().getFontSizeControl());

		textControls.add(Box.createRigidArea(new Dimension(3,20)));

		Component s = new JToolBar.Separator( new Dimension( 2, 20 ));
		textControls.add( s );

		for(JComponent c : editor.getTextController().getFontStyleControls())
			textControls.add(c);

		s = new JToolBar.Separator( new Dimension( 2, 20 ));
		textControls.add( s );

		for(JComponent c : editor.getTextController().getTextAlignmentControls())
			textControls.add(c);

		s = new JToolBar.Separator( new Dimension( 2, 20 ));
		textControls.add( s );

		for(JComponent c : editor.getTextController().getFontColorControls())
			textControls.add(c);
	}
	private CursorToolBar createCursors() {
		// init runs before the bar is stored, so the cursors field only ever holds an initialised
		// bar.
		CursorToolBar ctb = new CursorToolBar( editor.window.getCommandContext());
		ctb.init();
		cursors = ctb;
		return ctb;
	}

	/**
	 * Adds the cursor toolbar to the global toolbar object and registers it for
	 * use with the rest of the cursors. This action must be paired with a call
	 * to deactivateCursors() in which the "cursor selector" component is removed.
	 */
	public void activateCursors() {
		CursorToolBar cursors = this.cursors;
		// Resets the cursor, registers this bar with the UI context, then adds it to the controls
		// bar; pair with deactivateCursors.
		CursorToolBar.resetCursor();
		editor.window.getUIContext().registerCursors( this.cursors );
		controls.add( cursors );
	}

	/**
	 * Finds the "cursor selector" component in the global toolbar object and
	 * removes it. This action must be paired with a call to activateCursors() in
	 * which the "cursor selector" component is added.
	 */
	public void deactivateCursors() {
		// The null check lets this run before assembleUI has created the cursor bar.
		if( cursors != null )
			controls.remove( cursors );
	}

	private AbstractButton makeFadeSlider0( AbstractAction action ) {
		fadeSlider0 = new FadeSlider( editor.getWindow());
		fadeSlider0.setAction( action );
		fadeSlider0.init( editor.getAsPictureArray());
		return fadeSlider0.getButtonControl();
	}

	private AbstractButton makeFadeSlider1( AbstractAction action ) {
		fadeSlider1 = new FadeSlider( editor.getWindow());
		fadeSlider1.setAction( action );
		fadeSlider1.init( editor.getAsPictureArray());
		return fadeSlider1.getButtonControl();
	}

	private void assemblePopupMenu( HashMap commands ) {
		popupMenus  = new HashMap( commands.size());

		// Works on a copy so PresetFader.init can remove the six fade preset keys without changing
		// the caller's map. With 20 commands, the popup map ends with 6 radio items and 14 plain
		// items.
		HashMap localCommands = new HashMap( commands );
		PresetFader fader = new PresetFader();
		fader.init( localCommands );
		faders.add( fader );
		
		HashMap buttons = fader.getButtons(); 
		for( Iterator i = buttons.keySet().iterator(); i.hasNext(); ) {
			String key = (String) i.next();
			popupMenus.put( key, (JRadioButtonMenuItem) buttons.get( key ));
		}
		
		for( Iterator i = localCommands.keySet().iterator(); i.hasNext(); ) {
			String key = (String) i.next();
			popupMenus.put( key, makeMenuItem( (Action) localCommands.get( key )));
		}
	}

	private void assembleMainMenu( HashMap commands ) {
		mainMenus  = new HashMap( commands.size());
		// Same split as the popup menu. Plain items take their Action from the original map, which
		// holds the same Action for each key left in the copy.
		HashMap localCommands = new HashMap( commands );
		PresetFader fader = new PresetFader();
		fader.init( localCommands );
		faders.add( fader );

		HashMap buttons = fader.getButtons(); 
		for( Iterator i = buttons.keySet().iterator(); i.hasNext(); ) {
			String key = (String) i.next();
			mainMenus.put( key, (JRadioButtonMenuItem) buttons.get( key ));
		}
		
		for( Iterator i = localCommands.keySet().iterator(); i.hasNext(); ) {
			String key = (String) i.next();
			mainMenus.put( key, makeMenuItem( (Action) commands.get( key )));
		}
	}

	/**
	 * @return a HashMap of the popup menu items
	 */
	public HashMap getPopupMenus() {
		return popupMenus;
	}

	/**
	 * @return a HashMap of the main menu items
	 */
	public HashMap getMainMenus() {
		return mainMenus;
	}

	/**
	 * Searches the internal table of menu items for the specified menu item
	 *
	 * @param command The action command of the menu item
	 * @return The menu if found, or null if not found
	 */
	public JMenuItem getMenuItem( String command ) {
		// mainMenus is null until assembleUI has run; an unknown command returns null.
		return (JMenuItem) mainMenus.get( command );
	}

	/**
	 * Searches the internal table of popup menu items for the specified menu item
	 *
	 * @param command The action command of the menu item
	 * @return The menu item if found, or null if not found
	 */
	public JMenuItem getPopupMenuItem( String command ) {
		return (JMenuItem) popupMenus.get( command );
	}

	private JButton makeButton( Action command ) {
		return makeButton( command, true );
	}
	private JButton makeButton( Action command, boolean iconOnly ) {
		final JButton button = new JButton( command );
		button.setAlignmentX( 0.5f );
		configureButton(command, iconOnly, button);
		return button;
	}

	private JToggleButton makeToggleButton( Action command ) {
		return makeToggleButton( command, true );
	}
	private JToggleButton makeToggleButton( Action command, boolean iconOnly ) {
		final JToggleButton button = new JToggleButton( command ) {
			public void setText(String s) {
				if(iconOnly) super.setText(null);
			}
		};
		button.setAlignmentX( 0.5f );
		configureButton( command, iconOnly, button );
		return button;
	}

	/**
	 * The "disabledIcon" value must be an ImageIcon or null, or the cast fails; CommandStruct
	 * actions also get styling chosen by their name.
	 */
	private void configureButton(Action command, boolean iconOnly,
			AbstractButton button) {
		if(iconOnly) button.setText(null);
		button.setDisabledIcon((ImageIcon) command.getValue( "disabledIcon" ) );
		button.setMargin(new Insets(2,2,2,2));
		if(command instanceof CommandStruct)
			BridevikUtils.customButton( button, ((CommandStruct) command).name );
	}

	/**
	 * Menu items copy the action's "disabledIcon" so a disabled command shows its greyed icon.
	 */
	private JMenuItem makeMenuItem( Action command ) {
		JMenuItem menu = new JMenuItem( command );
		menu.setDisabledIcon((ImageIcon) command.getValue( "disabledIcon" ));
		return menu;
	}

	private JRadioButtonMenuItem makeRadioMenuItem( Action command ) {
		JRadioButtonMenuItem menu = new JRadioButtonMenuItem( command );
		menu.setDisabledIcon((ImageIcon) command.getValue( "disabledIcon" ));
		return menu;
	}

	public void updateState() {
		// The toolbar is switched first, then the controls are synced. These calls need assembleUI
		// to have run, since the filter, enhancement and drop shadow controls are dereferenced
		// without null checks.
		updateToolbar( selectState());

		/* Update the fade slider then the preset faders. */
		if( fadeSlider0 != null && editor.hasActiveItems()) {
			fadeSlider0.updateState( editor.getAsPictureArray());
			
			for( Iterator i = faders.iterator(); i.hasNext(); )
				((PresetFader) i.next()).updateState( editor.getSinglePicture());
		}

		if( fadeSlider1 != null && editor.hasActiveItems()) {
			fadeSlider1.updateState( editor.getAsPictureArray());
			
			for( Iterator i = faders.iterator(); i.hasNext(); )
				((PresetFader) i.next()).updateState( editor.getSinglePicture());
		}

		// Filter buttons change only when a single picture is selected and the editor is handling
		// events.
		if( editor.hasActiveItems() && editor.isEventHandler() && editor.getSinglePicture() != null) {
			int	filterType = editor.getSinglePicture().getFilterType();
			colorButton.setSelected( filterType == 1 );
			sepiaButton.setSelected( filterType == 3 );
			bwButton.setSelected( filterType == 2 );
		}

		// Runs on every update, even with no active items, and receives the editor's current
		// picture array.
		imageEnhancement.updateState( editor.getAsPictureArray());

		// updateState dropShadow button state so it can be toggled
		// on or off
		
		if (dropShadowButton.getAction().getValue("ActionCommandKey").equals("dropShadowRemove")) {
			dropShadowButton.setSelected(true);
		}
		else {
			dropShadowButton.setSelected(false);
		}
		dropShadowButton.setVisible(!editor.hasText());
		
	}

	/**
	 * Picks a state from the selection. Homogeneous pictures with an image give IMAGE, homogeneous
	 * text gives TEXT, and any other page selection gives COMMON. With no page items, a background
	 * gives PAGE_BACKGROUND, otherwise NO_ITEMS. Example: a picture plus a text box is not
	 * homogeneous, so COMMON.
	 */
	private synchronized int selectState() {
		int result = -1;
		if( editor.hasPageItems()) {
			if( editor.hasHomogeneousItems()) {
				if( editor.hasPictures() && editor.hasImage()){
					result = IMAGE_ITEMS_STATE;
				} else
					if(editor.hasText()){
						result = TEXT_ITEMS_STATE;
					} else {
						result = COMMON_ITEMS_STATE;
					}
			} else {
				result = COMMON_ITEMS_STATE;
			}
		} else
			if( editor.hasBackground()) {
				result = PAGE_BACKGROUND_STATE;
			} else{
				result = NO_ITEMS_STATE;
			}
		return result;
	}

	private synchronized void updateToolbar( int state ) {
		// Rebuilds only on a state change. IMAGE adds the common then image lists, TEXT adds
		// common then text, and PAGE_BACKGROUND adds only the short image list.
		if( currentState != state && state != -1) {
			editor.window.getUIContext().getDesktop().resetToolbar();
			toolbar.removeAll();
			switch( state ) {
			case PAGE_BACKGROUND_STATE:
				for( Component c : shortImageControls)
					toolbar.add( c );
				break;
			case COMMON_ITEMS_STATE:
				for( Component c : commonControls)
					toolbar.add( c );
				break;
			case IMAGE_ITEMS_STATE:
				for( Component c : commonControls)
					toolbar.add( c );
				for( Component c : imageControls)
					toolbar.add( c );
				break;
				case TEXT_ITEMS_STATE:
					for( Component c : commonControls)
						toolbar.add( c );
					for( Component c : textControls)
						toolbar.add( c );
					break;
					
			}
			// The toolbar is handed back even when it is empty, which happens for NO_ITEMS_STATE.
			editor.window.getUIContext().getDesktop().setToolbar( toolbar );
			currentState = state;
		}
	}

	public void showUI() {
		// A repeated showUI while visible does no work; use updateState to refresh an open UI.
		if( visible == false )
			updateState();
		visible = true;
	}

	public void hideUI() {
		editor.window.getUIContext().getDesktop().resetToolbar();
		// Resetting the state forces a rebuild on the next show. Example: hide with an image
		// selected, show again with the same image, and NO_ITEMS differs from IMAGE, so the
		// toolbar is refilled.
		currentState = NO_ITEMS_STATE;
		visible = false;
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * Maps all four corners of the page through localToGlobal and into layered pane coordinates
	 * and returns their union. The result still covers the page when the local-to-global mapping
	 * is not axis-aligned. Example: a 100x50 page maps corners (0,0), (0,50), (100,0) and
	 * (100,50).
	 */
	private Rectangle getScreenBoundingBox( EditorPage container ) {
		Dimension size = container.getSize();
		Point p = new Point( container.localToGlobal( new Point( 0, 0 )));
		p = SwingUtilities.convertPoint( container, p, editor.window.getUIContext().getLayeredPane());
		Rectangle r = new Rectangle( p );

		p = new Point( container.localToGlobal( new Point( 0, size.height )));
		p = SwingUtilities.convertPoint( container, p, editor.window.getUIContext().getLayeredPane());
		r.add( p );

		p = new Point( container.localToGlobal( new Point( size.width, 0 )));
		p = SwingUtilities.convertPoint( container, p, editor.window.getUIContext().getLayeredPane());
		r.add( p );

		p = new Point( container.localToGlobal( new Point( size.width, size.height )));
		p = SwingUtilities.convertPoint( container, p, editor.window.getUIContext().getLayeredPane());
		r.add( p );

		return r;
	}

	/**
	 * Exclusive radio menu items keyed by the action command of the Action that created them.
	 */
	class RadioButtonGroup extends ButtonGroup {
		HashMap buttons;

		RadioButtonGroup() {
			buttons = new HashMap();
		}

		void addMenuItem( Action command ) {
			JRadioButtonMenuItem rbmi = makeRadioMenuItem( command );
			add( rbmi );
			buttons.put( command.getValue( command.ACTION_COMMAND_KEY ), rbmi );
		}

		/**
		 * An unknown action command is ignored and leaves the selection as it was.
		 */
		void setSelected( String actionCommand ) {
			AbstractButton button = (AbstractButton) buttons.get( actionCommand );
			if( button != null )
				button.setSelected( true );
		}

		HashMap getButtons() {
			return buttons;
		}
		
	}

	/**
	 * Radio group for the six fade presets (0, 33, 50, 66, 75 and other), built once for each
	 * menu.
	 */
	class PresetFader extends RadioButtonGroup {
		HashMap commands;
		PresetFader() {
			super();
			commands = new HashMap();
		}

		/**
		 * Each preset key must be in the map, because a null Action fails in makeRadioMenuItem.
		 * Each key is removed so the caller does not also make a plain item for it.
		 */
		void init( HashMap localCommands ) {
			Action a = (Action) localCommands.get( "filterFade0" );
			addMenuItem( a );
			commands.put( "filterFade0", a );
			localCommands.remove( "filterFade0");
			
			a = (Action) localCommands.get( "filterFade33" );
			addMenuItem( a );
			commands.put( "filterFade33", a );
			localCommands.remove( "filterFade33");

			a = (Action) localCommands.get( "filterFade50" );
			addMenuItem( a );
			commands.put( "filterFade50", a );
			localCommands.remove( "filterFade50");

			a = (Action) localCommands.get( "filterFade66" );
			addMenuItem( a );
			commands.put( "filterFade66", a );
			localCommands.remove( "filterFade66");

			a = (Action) localCommands.get( "filterFade75" );
			addMenuItem( a );
			commands.put( "filterFade75", a );
			localCommands.remove( "filterFade75");
			
			a = (Action) localCommands.get( "filterFadeOther" );
			addMenuItem( a );
			commands.put( "filterFadeOther", a );
			localCommands.remove( "filterFadeOther");
			
		}

		/**
		 * HashMap order is unspecified. Each non-matching preset selects "filterFadeOther", and
		 * the first match selects its own item and stops. Fade 50 ends on the 50 item; fade 40 has
		 * no match, so "other" stays selected. Every preset Action needs an Integer "fadeValue".
		 */
		void setSelected( int selectedValue ) {
			for( Iterator i = commands.values().iterator(); i.hasNext(); ) {
				Action a = (Action) i.next();
				int fadeValue = ((Integer) a.getValue( "fadeValue" )).intValue();
				if( fadeValue != selectedValue ) {
					AbstractButton b = (AbstractButton) buttons.get( "filterFadeOther" );
					b.setSelected( true );
					continue;
				} else {
					AbstractButton b = (AbstractButton) buttons.get( a.getValue( a.ACTION_COMMAND_KEY ));
					if( b != null ) {
						b.setSelected( true );
						break;
					}
				}
			}
		}

		public void updateState( PictureImage picture ) {
			// A null picture or a default placeholder counts as unfaded, so the preset with
			// fadeValue 0 is selected.
			if( picture != null && (picture != null && !picture.isDefaultPlaceHolder())) {
				ImageColorOpsVector ops = picture.getColorOps();
				if( ops != null && ops.getImageOp( "FadeOp" ) != null ) {
					setSelected( new Integer( ((FadeOp) ops.getImageOp( "FadeOp" )).GetFade()).intValue());
				} else {
					setSelected( 0 );
				}
			} else {
				setSelected( 0 );
			}
		}
	}

	public PictureEditor getEditor() {
		return editor;
	}
}
