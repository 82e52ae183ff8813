/*
 * Builds the order metadata for a printed book in two forms: an XML string and a key-value map.
 * Callers must run init with the window, book and editor before either builder. Both builders read
 * the book's product, and getXML also reads the editor's transparency list, project name and book
 * info. Subclasses supply printBook and can override getOutputFormat and getBookInfoData to change
 * what the shared builders emit. Partner, channel and bleed values come from PrivateLabelManager
 * on each call.
 */
package com.bridevik.photobook.output;

import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.framework.utils.UserPrefs;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.editor.book.BookEditor;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.utils.BridevikUtils;

import java.util.Hashtable;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * <p>Title: PrintManager.java</p>
 * <p>Description: Base class for Print managers</p>
 */

public abstract class PrintManager {

  /**
   * Becomes true once init has stored the book and editor; the constructor leaves it false.
   */
  protected boolean init = false;

  protected MainWindow window = null;

  protected Book book = null;

  protected BookEditor bookContainer = null;
  /**
   * Read once when the class loads, so it keeps that first bleed value; getXML and getMetaData
   * call getBleedValue afresh instead of using this constant.
   */
  public static final int kBleed = PrivateLabelManager.getBleedValue();


  public PrintManager(MainWindow mw) {
    this.window = mw;
  }

  /**
   * Must run before getXML or getMetaData, because both dereference book and bookContainer, which
   * stay null until this call.
   */
  public void init(MainWindow mw, Book book, BookEditor bookContainer) {
    this.window = mw;
    this.book = book;
    this.bookContainer = bookContainer;
    this.init = true;
  }


  public abstract void printBook();

  protected String getBookInfoData(){
    return bookContainer.getBookInfoAsXML();
  }

  /**
   * Default value for OutputType in both builders; an override changes that value in the XML and
   * in the map alike.
   */
  protected String getOutputFormat() {
    return "unknown";
  }

  /**
   * Concatenates the parts in order: the declaration, the vendor root wrapper if enabled, the
   * Preferences block, then the vendorJobInfo block and the closing root tag when vendor tags are
   * on. With vendor tags off, the result is the declaration followed by a bare Preferences
   * element.
   */
  public String getXML(final PrintableBook pb){
    final boolean useKodakXmlTags = PrivateLabelManager.useKodakXMLTags();
    String sRetVal = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
    if (useKodakXmlTags){
      sRetVal +=
        "<jobinfo:PDF_xmlFile" +
        " xmlns:jobinfo=\"http://namespace.kdfs.kodak.com/schema/v1/JobInfo\"" +
        " xmlns:kodak=\"http://namespace.kdfs.kodak.com/schema/v1/KodakJobInfoExtension\"" +
        " xmlns=\"http://namespace.kdfs.kodak.com/schema/v1/JobInfo\"" +
        " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">";

    }

    final UserPrefs p = ApplicationEnvironment.getUserPreferences();
    final String sRefId = p.getUserRefrenceID();
    final Number channelID = PrivateLabelManager.getJobChannelID();
    // Trimmed so that a list of only whitespace counts as empty and leaves out the
    // TransparencyPages element.
    final String sTransPages = bookContainer.getTransparencyPagesList().trim();

    // retrieve the project name
    String project = bookContainer.getWindow().getProject().getName();
    // A null name becomes Untitled. Any other name is XML-escaped, so a project called A&B is
    // written as A&amp;B.
    if (project == null)
      project = "Untitled";
    else
    project = StringEscapeUtils.escapeXml(project);

    // ChannelID, RefID and TransparencyPages appear only when their values are present; for
    // example, a null channel drops ChannelID entirely. OrderDate is the clock time in
    // milliseconds when this method runs.
    sRetVal +=
        "<Preferences use_content_not_value=\"true\">" +
        "<Price Type=\"String\">0</Price>" +
        "<PagesInJob Type=\"Integer\">" + pb.getActualPageCount() + "</PagesInJob>" +
        "<AppID Type=\"Integer\">" + 6 + "</AppID>" +
        "<CouponID Type=\"String\">" + PrivateLabelManager.getPartnerID() + "</CouponID>" +
        ((channelID != null) ?
         "<ChannelID Type=\"Integer\">" + channelID.intValue() + "</ChannelID>" : "") +
        "<Project Type=\"String\">" + project + "</Project>" +
        "<PrintType Type=\"String\">Photobook</PrintType>" +
        "<AppVersion Type=\"String\">" + ApplicationEnvironment.getStrVersion() + "</AppVersion>" +
        "<ProductName Type=\"String\">" + book.getProduct().getName() + " </ProductName>" +
        "<PageType Type=\"String\">" + book.getProduct().getProductID() + " </PageType>" +
        "<ProductID Type=\"String\">" + book.getProduct().getProductID() + " </ProductID>" +
        "<PrintType Type=\"String\">Book</PrintType>" +
        "<OutputType Type=\"String\">" + getOutputFormat() + " </OutputType>" +
        "<Bleed Type=\"Integer\">" + PrivateLabelManager.getBleedValue() + "</Bleed>" +
        "<OrderDate Type=\"Long\">" + System.currentTimeMillis() + "</OrderDate>" +
        ((sRefId != null && sRefId.length() > 0) ?
         "<RefID Type=\"String\">" + StringEscapeUtils.escapeXml(sRefId) + " </RefID>" : "") +
        ((sTransPages != null && sTransPages.length() > 0) ?
         "<TransparencyPages Type=\"String\">" + sTransPages + " </TransparencyPages>" : "") +
        "</Preferences>";

    // Repeats the earlier flag check, so the root element is closed only when it was opened above.
    if (useKodakXmlTags){
      sRetVal +=
        "<vendorJobInfo>" +
        "<kodak:ApplicationID>" + 6 + "</kodak:ApplicationID>" +
        "<kodak:ApplicationVersion>" + ApplicationEnvironment.getIntVersion() + "</kodak:ApplicationVersion>" +
        ((channelID != null) ?
         "<kodak:ChannelID>" + channelID.intValue() + "</kodak:ChannelID>" : "") +
        "<kodak:Language>" + ApplicationEnvironment.getLocale().toString() + "</kodak:Language>" +
        "<kodak:PrintType>Photobook</kodak:PrintType>" +
        "<kodak:ProductID>" + book.getProduct().getProductID() + "</kodak:ProductID>" +
        "<kodak:ProductName>" + book.getProduct().getName() + "</kodak:ProductName>" +
        "<kodak:Counters counterType=\"pagesInJob\">" + pb.getActualPageCount() + "</kodak:Counters>";

            // book info
      sRetVal += getBookInfoData();

      sRetVal += "</vendorJobInfo>";
      sRetVal += "</jobinfo:PDF_xmlFile>";
    }
    return sRetVal;
  }


     /**
      * Gathers the job facts into a Hashtable for callers that need keys rather than XML. It then
      * passes the map to BridevikUtils.getNetMetadataMap before returning it, and does not use
      * that call's return value.
      */
     protected Map getMetaData(final PrintableBook pb){
      // A Hashtable rejects null values, so a null partner ID, product name or output format would
      // throw NullPointerException at put.
      final Map _map = new Hashtable();
      _map.put("AppID", new Integer(6));
      _map.put("AppVersion", new Integer(ApplicationEnvironment.getIntVersion()));
      _map.put("PagesInJob", new Integer(pb.getActualPageCount()));
      _map.put("CouponID", PrivateLabelManager.getPartnerID());
      _map.put("product_id", new Integer(book.getProduct().getProductID()));
      _map.put("Price",new Integer(0));

      _map.put("ProductName", book.getProduct().getName() );
      _map.put("software_id", new Integer(6));
      _map.put("PageType", new Integer(book.getProduct().getProductID()));
      _map.put("PrintType", "book");
      _map.put("OutputType", getOutputFormat());
      _map.put("Bleed", PrivateLabelManager.getBleedValue());
      // Checked first because a null cannot go into the Hashtable; without a channel, the
      // job_channel_id key is simply absent.
      final Number  chanalID = PrivateLabelManager.getJobChannelID();
      if (chanalID != null)
        _map.put("job_channel_id",PrivateLabelManager.getJobChannelID());
      BridevikUtils.getNetMetadataMap(_map);
      return _map;
    }
}
