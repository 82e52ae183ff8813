/*
 * Decides what happens when a picture border is dropped onto a picture frame on the current page.
 * It compares the dropped border with the frame's existing one, then either applies a border
 * operation at once or shows a popup at the drop point offering replace, replace-outer and add.
 * Every path ends in invokeBorderCommand. That method first makes sure the border's content is
 * local, offering a download dialog if not, and then fires a BorderSetEvent through the window's
 * picture-set-border command. The page used for the popup is read from the page container when the
 * handler is built.
 */
package com.bridevik.photobook.editor.book;

import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.photobook.border.system.HolderBorder;
import com.bridevik.photobook.command.event.BorderSetEvent;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.dialog.RemoteContentDialog;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.swing.dlborders.CompoundsBorder;
import com.bridevik.swing.dlborders.MaskingBorder;
import com.bridevik.swing.dlborders.PictureBorder;
import com.bridevik.swing.dlborders.ShapeBorder;
import com.bridevik.utils.BridevikUtils;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class DropBorderHandler
{
	private PictureImage image = null;
	private Border border = null;
	private MainWindow window = null;
	private EditorPage page = null;
	private Point dropLocation = null;
	private JPopupMenu popup = null;

	public DropBorderHandler(PictureImage image, PictureBorder border, MainWindow window, Point dropLocation)
	{
		super();
		this.image = image;
		this.border = border;
		this.window = window;
		this.dropLocation = dropLocation;
		page = window.getUIContext().getPageContainer().getCurrentPage();
	}

	/**
	 * Only a clip art frame refuses a border; the dropped border itself is not examined.
	 */
	public static boolean accepts(PictureImage frame, PictureBorder drop)
	{
		return !frame.isClipart();
	}

	/**
	 * Returns true when the drop can only replace the frame's border, by computing the opposite
	 * and negating it at the end. With no user border, or with a dropped ShapeBorder, the answer
	 * is false. A masking border on either side gives true. Otherwise a current border with a
	 * shape gives true exactly when the dropped border lacks shape support. Example: shaped frame
	 * border, dropped border without shape support, inner result false, returned true.
	 */
	public static boolean bReplaceOnly(PictureImage frame, PictureBorder drop)
	{
		boolean result = true;

		if (isUserBorder(frame.getBorder()))
		{
			if (drop instanceof ShapeBorder)
			{
				result = true;
			}
			else if (drop instanceof MaskingBorder || ((PictureBorder)frame.getBorder()) instanceof MaskingBorder)
			{
				result = false;
			}
			else
			{
				if (frame.getBorder() instanceof PictureBorder)
				{
					if (((PictureBorder)frame.getBorder()).hasShape())
					{
						result = drop.supportsShapes();
					}
				}
			}
		}

		result = !result;
		return result;
	}

	public void handleDrop()
	{
		// Replace-only drops skip the popup and use operation 2, the same code the popup's replace
		// item sends.
		if (border instanceof PictureBorder && bReplaceOnly(image, (PictureBorder)border))
		{
			invokeBorderCommand(2);
		}
		else if (isUserBorder(image.getBorder()))
		{
			PictureBorder currentBorder = (PictureBorder)image.getBorder();

			if (border instanceof ShapeBorder)
			{
				// A shape dropped on a shaped border gets operation 4 and on an unshaped one
				// operation 1; both codes come only from ShapeBorder drops.
				if (currentBorder instanceof ShapeBorder || currentBorder.hasShape())
				{
					invokeBorderCommand(4);
				}
				else
				{
					invokeBorderCommand(1);
				}
			}
			else
			{
				if (currentBorder instanceof ShapeBorder)
				{
					invokeBorderCommand(0);
				}
				else if (currentBorder instanceof CompoundsBorder && ((CompoundsBorder)currentBorder).isBreakable())
				{
					showPopup(true);
				}
				else
				{
					showPopup(false);
				}
			}
		}
		else
		{
			invokeBorderCommand(((border instanceof ShapeBorder) ? 4 : 2));
		}

	}

	/**
	 * A HolderBorder counts as no border, so frames showing only it take the plain drop path.
	 */
	private static boolean isUserBorder(Border b)
	{
		return (b != null && !(b instanceof HolderBorder));
	}

	private void invokeBorderCommand(int operation)
	{
		boolean proceed = false;

		// If content is not local and the download dialog is not confirmed, no event is sent and
		// the frame keeps its border.
		if (!((PictureBorder)border).isLocalContentAvailable())
			proceed = downloadContent();
		else
			proceed = true;

		if (proceed)
		{
			BorderSetEvent e = new BorderSetEvent(image, (PictureBorder)border, operation);
			window.getCommandContext().getPictureSetBorderCommand().actionPerformed(e);
		}
	}

	private boolean downloadContent()
	{
		boolean result = true;

		RemoteContentDialog rcd = new RemoteContentDialog(window.getWindow());
		rcd.setFilesToDownload(((PictureBorder)border).listRemoteContent());
		rcd.show();
		result = rcd.isOkay();

		return result;
	}

	protected void showReplacePopup()
	{
		showPopup(true, false);
	}

	protected void showPopup(boolean enableOuterOption)
	{
		showPopup(false, enableOuterOption);
	}

	protected void showPopup(boolean bReplaceOnly, boolean enableOuterOption)
	{
		formatPopup();

		popup.add(JFactory.newJMenuItem(Messages.getString("BORDER_REPLACE"), new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				invokeBorderCommand(2);
			}
		}));

		JMenuItem replaceOuter;
		popup.add(replaceOuter = JFactory.newJMenuItem(Messages.getString("BORDER_REPLACE_OUTER"), new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				invokeBorderCommand(3);
			}
		}));
		// Replace-outer needs both a non-replace-only popup and the outer option, so
		// showReplacePopup leaves only the replace item enabled.
		replaceOuter.setEnabled(!bReplaceOnly && enableOuterOption);

		JMenuItem addBorder;
		popup.add(addBorder = JFactory.newJMenuItem(Messages.getString("BORDER_ADD"), new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				invokeBorderCommand(0);
			}
		}));
		addBorder.setEnabled(!bReplaceOnly);

		popup.addSeparator();

		popup.add(JFactory.newJMenuItem(Messages.getString("CANCEL"), new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
			}
		}));

		Point location = new Point(dropLocation);
		// Shifts the drop point from the page's parent coordinates into the page's own, then
		// places the menu 8 pixels left and 24 up.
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

		// A fresh popup is built for each showing, headed by a title row coloured from the
		// right-click menu settings.
		popup = new JPopupMenu();
		popup.add(panel);
	}
}
