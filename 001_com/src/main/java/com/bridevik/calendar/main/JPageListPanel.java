/*
 * Shows a single-row, horizontally scrolling list of page thumbnails with their names, built from
 * a PageItem array by insertPages. Each list index maps to a PageItem whose value is the page key
 * the WindowFrame uses to produce thumbnails. The panel listens to the WindowFrame for
 * "pageupdatetn" changes to refresh a thumbnail. It reports user selection through a
 * "PageListPanelSelectionChanged" property change. insertPages must run before the list accessors,
 * since fPageList and fLabelInfo start null.
 */
package com.bridevik.calendar.main;

import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.bridevik.framework.main.TransparentBackground;
import com.bridevik.framework.utils.GeometricTransforms;
import com.bridevik.imaging.ImageUtils3;
import com.bridevik.imaging.Imaging;
import com.bridevik.laf.TransparencyLevel;
import com.bridevik.porting.Porting;
import com.bridevik.swing.VerticalItems.VTextIcon;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class JPageListPanel extends TransparentBackground implements PropertyChangeListener
{
	public static final String kUpdatePageTN = "pageupdatetn";
	public static final int kPageIconSize = 212;
	public static final int kDispalaySize = 72;

	WindowFrame windowFrame;
	PageItem[] fLabelInfo = null;

	JList fPageList;
	/**
	 * A negative value means there is no earlier selection; -99 marks the state before any list
	 * exists.
	 */
	int fOldSelection = -99;

	boolean fixedCellWidth = true;

	public JPageListPanel(WindowFrame windowFrame, boolean fixedCellWidth)
	{
		this.windowFrame = windowFrame;
		setLayout(new BorderLayout(0, 0));
		setOpaque(false);

		this.fixedCellWidth = fixedCellWidth;
		windowFrame.addPropertyChangeListener(this);
	}

	/**
	 * Width is fixed at kDispalaySize and the height follows the ratio with integer division; for
	 * a 4x3 ratio, 3*72/4 gives a 72x54 white image. A zero ratio width throws
	 * ArithmeticException.
	 */
	public static BufferedImage getEmptyPageImage(Dimension ratio)
	{
		int w = kDispalaySize;
		int h = ratio.height * kDispalaySize / ratio.width;
		BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D big = bi.createGraphics();
		big.setBackground(Color.white);
		big.fillRect(0, 0, w, h);
		big.setColor(Color.black);

		// Width and height are reduced by one so the black border stays inside the image.
		big.drawRect(0, 0, w - 1, h - 1);

		return bi;
	}

	public void insertPages(PageItem[] labels)
	{
		insertPages(labels, TransparencyLevel.NO_TRANSPARENCY);
	}

	public void insertPages(PageItem[] labels, TransparencyLevel transparencyLevel)
	{
		// The previous selection is carried over and clamped to the new length; for example, index
		// 5 with 3 labels selects 2, and no previous list (-1) selects 0.
		int index = -1;
		if (fPageList != null)
			index = fPageList.getSelectedIndex();

		fLabelInfo = labels;
		// Each call builds a new JList and scroll pane, so listeners on the old list are dropped
		// with it.
		removeAll();

		fPageList = JFactory.newJList(labels);
		fPageList.setSelectedIndex(Math.max(0, Math.min(labels.length - 1, index)));

		fPageList.setOpaque(true);
		fPageList.setBackground(Porting.getPortingUI().getUISettings().getColorWithTransparency(BridevikUtils.getUISettings().getPanelBGColor(), transparencyLevel));
		fPageList.setBorder(BorderFactory.createLineBorder(BridevikUtils.getUISettings().getPanelBGColor()));

		fPageList.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				listSelectionChanged(e);
			}
		});

		fPageList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		fPageList.setLayoutOrientation(JList.HORIZONTAL_WRAP);
		fPageList.setVisibleRowCount(1);

		// Both modes use 98-pixel-high cells; only the width differs, 84 versus 168.
		if (fixedCellWidth)
		{
			fPageList.setFixedCellHeight(98);
			fPageList.setFixedCellWidth(84);
			fPageList.setPrototypeCellValue(null);
		}
		else
		{
			fPageList.setFixedCellHeight(98);
			fPageList.setFixedCellWidth(168);
			fPageList.setPrototypeCellValue(null);
		}

		fPageList.setCellRenderer(new ListCellRenderer()
		{

			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
			{
				PageItem info = (PageItem) value;

				// PageItem.getImage asks the WindowFrame for the thumbnail on every call, so each
				// render pulls a current image.
				BufferedImage image = info.getImage();
				if (image == null)
				{
					// This fallback asks for a thumbnail by list index, not by page value.
					image = windowFrame.getPageThumbnail(index);
					image = info.getOldImage() == null ? image : info.getOldImage();

					info.setImage(image);
				}

				try
				{
					// Fixed-width cells scale to 56; wide cells fit the image into 144x72 while
					// keeping its aspect ratio. If scaling throws, the error is logged and the
					// unscaled image is used.
					if (fixedCellWidth)
					{
						image = Imaging.scaleImage(image, 56);
						info.setImage(image);
					}
					else
					{
						Dimension imageSize = new Dimension(image.getWidth(), image.getHeight());
						Dimension d = GeometricTransforms.getRatioSize(imageSize, new Dimension(144, 72));
						image = Imaging.scaleImage(image, d);
						info.setImage(image);
					}

				}
				catch (Exception e)
				{
					Debug.debug(e);
				}
				ImageIcon icon = new ImageIcon(image);
				JLabel label = new JLabel(icon);
				Porting.getPorting().reconfigureFont(label);

				// FIXME: Employ a better approach to scale the text
				Font f = label.getFont();
				label.setFont(new Font(f.getName(), f.getStyle(), 7));

				VTextIcon vtext = new VTextIcon(label, " " + info.getName(), 2);
				JLabel textIcon = new JLabel(vtext);
				textIcon.setVerticalAlignment(JLabel.BOTTOM);
				textIcon.setHorizontalAlignment(JLabel.RIGHT);
				textIcon.setForeground(BridevikUtils.getUISettings().getPanelFGColor());

				final JComponent finResult = new JPanel();
				finResult.setLayout(new BorderLayout(0, 0));
				// The name's text icon fills the centre and the thumbnail sits on the east side of
				// the cell.
				finResult.add(textIcon, BorderLayout.CENTER);
				finResult.add(label, BorderLayout.EAST);

				// Unselected cells get the same 2-pixel padding as selected ones, so the content
				// does not shift when the highlight appears.
				if (isSelected)
					finResult.setBorder(new CompoundBorder(BridevikUtils.getUISettings().getHighlightBorder(), BorderFactory.createEmptyBorder(2, 2, 2, 2)));
				else
					finResult.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

				finResult.setEnabled(list.isEnabled());

				textIcon.setOpaque(true);

				return finResult;
			}
		});

		JScrollPane scrollingList = new JScrollPane(fPageList);
		scrollingList.setOpaque(false);
		scrollingList.setBackground(BridevikUtils.getUISettings().getPanelBGColor());

		scrollingList.getViewport().setOpaque(false);
		scrollingList.setBorder(null);

		add(scrollingList, BorderLayout.CENTER);
		// With no vertical scrollbar and a visible row count of 1, pages extend sideways only.
		scrollingList.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		scrollingList.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

		// Syncing this here makes the first selection event report the restored selection as its
		// old value.
		fOldSelection = fPageList.getSelectedIndex();

		invalidate();
		validate();
		revalidate();
	}

	class SolidJComponent extends JComponent
	{

		Color bgColor;

		public SolidJComponent(Color bg)
		{
			super();
			bgColor = bg;
		}

		@Override
		protected void paintComponent(Graphics g)
		{
			g.setColor(bgColor);
			Dimension size = getSize();
			g.fillRect(0, 0, size.width, size.height);
		}
	}

	public int ellemntCount()
	{
		// Returns 0 before insertPages has run.
		return fLabelInfo == null ? 0 : fLabelInfo.length;
	}

	public int getIndex(int value)
	{
		// Linear search that returns the first matching index, or -1 when no page has that value.
		for (int i = 0; i < fLabelInfo.length; i++)
			if (fLabelInfo[i].getValue() == value)
				return i;
		return -1;
	}

	public int getValue(int index)
	{
		// The index is clamped; -1 reads page 0, and 10 in a 4-page list reads page 3. An empty
		// array throws.
		return fLabelInfo[Math.max(0, Math.min(index, fLabelInfo.length - 1))].getValue();
	}

	public int getValue()
	{
		// With no selection, the index -1 clamps to the first page.
		return getValue(fPageList.getSelectedIndex());
	}

	public void setValue(int index)
	{
		fOldSelection = fPageList.getSelectedIndex();
		fPageList.setSelectedIndex(index + 1);
		fPageList.ensureIndexIsVisible(index);
	}

	public void setName(int index, String text)
	{
		fLabelInfo[index].setName(text);
	}

	public String getName(int index)
	{
		return fLabelInfo[index].getName();
	}

	public void invalidateImage(int index)
	{
		fLabelInfo[index].setImage(null);
	}

	public void setImage(int index, Icon icon)
	{
		// Icons that are not ImageIcon are ignored.
		if (!(icon instanceof ImageIcon))
			return;
		BufferedImage image = ImageUtils3.imageToBufferdImage(((ImageIcon) icon).getImage());
		setImage(image, index);
	}

	public BufferedImage getImage(int index)
	{
		return fLabelInfo[index].getImage();
	}

	public void setImage(BufferedImage image, int index)
	{
		fLabelInfo[index].setImage(image);

		fPageList.validate();
		// The repaint is queued on the event thread, after the current work finishes.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				fPageList.repaint();
			}
		});
	}

	public void listSelectionChanged(ListSelectionEvent e)
	{
		// Only the final event of a selection gesture is handled.
		if (!e.getValueIsAdjusting())
		{

			// The old page value is -1 when there was no earlier selection.
			int oldV = fOldSelection < 0 ? -1 : fLabelInfo[fOldSelection].getValue();
			int newV = fPageList.getSelectedIndex() == 0 ? -1 : fLabelInfo[fPageList.getSelectedIndex()].getValue();

			fOldSelection = fPageList.getSelectedIndex();

			// Listeners get the previous page value as the old value and -999 as the new value, so
			// the current page must be read through getValue.
			firePropertyChange("PageListPanelSelectionChanged", oldV, -999);
		}

	}

	public Vector<String> getPrototypeValues()
	{
		Vector<String> v = new Vector<String>();
		// Each name is padded with one space on both sides.
		for (int i = 0; i < fLabelInfo.length; i++)
			v.add(" " + getName(i) + " ");

		return v;
	}

	/**
	 * Pairs a display name with a page value; the value is the key passed to the WindowFrame for
	 * thumbnails.
	 */
	public static class PageItem
	{
		String name;
		BufferedImage image;
		BufferedImage oldImage;

		int value;
		WindowFrame windowFrame;

		public PageItem(WindowFrame wf, String s, BufferedImage img, int v)
		{
			name = s;
			image = img;
			this.value = v;
			this.windowFrame = wf;
		}

		public String getName()
		{
			return name;
		}

		public void setName(String s)
		{
			name = s;
		}

		public BufferedImage getOldImage()
		{
			return getImage();
		}

		public BufferedImage getImage()
		{
			return windowFrame.getPageThumbnail(value);
		}

		public void setImage(BufferedImage img)
		{
		}

		public int getValue()
		{
			return value;
		}

	}

	public JList getPageList()
	{
		return fPageList;
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		// The property name is matched ignoring case; the new value is a page index, clamped to
		// the last item before that item's image is reset.
		if (evt.getPropertyName().equalsIgnoreCase(kUpdatePageTN))
		{
			invalidateImage(Math.min(((Integer) evt.getNewValue()).intValue(), fLabelInfo.length - 1));
			repaint();
		}
	}

	public void setSelected(int index)
	{
		fPageList.setSelectedIndex(index);
	}

	public int getSelected()
	{
		return fPageList.getSelectedIndex();
	}

	public int getPageCount()
	{
		// Matches the length of the array given to the last insertPages.
		return fPageList.getModel().getSize();
	}
}
