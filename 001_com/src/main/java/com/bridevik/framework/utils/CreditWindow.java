/*
 * Builds and immediately shows a credits window on top of SplashWindow. It holds a bold heading, a
 * block of credit lines, an OK button, and the localized splash image drawn behind them at one
 * third opacity. The window is 540 by 400 and is centered on the screen. It closes through
 * closeSplash, either from the OK button or from a mouse click when isClosingAllowed permits.
 */
package com.bridevik.framework.utils;

import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.platform.ApplicationSupport;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

public class CreditWindow extends SplashWindow
{
	/**
	 * Uses the language code en to choose the background image.
	 */
	public static CreditWindow factoryMethod(JFrame parent)
	{
		return factoryMethod(parent, "en");
	}

	public static CreditWindow factoryMethod(JFrame parent, String langCode)
	{
		return new CreditWindow(parent, langCode);
	}

	public CreditWindow(JFrame parent,  String langCode)
	{
		super(parent);
		Container pane = getContentPane();
		pane.setLayout(new BorderLayout(0,0));
		setSize(540,400);

		Font splashFont = new Font("SansSerif", Font.BOLD, 20);
		String str = Messages.getString("MENU_CREDITS") + ": " ;
		FontMetrics fm = getFontMetrics(splashFont);
		int w = fm.stringWidth(str);	        
		JTextArea title = new JTextArea(str);
		title.setForeground(Color.black);
		title.setBackground(Color.white);
		title.setFont(splashFont);
		title.setOpaque(false);
		title.setLocation(66, 85);
		// The heading is sized to its measured text width plus 10 pixels of slack.
		title.setSize(w+10, 200);
		title.setBorder(null);
		title.setEditable(false);

		splashFont = new Font("SansSerif", Font.BOLD, 18);
		str = 	"© Jordan Sample" + "\n\n" +
				"© http://www.vendor.example" + "\n\n" +
				"© http://www.openclipart.org";

		fm = getFontMetrics(splashFont);
		w = fm.stringWidth(str);	        
		JTextArea items = new JTextArea(str);
		items.setForeground(Color.black);
		items.setBackground(Color.white);
		items.setFont(splashFont);
		items.setOpaque(false);
		items.setLocation(96, 150);
		items.setSize(w, 200);
		items.setBorder(new EmptyBorder(0,0,0,0));
		items.setEditable(false);

		
		
		pane.add(title);
		pane.add(items);

		JButton OkButton = JFactory.newJButton(Messages
				.getString("OK"), new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				closeSplash();
			}
		});
		OkButton.setSize(72, 21);
		// (540 - 72) / 2 = 234, which centers the 72-pixel button horizontally in the 540-pixel
		// window.
		OkButton.setLocation(234, 370);
		pane.add(OkButton);


		//set background image
		BufferedImage original = null;

		try
		{
    		// If the image cannot be read, its message is printed and the window is shown without
    		// a background.
    		original = ImageIO.read(ApplicationSupport.getSplashScreenFile(langCode));
		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
		}


		if (original != null)
		{
		int iw = original.getWidth();
		int ih = original.getHeight();

		// An ARGB target keeps an alpha channel, so the translucent drawing below stays
		// see-through.
		BufferedImage trans = new BufferedImage(iw, ih, BufferedImage.TYPE_INT_ARGB);
		// Creates an image with an alpha channel

		Graphics2D g = trans.createGraphics(); // get Graphics2D for the new image
		// Drawing with SRC_OVER at 0.333 onto the fully transparent canvas leaves a copy of the
		// image at one third opacity.
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.333f)); // draw the image partially transparent
		g.drawRenderedImage(original, null); // paint the image with transparent color.


		g.dispose();

        JLabel lbl = JFactory.newJLabel(new ImageIcon(trans));
		lbl.setSize(540,400);
		lbl.setOpaque(false);
		pane.add(lbl, BorderLayout.CENTER);
		}

		addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent me)
			{
				if (isClosingAllowed())
				{
					closeSplash();
				}
			}
		});


		Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle winDim = getBounds();
		// Centers the window; e.g. on a 1920 by 1080 screen, a 540 by 400 window lands at (690,
		// 340).
		setLocation((screenDim.width - winDim.width)/2, (screenDim.height - winDim.height)/2);
		setVisible(true);
		toFront();
		updateSplashScreen();
	}
}
