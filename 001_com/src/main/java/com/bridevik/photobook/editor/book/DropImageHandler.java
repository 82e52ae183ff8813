/*
 * Builds and shows the popup for an image file or clip art dropped on an editor page. It can offer
 * the image as a single-page or spread background, as an overlay on an existing picture
 * background, as a layout picture or as a freely placed picture. Which items appear depends on the
 * page number, spine editing rights, the book type, the page's layout lock and whether the file
 * lies in the background thumbnail folder. Each item first makes sure the needed file is local,
 * prompting a download dialog when it is not, and then fires an event through a page command.
 */
package com.bridevik.photobook.editor.book;

import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.imaging.ImageMetadata;
import com.bridevik.photobook.command.PageAddDraggedImageCommand;
import com.bridevik.photobook.command.event.DraggedImageAddEvent;
import com.bridevik.photobook.command.event.PageSetBackgroundEvent;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.dao.PageBackgroundDAO;
import com.bridevik.photobook.domain.PageBackground;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.dialog.RemoteContentDialog;
import com.bridevik.swing.glassPanes.PictureGlassPane;
import com.bridevik.swing.imagebrowse.ClipArt;
import com.bridevik.utils.BridevikUtils;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class DropImageHandler
{
	private File imageFile = null;
	private EditorPage page = null;
	private Point dropLocation = null;
	/**
	 * Created once per handler; formatPopup and handleDrop add items to it rather than replacing
	 * it.
	 */
	JPopupMenu popup = new JPopupMenu();
	MainWindow window = null;
	boolean clipArtDrop = false;

	public DropImageHandler(ClipArt clipArt, EditorPage page, Point dropLocation)
	{
		this(clipArt.getCaFile(), page, dropLocation);
		clipArtDrop = true;
	}

	public DropImageHandler(File imageFile, EditorPage page, Point dropLocation)
	{
		if (!(imageFile instanceof RotatedFile))
		{
			// Files not already rotated are wrapped with the rotation read from their image
			// metadata, so the clip art constructor's file gets the same treatment.
			this.imageFile = new RotatedFile(imageFile, ImageMetadata.getRotation(imageFile));
		}
		else
		{
			this.imageFile = imageFile;
		}
		this.page = page;
		this.dropLocation = dropLocation;
		this.window = page.getWindow();
	}

	public void handleDrop()
	{
		formatPopup();

		int pageNum = page.getPage().getNumber();
		// Page numbers 0 and 1000 are treated as cover pages and 1005 as the spine.
		boolean coverPage = (pageNum == 0 || pageNum == 1000);
		boolean isSpine = (pageNum == 1005);

		// On cover pages the single-page background item requires the book's spine to allow
		// editing; every other page always offers it.
		if (!coverPage || (coverPage && window.getBook().getSpine().isEditingAllowed()))
		{
			popup.add(JFactory.newJMenuItem(Messages.getString("PAGE_SINGLE"), new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					boolean proceed = handleBackgroundLocation();

					if (proceed)
					{
						PageSetBackgroundEvent pe = new PageSetBackgroundEvent(page, loadPictureBackground(imageFile), false, false);
						window.getCommandContext().getPageAddBackgroundCommand().actionPerformed(pe);
					}
				}
			}));
		}

		if (canBeSpread(page))
		{
			popup.add(JFactory.newJMenuItem(Messages.getString("PAGE_SPREAD"), new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					boolean proceed = handleBackgroundLocation();

					if (proceed)
					{
						PageSetBackgroundEvent pe = new PageSetBackgroundEvent(page, loadPictureBackground(imageFile), true, false);
						window.getCommandContext().getPageAddBackgroundCommand().actionPerformed(pe);
					}
				}
			}));
		}

		if (page.getPictureBackground() != null)
		{
			popup.add(JFactory.newJMenuItem(Messages.getString("BACKGROUND_OVERLAY"), new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					boolean proceed = handleBackgroundLocation();

					if (proceed)
					{
						// An overlay keeps the page's current spread setting and passes true as
						// the last flag, unlike the two plain background items.
						PageSetBackgroundEvent pe = new PageSetBackgroundEvent(page, loadPictureBackground(imageFile), page.isSpread(), true);
						window.getCommandContext().getPageAddBackgroundCommand().actionPerformed(pe);
					}
				}
			}));
		}

		popup.addSeparator();

		if (!page.getPage().isLayoutLocked())
		{
			// Picture items are hidden for background thumbnails and for any layout-locked page.
			if (!isBackgroundThumbnail(imageFile))
			{
				// The layout-picture item is left out for clip art and for the spine page.
				if (!clipArtDrop && !isSpine)
					popup.add(JFactory.newJMenuItem(Messages.getString("PICTURE_LAYOUT"), new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							boolean proceed = handleImageLocation();
							if (proceed)
							{
								DraggedImageAddEvent pe = new DraggedImageAddEvent(page, imageFile, "layoutPicture", new Point(0, 0));
								window.getCommandContext().getPageAddDraggedImageCommand().actionPerformed(pe);
							}
						}
					}));
				popup.add(JFactory.newJMenuItem(Messages.getString("PICTURE_ADD"), new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						boolean proceed = handleImageLocation();

						if (proceed)
						{
							// The placement point is the drop point plus the glass pane's default
							// mouse offset for arguments 72 and 72. It is converted from the book
							// editor view into page coordinates and then into the page's local
							// coordinates.
							Point offset = PictureGlassPane.getDefaultMouseOffset(72, 72);
							Point nLocation = new Point(dropLocation.x + offset.x, dropLocation.y + offset.y);
							nLocation = SwingUtilities.convertPoint(window.getUIContext().getBookEditor().getView(), nLocation.x, nLocation.y, page);
							nLocation = page.globalTolocal(nLocation);
							DraggedImageAddEvent pe = new DraggedImageAddEvent(page, imageFile, clipArtDrop ? "addClipart" : "addPicture", nLocation);
							PageAddDraggedImageCommand command = new PageAddDraggedImageCommand("", window);
							command.actionPerformed(pe);
						}

					}
				}));
				popup.addSeparator();
			}
		}

		popup.add(JFactory.newJMenuItem(Messages.getString("CANCEL"), new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
			}
		}));

		Point location = new Point(dropLocation);
		// Moves the drop point from the page's parent coordinates into the page's own before
		// placing the menu 8 pixels left and 24 up.
		location.translate(-page.getLocation().x, -page.getLocation().y);
		popup.show(page, location.x - 8, location.y - 24);

	}

	private void formatPopup()
	{
		JPanel panel = JFactory.newJPanel();
		panel.setOpaque(true);
		panel.setLayout(new GridLayout2(0, 1));

		JPanel title = new JPanel();
		title.setLayout(new FlowLayout(FlowLayout.LEFT));
		title.setOpaque(true);
		title.setBorder(new EmptyBorder(0, 0, 0, 0));
		title.setBackground((BridevikUtils.getUISettings()).getRightClickMenuBgColor());
		title.setFont(title.getFont().deriveFont(Font.BOLD));

		JLabel titleLabel = new JLabel(Messages.getString("HOW_TO_DROP"));
		titleLabel.setForeground((BridevikUtils.getUISettings()).getRightClickMenuFgColor());
		title.add(titleLabel);
		panel.add(title);

		popup.add(panel);
	}

	private PageBackground loadPictureBackground(File picture)
	{
		if (picture != null)
		{
			if (isBackgroundThumbnail(picture))
			{
				PageBackgroundDAO dao = new PageBackgroundDAO();
				// A thumbnail is swapped for the background file the DAO maps it to; a null file
				// yields no background at all.
				picture = dao.getBackground(picture);
			}

			PageBackground bkg = new PageBackground();
			bkg.setImage(picture);
			return bkg;
		}
		return null;
	}

	public static boolean isBackgroundThumbnail(File picture)
	{
		// This is a string prefix test on the parent path, so files in subfolders of the thumbnail
		// directory also count.
		return picture.getParent().startsWith(ContentManager.getInstance().getBackgroundsThumbnailDir().toString());
	}

	private boolean handleBackgroundLocation()
	{
		boolean result = true;
		PageBackgroundDAO dao = new PageBackgroundDAO();
		// Only thumbnails whose background is not stored locally open the download dialog; the
		// result is then whatever the dialog reports.
		if (isBackgroundThumbnail(imageFile))
		{
			if (!dao.isLocalBackground(imageFile))
			{
				result = false;
				RemoteContentDialog rcd = new RemoteContentDialog(window.getWindow());
				rcd.setFileName(dao.getBackgroundFilePath(imageFile));
				rcd.show();
				result = rcd.isOkay();
			}

		}
		return result;
	}

	private boolean handleImageLocation()
	{
		boolean result = true;

		// Only missing clip art prompts a download; an ordinary dropped file always returns true
		// here.
		if (clipArtDrop && !imageFile.exists())
		{
			result = false;
			RemoteContentDialog rcd = new RemoteContentDialog(window.getWindow());
			rcd.setFileName(imageFile.getPath());
			rcd.show();
			result = rcd.isOkay();
		}

		return result;
	}

	private boolean canBeSpread(EditorPage page)
	{
		int pageNum = page.getPage().getNumber();
		boolean result = true;

		// Single-sided books allow spreads only on pages 0 and 1000. Otherwise, with a book start
		// of 0, page 1 and the last page cannot be spread, and any other book start allows a
		// spread on every page. Example: book start 0 and page 1 gives false.
		if (window.getBook().getType().isSingleSidePagesBook())
		{
			result = (pageNum == 0 || pageNum == 1000);
		}
		else
		{
			int bookStart = window.getBook().getType().getBookStart();

			if (bookStart == 0)
			{
				result = (pageNum != 1) && !window.getUIContext().getBookEditor().isLastPage(pageNum);
			}
			else
			{
				result = true;
			}
		}
		return result;
	}
}
