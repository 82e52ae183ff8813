package com.bridevik.browser;

/**
 * Placeholder for Mac Tiger. Construction always throws, so its empty overrides never run on a
 * real instance.
 */
public class Mac_10_4_Browser extends com.bridevik.browser.Browser
{

	/**
	 * Callers must catch this and fall back to a non-browser view.
	 */
	public Mac_10_4_Browser(String url) throws Exception {
		throw new Exception("Browser not supported on Mac Tiger");
		
	}

	/* (non-Javadoc)
	 * @see com.bridevik.browser.Browser#handlePrint()
	 */
	@Override
	public void handlePrint() {

	}

	/* (non-Javadoc)
	 * @see com.bridevik.browser.Browser#refresh()
	 */
	@Override
	public void refresh() {

	}

	/* (non-Javadoc)
	 * @see com.bridevik.browser.Browser#back()
	 */
	@Override
	public void back() {

	}

	/* (non-Javadoc)
	 * @see com.bridevik.browser.Browser#load(java.lang.String)
	 */
	@Override
	public void load(String URL) {

	}

	/* (non-Javadoc)
	 * @see com.bridevik.browser.Browser#dispose()
	 */
	@Override
	public void dispose() {

	}

	/* (non-Javadoc)
	 * @see com.bridevik.browser.Browser#getContent()
	 */
	@Override
	public String getContent() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.bridevik.browser.Browser#getViewPageSource()
	 */
	@Override
	public String getViewPageSource() {
		return null;
	}

	@Override
	public void deleteCookies() {
		
	}

}
