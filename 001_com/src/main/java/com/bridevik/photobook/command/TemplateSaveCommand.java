/*
 * Saves the open project's book as a reusable template. It takes the project name or asks for a
 * valid file name, replaces every picture and caption on the extracted pages with default content,
 * and marks the book as a template. It then writes a 72 by 72 JPEG thumbnail of the first page and
 * saves the template through BookTemplateDAO. Finally it reloads the editor content as a template,
 * refreshes the templates panel and puts the name in the window title.
 */
package com.bridevik.photobook.command;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.imaging.Imaging;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.dao.BookTemplateDAO;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookProject;
import com.bridevik.photobook.domain.BookTemplate;
import com.bridevik.photobook.domain.Caption;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.domain.PagePicture;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.util.ImageUtil;
import com.bridevik.utils.FileHelper;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;

public class TemplateSaveCommand extends SimpleCommand
{

	private static final long serialVersionUID = 1L;

	
	public TemplateSaveCommand(String name, MainWindow pWindow)
	{
		super(name, pWindow);
	}
		
	public void actionPerformed(ActionEvent e)
	{
		doIt();
	}

	public void doIt()
	{
		// Nothing happens without an open project.
		if (window.getProject() == null)
			return;
		
		BookTemplateDAO dao = new BookTemplateDAO();
		
		BookTemplate template = new BookTemplate();
		
		BookProject project = window.getProject();
		
		//If not null, the template was previously created
		if (project.getName() == null)
		{
			StringBuffer sb = new StringBuffer();
			sb.append(Messages.getString("TEMPLATE_GIVE_NAME"));
			sb.append(Environment.NEWLINE);
			sb.append(MessageFormat.format(Messages.getString("ILLEGAL_CHARS_ADVICE"), FileHelper.getIllegalChars()));
			String name = (String)SwingTools.showInputDialog(window, sb.toString(), Messages.getString("TEMPLATE_SAVE"), JOptionPane.QUESTION_MESSAGE,
												null, null, "");		
			
			// Cancelled or empty input aborts the save.
			if (name != null && name.length() > 0)
			{
				// A name rejected by FileHelper.isValidFileName brings up the illegal-character
				// advice and ends the save before anything is written.
				if (!FileHelper.isValidFileName(name))
				{
		    		SwingTools.showMessageDialog(	window, 
					    							MessageFormat.format(Messages.getString("ILLEGAL_CHARS_ADVICE"), FileHelper.getIllegalChars()), 
					    							Messages.getString("NAME_ILLEGAL_CHARS"), 
					    							JOptionPane.ERROR_MESSAGE);			
					return;
				}
				else
				{
					template.setName(name);
				}
			}
			else
			{
				return;
			}
		}
		else
		{
			template.setName(project.getName());
		}
			
		Vector pages = window.getUIContext().getBookEditor().extractPages();		
		// Pictures and captions are replaced in place on the extracted page objects before those
		// pages are attached to the book.
		stripImagesAndCaptions(pages);
							
		Book book = window.getBook();
		book.setPages(pages);
		book.setTemplate(true);
		
		template.setBook(book);
		template.setOrientation(book.getType().getOrientation());
		
		//Document and separate thumbnails must have the same names
		template.setThumbnailName(template.getName());
		
		//Create template thumbnail
		createTemplateThumbnail(window.getUIContext().getBookEditor().getPage(0).
		      getAsBufferedImage(new Dimension(72, 72)), template.getName());
		
		//Save template
		dao.save(template);
		
		//cause the document to be reloaded as template so it can be saved if user makes adjustments to it
		window.getUIContext().getBookEditor().reloadBookAsTemplate();
		
		//Reload templates
		window.getUIContext().getTemplatesPanel().reloadTemplates();
		
		//In order to provide visual feedback of successful save
		setWindowTitle(window);
	}
	
	private void setWindowTitle(MainWindow window)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(Messages.getString("APPLICATION_NAME"));
		sb.append(" - ");
		sb.append(Messages.getString("TEMPLATE"));
		sb.append(" ");
		// The title uses the project's name rather than the template's and is built as the
		// localized application name, " - ", the localized template word, then that name.
		sb.append(window.getProject().getName());
		
		window.GetFrame().setTitle(sb.toString());
	}
	
	//Iterate all pages and replace pictures and captions with default content
	private void stripImagesAndCaptions(Vector pages)
	{
		Page page;
		for (Iterator i = pages.iterator(); i.hasNext();)
		{
			page = (Page)i.next();
			stripImagesAndCaptions(page);
		}
	}
	
	private void stripImagesAndCaptions(Page page)
	{
		//Replace all pictures with the default image 
		Vector pictures = page.getPictures();	
		PagePicture pic;
		for (Iterator i = pictures.iterator(); i.hasNext();)
		{
			pic = (PagePicture)i.next();
			// Each picture's image is replaced by ImageUtil's default for that picture's holder;
			// the picture objects themselves stay on the page.
			pic.setImage(ImageUtil.getDefaultImage(pic.getHolder()));
		}

		//Replace all captions with the default text 
		Vector captions = page.getCaptions();
		Caption caption;
		for (Iterator i = captions.iterator(); i.hasNext();)
		{
			caption = (Caption)i.next();
			// Every caption's text is replaced by the localized DEFAULT_CAPTION_TEXT.
			caption.getDocument().replaceText(Messages.getString("DEFAULT_CAPTION_TEXT"));
		}
	}
	
	public boolean createTemplateThumbnail(BufferedImage image, String name)
	{
		boolean success = false;
		
		// The path is the templates directory plus name and "_tn.jpg"; for a template named
		// Wedding the file is Wedding_tn.jpg.
		File destination = new File(ContentManager.getInstance().getTemplatesDir() + File.separator + name + "_tn" + ".jpg");
		try
		{			
			Imaging.writeImageToJPEG(image, destination);
			// Returns true only if the JPEG write completes; any exception leaves the result false
			// and is not reported.
			success = true;
		}
		catch (Exception e)
		{}
		
		return success;
	}	
}
