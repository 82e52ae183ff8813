/*
 * Compares the book's current product with a newly chosen one, to tell a wizard view what the
 * change would alter or lose. The caller must set both products and a callback before use. display
 * shows the view picked from the UI settings, and finish notifies the callback. The page checks
 * also read the regular page count from the main window's book editor.
 */
package com.bridevik.photobook.wizard;

import com.bridevik.framework.dialogs.BaseWizard;
import com.bridevik.photobook.dao.ProductFamilyDAO;
import com.bridevik.photobook.domain.BookProduct;
import com.bridevik.photobook.domain.CoverType;
import com.bridevik.photobook.domain.ProductFamily;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.WizardCallback;

public class ChangeBookWizard extends EasyBookWizard{
	private BookProduct bookProduct;
	private WizardCallback callback;
	/**
	 * Only stored and returned here; nothing in this class computes it.
	 */
	private int pagesToRemove = 0;
	private BookProduct newBookProduct;
	private BaseWizard view;
	private MainWindow window=null;

	public ChangeBookWizard(MainWindow window) {
		super(window);
		this.window=window;
		// The UI settings decide which of the two view classes is built; both receive this wizard.
		if (BridevikUtils.getUISettings().bUseDefaultWizard())
		{
			this.view = new ChangeBookWizardView(window,this,false);
		}else
		{
			this.view = new KodakChangeBookWizardView(window, this, false);
		}
	}

	public void display(){

		view.show();

	}

	public void finish(){
	
		
		// Throws NullPointerException if setCallback was not called first.
		callback.wizardFinished();

	}

	public boolean isSimplexDuplexChanged() {
		// True when one product is single-side and the other is not.
		return bookProduct.isSingleSidePagesBook() != newBookProduct.isSingleSidePagesBook();
	}
	
	public boolean isSizeChanged() {
		// A change in either displayed dimension counts as a size change.
		return bookProduct.getDisplayedWidth() !=  newBookProduct.getDisplayedWidth() ||
				   bookProduct.getDisplayedHeight() != newBookProduct.getDisplayedHeight();
	}

	public boolean isCoverChanged() {
		return !bookProduct.getCoverType().equals(newBookProduct.getCoverType());
	}

	public boolean isSpineChanged() {
		return !bookProduct.getSpine().equals(newBookProduct.getSpine());
	}
	
	public boolean isPageNumberChanged() {
		return bookProduct.getMaxPages() != newBookProduct.getMaxPages();
	}
	
	/**
	 * When only one product has a family, the missing one is looked up and stored on that product,
	 * and the result is true even if the lookup finds the same name. When both are null the result
	 * is false.
	 */
	public boolean isFamilyChanged() {
		boolean bRetVal = false;
		if ( bookProduct.getProductFamily() != null && newBookProduct.getProductFamily() != null ) {
			bRetVal = !bookProduct.getProductFamily().equalsIgnoreCase(newBookProduct.getProductFamily());
		} else if ( bookProduct.getProductFamily() == null && newBookProduct.getProductFamily() != null ) {
			fillProductFamily (bookProduct);
			bRetVal = true;
		} else if ( bookProduct.getProductFamily() != null && newBookProduct.getProductFamily() == null ) {
			fillProductFamily (newBookProduct);
			bRetVal = true;
		}
		
		return bRetVal;
	}
	
	private void fillProductFamily (BookProduct product) {
		
		ProductFamilyDAO productFamilyDao = new ProductFamilyDAO();
		// When no families are defined nothing is set, so the product's family stays null.
		if ( productFamilyDao.isFamilyDefined() ) {
			ProductFamily family = productFamilyDao.getFamilyForProduct(product);
			product.setProductFamily(family.getName());
		}
	}
	public boolean isNumberOfPagesValid() {
		// With 22 regular pages and a new maximum of 20 this is false.
		return window.getUIContext().getBookEditor().getRegularPages().size() <=  getNewBookProduct().getMaxPages();
	}

	public boolean isCoverLosingContent () {
		
		// && binds tighter than ||, so this is true when a custom cover becomes non-custom, or
		// whenever the current cover's material is template, whatever the new product is.
		return bookProduct.getCoverType().getType() == CoverType.COVER_TYPE_CUSTOM && newBookProduct.getCoverType().getType() != CoverType.COVER_TYPE_CUSTOM  ||
			   bookProduct.getCoverType().getMaterial() == CoverType.COVER_MATERIAL_TEMPLATE;
	}
	
	public boolean isSpineLosingContent () {

		boolean isLosing = false;
		// Content is lost only when an editable spine becomes non-editable.
		if ( bookProduct.getSpine().isEditable() ) {
			if ( !newBookProduct.getSpine().isEditable() ) {
				isLosing = true;
			}
		}
		return isLosing;
	}
	
	public int getAdditionalPages () {
		
		// Positive when the book falls short of the new minimum: a minimum of 20 with 16 pages
		// gives 4. Zero or negative means no pages need adding.
		return getNewBookProduct().getMinPages() - window.getUIContext().getBookEditor().getRegularPages().size();		
	}
	
	boolean hasWarnings () {
		// Any one of the four conditions is enough to warn.
		return !isNumberOfPagesValid() || (getAdditionalPages() > 0)                ||
				isCoverLosingContent ()    || isSpineLosingContent();
	}
	
	public void setCallback(WizardCallback callback) {
		this.callback = callback;
	}

	public BookProduct getBookProduct() {
		return bookProduct;
	}

	public void setBookProduct(BookProduct bookProduct) {
		this.bookProduct = bookProduct;
	}

	public BookProduct getNewBookProduct() {
		return newBookProduct;
	}

	public void setNewBookProduct(BookProduct newBookProduct) {
		this.newBookProduct = newBookProduct;
	}

	public int getPagesToRemove() {
		return pagesToRemove;
	}

	public void setPagesToRemove(int pagesToRemove) {
		this.pagesToRemove = pagesToRemove;
	}

}
