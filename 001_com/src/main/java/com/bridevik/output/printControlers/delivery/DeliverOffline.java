/*
 * Delivers a print order without a network connection by packaging the job files locally.
 * deliverOrder first asks for a contact name and phone in a standalone dialog or as a step of the
 * shared progress dialog, unless anonymous offline ordering is enabled. It then writes those
 * values into the job's info file, announces the package step, calls CreateBrideVikPrintPackage
 * and closes the progress dialog. displayPrintPacgaeMessage reports where the package was saved,
 * and setEncryption supplies the keys for the zip archive.
 */
package com.bridevik.output.printControlers.delivery;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyZip;
import com.bridevik.Messages;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.output.printControlers.progress.PrintProgressDialog;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.porting.Porting;
import com.bridevik.utils.BridevikUtils;

import java.awt.Component;
import java.awt.FlowLayout;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Date;
import java.util.Map;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.commons.io.FileUtils;

public class DeliverOffline extends Deliver implements JobDeliver {
	
	public DeliverOffline(String projectName) {
		super(projectName);
	}
	
	public void deliverOrder(JFrame frame, Component parent, String preferedJobID, Vector filelist, File infoFile,
							NameMapper nameMapper, Map metaData, int appID, int appVersion, Number productID, Number jobTypeID, String jobPrefix) throws Exception {
		this.frame = frame;
		this.parent = parent;
		setNameMapper(nameMapper);
		
//		contact info
        
		JPanel headerPanel = JFactory.newJPanel();
	      // When no progress dialog exists the header is laid out LEADING for a standalone dialog;
	      // inside the progress dialog LEFT keeps it aligned with the other steps.
	      headerPanel.setLayout(new FlowLayout((PrintProgressDialog.getProgressDialog() == null) ? FlowLayout.LEADING : FlowLayout.LEFT, 4, 4));
	      JLabel l = JFactory.newJLabel( Messages.getString("DeliverOffline.ContactInfoText") );
	      l.setOpaque(false);
	      l.setForeground( BridevikUtils.getUISettings().getPanelFGColor() );
	      headerPanel.add( l );
	      
		JPanel namePanel = JFactory.newJPanel();
		namePanel.setLayout(new FlowLayout((PrintProgressDialog.getProgressDialog() == null) ? FlowLayout.RIGHT : FlowLayout.LEFT, 4, 4));
		JLabel ln = JFactory.newJLabel( Messages.getString("DeliverOffline.ContactInfoName") );
		ln.setOpaque(false);
		ln.setForeground( BridevikUtils.getUISettings().getPanelFGColor() );
		namePanel.add( ln );
		JTextField name = JFactory.newJTextField();
		name.setColumns(18);
		namePanel.add( name );
		
		JPanel phonePanel = JFactory.newJPanel();
		phonePanel.setLayout(new FlowLayout((PrintProgressDialog.getProgressDialog() == null) ? FlowLayout.RIGHT : FlowLayout.LEFT, 4, 4));
		JLabel lp = JFactory.newJLabel( Messages.getString("DeliverOffline.ContactInfoPhone") );
		lp.setOpaque(false);
		lp.setForeground( BridevikUtils.getUISettings().getPanelFGColor() );
		phonePanel.add( lp );
		JTextField phone = JFactory.newJTextField();
		phone.setColumns(18);
		phonePanel.add( phone );
		
		// The labels and the fields go into two vertical boxes placed side by side, so each label
		// lines up with its field on the same row.
		ln.setAlignmentX(Component.RIGHT_ALIGNMENT);
		lp.setAlignmentX(Component.RIGHT_ALIGNMENT);
		JPanel llullp = new JPanel();
		llullp.setOpaque(false);
		BoxLayout fl = new BoxLayout(llullp, BoxLayout.Y_AXIS);
		llullp.setLayout(fl);
		llullp.add(ln);
		llullp.add(lp);
		
		name.setAlignmentX(Component.LEFT_ALIGNMENT);
		phone.setAlignmentX(Component.LEFT_ALIGNMENT);
		JPanel llullp2 = new JPanel();
		llullp2.setOpaque(false);
		BoxLayout fl2 = new BoxLayout(llullp2, BoxLayout.Y_AXIS);
		llullp2.setLayout(fl2);
		llullp2.add(name);
		llullp2.add(phone);
		
		JPanel llullp3 = new JPanel();
		llullp3.setOpaque(false);
		llullp3.setLayout(new FlowLayout(FlowLayout.LEFT));
		llullp3.add(llullp);
		llullp3.add(llullp2);
		

		Object[] message = {
				llullp3
		};

		// If anonymous offline ordering is on, no prompt is shown and the text fields stay empty,
		// so contactname and contactphone are written as empty strings.
		boolean doContiinue =  PrivateLabelManager.anonymousOfflineOrdering();
		
		if (!doContiinue) {
			if (PrintProgressDialog.getProgressDialog() == null) {
				// The standalone dialog continues only when OK returns 0; Cancel or closing ends
				// deliverOrder without writing or packaging anything.
				doContiinue =  0 == SwingTools.showConfirmDialog(parent, message, 	Messages.getString("DeliverOffline.ContactInfoTitle"), JOptionPane.OK_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE);
			} else {
				String[] options = { Messages.getString("Continue") };
				Object[] message1 = new Object[2];
				message1[0] = headerPanel;
				message1[1] = llullp3;

				// Inside the progress dialog the only choice is Continue, so the flow always
				// proceeds after this step.
				PrintProgressDialog.getProgressDialog().nextStep(message1,
						0, options, false);
			
				doContiinue = true;
				} 
		}
		if ( doContiinue ) {
			// write to file the info.
			for (int i=0; i<filelist.size(); i++) {
				// Files are matched to infoFile by name, ignoring case, but the contact data is
				// always written to infoFile itself.
				if ( ((File)filelist.get(i)).getName().equalsIgnoreCase( infoFile.getName() )) {
					MySettings info = MySettings.factoryMethod();
			        try {
			        	// preKodak and postKodak keep any text around the Preferences element so
			        	// it can be put back unchanged after the settings are saved.
			        	String preKodak= "";
			        	String postKodak = "";
			            Reader in = new FileReader(infoFile);
			            if (PrivateLabelManager.useKodakXMLTags()) {
							String data = FileUtils.readFileToString(infoFile);
							// Example: for "H<Preferences a>..</Preferences>T", preKodak is "H",
							// center is the whole Preferences element and postKodak is "T". If
							// "<Preferences " is missing, start is -1 and substring throws, which
							// the catch below logs.
							int start = data.indexOf("<Preferences ");
							preKodak = data.substring(0,start);  
							int end = data.indexOf("</Preferences>") + "</Preferences>".length();
							postKodak = data.substring(end,data.length());
							
							String center = data.substring(start,end);
							in.close();
							in = new StringReader(center);								
						}

			            // The reader is loaded, closed and only then is infoFile reopened for
			            // writing, so reading and writing never overlap on the same file.
			            info.load( in );
			            in.close();
			            info.put( "contactname", name.getText() );
			            info.put( "contactphone", phone.getText() );
			            StringWriter writer = info.save();
	
						if (PrivateLabelManager.useKodakXMLTags()) {
							StringWriter tempWriter = new StringWriter();
			
							tempWriter.write(preKodak);
							tempWriter.write(writer.getBuffer().toString());
							tempWriter.write(postKodak);
							
							writer = tempWriter;		
						}
						
			            FileWriter fileWriter = new FileWriter( infoFile );
			            fileWriter.write( writer.getBuffer().toString() );
			            fileWriter.flush();
			            fileWriter.close();
			        } catch (Exception e) {
			            Debug.debug("error writing contact info in file " + infoFile.getName());
			            Debug.debug(e.getMessage());
			            Debug.debug(e);
			        }
				}
		    }
			
			String msg = Messages.getWrappedString("DeliverOffline.AboutToPrepareMsg1") + newline + newline +
			Messages.getWrappedString("DeliverOffline.AboutToPrepareMsg2") + newline + newline +
			Messages.getWrappedString("DeliverOffline.AboutToPrepareMsg3") + newline + newline
			;

			if (PrintProgressDialog.getProgressDialog() == null) {
				 SwingTools.showMessageDialog(parent, msg, Messages.getString("DeliverOffline.AboutToPrepareTitle"), JOptionPane.INFORMATION_MESSAGE);			
			}
			else
			{
				String[] options = { Messages.getString("Continue") };
				PrintProgressDialog.getProgressDialog().nextStep( msg, 0, options, false);
			}

			// The package is built only after the user has confirmed the message above, and the
			// progress dialog is closed afterwards.
			CreateBrideVikPrintPackage(filelist);
			PrintProgressDialog.endProgressDilaog();
		}
	}
	
	/**
	 * Builds the message from the package's folder, file name and partner name. If printout.pdf
	 * exists in the user's private-label folder, the user is also offered the order form or an
	 * Acrobat download.
	 */
	protected void displayPrintPacgaeMessage(File file) {
		Object[] params ={file.getParentFile().getPath(), file.getName(), PrivateLabelManager.getPartnerName()};
		
		String msg = Messages.getWrappedString("UploadPrinting.PrintPackageCreated") + newline + newline +
		Messages.getWrappedString("UploadPrinting.FolderColon",params) + newline +
		Messages.getWrappedString("UploadPrinting.FileNameColon",params) + newline + newline
		;
		File form = new File(ApplicationSupport.getUserPLFolder(),"printout.pdf");
		if (form.exists()) {
			msg += Messages.getWrappedString("UploadPrinting.OrderFormInstraction") + newline + newline +
					Messages.getWrappedString("HowToGetAcrobat") + newline + newline;
			
			String[] options = { Messages.getString("Continue"), Messages.getString("GetAcrobat") };
			int result = 0;
			if (PrintProgressDialog.getProgressDialog() == null) {
			    result = SwingTools.showOptionDialog(parent, msg, "",
								JOptionPane.YES_NO_OPTION,
								JOptionPane.INFORMATION_MESSAGE,
								null,
								options,
								null);
			} else {
	                result = PrintProgressDialog.getProgressDialog().nextStep(msg, 0, options, false);
			}
			// Choice 0 (Continue) opens the order form. Choice 1 opens the Acrobat download page
			// and then calls this method again, so the same message shows once more. Any other
			// result does nothing.
			if (result == 0) {
				Porting.getPorting().OpenInDefaultApplication(form);
			} else if (result == 1) {
				Porting.getPorting().openURL(Messages.getString("AdobeURL")); // $NON-NLS-1$
				displayPrintPacgaeMessage(file);
			}
		} else {
			if (PrintProgressDialog.getProgressDialog() != null) {
				String[] options = { Messages.getString("Continue") };
				PrintProgressDialog.getProgressDialog().nextStep( msg, 0, options, false);
			} else {
				SwingTools.showMessageDialog(parent,msg,
							   Messages.getString("UploadPrinting.PrintPackageCreatedTitle"),
							   JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}
	
    /**
     * Sets the three zip encryption keys: the current time in milliseconds, the job channel ID
     * from PrivateLabelManager, and a fixed constant.
     */
    protected void setEncryption(MyZip zip) {
	// create the encryption key
	long ticks, keya, keyb, keyc;
	ticks = (new Date()).getTime();
	
	// Masking with all 64 bits set leaves the timestamp unchanged.
	keya = ticks & 0xffffffffffffffffL;
	
	keyb = PrivateLabelManager.getJobChananID();
	
	keyc = 0x68acL;

	zip.setEncrypt(keya, keyb, keyc);
    }
}
