/*
 * Runs the "open project" command for a project list: it opens the selected project, or brings its
 * screen forward if it is already open. For a provider that allows only one project while another
 * is open, it switches to that project, asks to close it, and goes on only after OK and a
 * successful close. Opening runs on a SwingWorker: the provider's openProjectItem runs in the
 * background, and done then wires listeners on the event thread and reports to ScreenTracker. The
 * `project` field is the target of every later propertyChange event, and `opening` keeps
 * valueChanged from re-enabling the action while a worker runs.
 */
package com.bridevik.mpc.ui.actions;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.mpc.main.ScreenTracker;
import com.bridevik.mpc.ui.common.ProjectItemList;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.spi.AbstractProjectItem;
import com.bridevik.spi.ProjectItem;
import com.bridevik.spi.ProjectProviderSPI;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.swingworker.SwingWorker;

public class OpenProjectAction extends AbstractProjectAction implements ListSelectionListener, PropertyChangeListener
{
	/**
	 * Set just before the worker starts and replaced on "saveas"; every property event received by
	 * this action edits whatever project this field holds at that moment.
	 */
	private AbstractProjectItem project = null; 

	/**
	 * True from the start of an open until the worker's done method runs; valueChanged keeps the
	 * action disabled while it is set.
	 */
	private boolean opening = false;

	public OpenProjectAction( ProjectProviderSPI projectProvider, ProjectItemList projectItemList )
	{
		super( projectProvider, projectItemList );
		projectItemList.setOpenProjectCommand( this );
		projectItemList.addListSelectionListener( this );
		// The action starts disabled when the list has no entries or none is selected. After that,
		// valueChanged keeps the state in step with the selection.
		setEnabled( !projectItemList.getData().isEmpty() && projectItemList.getSelectedIndex() != -1 );
	}

	public void actionPerformed( ActionEvent e )
	{
		// The inherited enabled flag is checked so that a call arriving while disabled, during an
		// open or with nothing selected, does nothing.
		if( enabled )
		{
			AbstractProjectItem selected = ( AbstractProjectItem )projectItemList.getSelectedValue();
			// When no provider was given at construction, the selected item's own provider
			// decides; the same rule is repeated wherever a provider is needed.
			ProjectProviderSPI theProjectProvider = ( projectProvider == null ) ? selected.getProjectProvider() : projectProvider;

			// An already open project is only brought forward; the re-check before opening then
			// fails, so nothing is opened.
			if( ScreenTracker.getInstance().isProjectOpen( selected ) )
			{
				ScreenTracker.getInstance().switchScreen( selected );
			}
			else if( !theProjectProvider.allowsMultipleProjects() && ScreenTracker.getInstance().hasProjects( theProjectProvider ) )
			{
				// The first open project of the single-project provider is the one shown and
				// offered for closing.
				ProjectItem pi = ScreenTracker.getInstance().getProjects( theProjectProvider ).get( 0 );
				ScreenTracker.getInstance().switchScreen( pi );

				Object[] options = { Messages.getString( "OK" ), Messages.getString( "CANCEL" ) };
				// The message is formatted with the open project's name, and options[1] (cancel)
				// is the default button.
				int n = SwingTools.showOptionDialog( ApplicationHost.getInstance().getFirstWindow(), MessageFormat.format( Messages.getString( "PROJECT_CLOSE_OPEN" ),pi.getName() ),
						Messages.getString( "CONFIRM_OR_CANCEL" ), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1] );

				// The returned value is the index of the chosen option, so cancel is 1, which
				// equals NO_OPTION. Closing the dialog gives CLOSED_OPTION. On OK the open project
				// is closed, and the selected one is opened below.
				if( n == JOptionPane.NO_OPTION || n == JOptionPane.CLOSED_OPTION || !ScreenTracker.getInstance().closeProject( pi ) )
				{
					return;
				}
			}
			// Checked again because the first branch may have switched to an already open project,
			// and a successful close in the second branch must still fall through to here.
			if( !ScreenTracker.getInstance().isProjectOpen( selected ) )
			{
				// Disabled and flagged before the worker starts, so no further click or selection
				// event can start a second open while this one runs.
				setEnabled( false );
				opening = true;
				project = selected;

				openProject( this );
			}
		}

	}

	private void openProject( final OpenProjectAction action )
	{
		// On success done leaves the indicator alone and calls notifyProjectTracker; only a failed
		// open turns it off here.
		ScreenTracker.getInstance().showProgressIndicator( true );

		new SwingWorker<Void,Void>()
		{
			// Written in doInBackground and read in done, which SwingWorker runs on the event
			// thread after the background work has finished.
			private boolean projectOpened = false;
			protected Void doInBackground() throws Exception
			{
				try
				{
					ProjectProviderSPI theProjectProvider = ( projectProvider == null ) ? project.getProjectProvider() : projectProvider; 
					projectOpened = theProjectProvider.openProjectItem( project );
				}
				catch( Throwable t )
				{
					ApplicationHost.getInstance().getLogger().error( "Failed to open project " + project, t );
				}

				return null;
			}

			protected void done()
			{
				if( projectOpened )
				{
					ProjectProviderSPI theProjectProvider = ( projectProvider == null ) ? project.getProjectProvider() : projectProvider;
					// Storing the provider on the project means later lookups with a null
					// projectProvider resolve to this same provider.
					project.setProjectProvider( theProjectProvider );
					project.addChangeListener( action );
					theProjectProvider.addProjectItemListener( project );
					notifyProjectTracker();
				}
				else
				{
					ScreenTracker.getInstance().showProgressIndicator( false );
				}
				// Both outcomes clear the flag and re-enable the action whatever the list
				// selection is now; the next selection event computes the state again.
				opening = false;
				setEnabled( true );
			}
		}.execute();
	}

	/**
	 * Event names are matched ignoring case, and the new value is read as a String in every
	 * branch. "saveas" fetches the item named by the new value, copies settings into it from the
	 * source and from the current project, then adds it to the list, swaps it in the
	 * ScreenTracker, and makes it the field's target so that later events act on it.
	 */
	public void propertyChange( PropertyChangeEvent evt )
	{
		if( evt.getPropertyName().equalsIgnoreCase( "save" ) )
		{
			project.setName( ( String )evt.getNewValue() );
		}
		else if( evt.getPropertyName().equalsIgnoreCase( "saveas" ) )
		{
			ProjectProviderSPI theProjectProvider = ( projectProvider == null ) ? project.getProjectProvider() : projectProvider;

			AbstractProjectItem saveAsProject = ( AbstractProjectItem )theProjectProvider.retrieveProjectItem( ( String )evt.getNewValue() );

			if( evt.getSource() instanceof AbstractProjectItem )
			{
				saveAsProject.setupItem( ( AbstractProjectItem )evt.getSource() );
			}
			project.setup( saveAsProject );
			saveAsProject.setName( ( String )evt.getNewValue() );
			projectItemList.getData().addElement( saveAsProject );
			ScreenTracker.getInstance().replaceProject( project, saveAsProject );
			project = saveAsProject;
		}
		else if( evt.getPropertyName().equalsIgnoreCase( "description" ) )
		{

			project.setDescription( ( String )evt.getNewValue() );
			ScreenTracker.getInstance().projectChanged( project );
		}
		else if( evt.getPropertyName().equalsIgnoreCase( "family" ) )
		{
			ProjectProviderSPI theProjectProvider = ( projectProvider == null ) ? project.getProjectProvider() : projectProvider;

			AbstractProjectItem oldProject = ( AbstractProjectItem )theProjectProvider.retrieveProjectItem( ( String )evt.getNewValue() );
			theProjectProvider.deleteProjectItem( oldProject, true );
		}
	}

	public void notifyProjectTracker()
	{
		ScreenTracker.getInstance().projectOpened( project );
	}

	public String getDisabledIcon()
	{
		return "openDisabled.png";
	}

	public String getIcon()
	{
		return "openProject.png";
	}

	public String getMouseOverIcon()
	{
		return "openMO.png";
	}

	public String getToolTipText()
	{
		return Messages.getString( "ACTION_OPEN_PROJECT_TOOLTIP" );
	}

	public String getText()
	{
		return Messages.getString( "ACTION_OPEN_PROJECT" );
	}

	/**
	 * The state is recomputed only once the selection has settled. The model is cast to
	 * DefaultListModel, so the list must use one.
	 */
	public void valueChanged( ListSelectionEvent event )
	{
		JList list = ( JList )event.getSource();

		if( !list.getValueIsAdjusting() )
		{
			if( !opening && list.getSelectedIndex() != -1 && !( ( DefaultListModel )list.getModel() ).isEmpty() )
			{
				setEnabled( true );
			}
			else
			{
				setEnabled( false );
			}
		}

	}
}
