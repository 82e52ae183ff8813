package com.bridevik.mpc.ui.common;

import com.bridevik.spi.ProjectProviderSPI;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Entry screen layout: banner at the top, optional buttons on the left, main panel in the center.
 */
public abstract class AbstractProjectEntryScreen extends JPanel
{
	protected ProjectProviderSPI projectProvider = null;

	public AbstractProjectEntryScreen( ProjectProviderSPI projectProvider )
	{
		super();
		this.projectProvider = projectProvider;
		this.setLayout( new BorderLayout( 0, 0 ) );
	}

	/**
	 * Call after construction. This method calls the abstract getters, which subclasses may back
	 * with fields not yet set inside this constructor.
	 */
	public void init()
	{
		JComponent banner = new BannerPanel( getBannerFile(), getBannerTextPLFile(), getBannerTextProductFile(), getNonEnglishProductText() );
		JComponent buttons = getButtonsPanel();
		JComponent main = getMainPanel();
		add( banner, BorderLayout.NORTH );
		// getButtonsPanel may return null to leave the left side empty.
		if( buttons != null )
		{
			add( buttons, BorderLayout.WEST );
		}
		add( main, BorderLayout.CENTER );
		revalidate();
		repaint();
	}

	/**
	 * Product name text drawn on the banner when the name is not English.
	 */
	protected abstract String getNonEnglishProductText();

	/**
	 * Banner graphic file name, photo.
	 */
	protected abstract String getBannerFile();

	/**
	 * Banner Private Label graphic file name.
	 */
	protected abstract String getBannerTextPLFile();

	/**
	 * Banner product name graphic file name.
	 */
	protected abstract String getBannerTextProductFile();

	/**
	 * All content that goes in the center.
	 */
	protected abstract JComponent getMainPanel();

	/**
	 * All left side components (buttons)
	 */
	protected abstract JComponent getButtonsPanel();
}
