/*
 * Pairs a template file with its thumbnail, which lives in a "tn" folder beside it and is named
 * with the template's base name plus the image filter's extension; for example, a/b.cal maps to
 * a/tn/b plus that extension.
 */
package com.bridevik.calendar.template;

import com.bridevik.calendar.calendar.NewCalendarTemplateDialog;

import java.io.File;

public class CalTemplateFile
	{
		File file;
		File tnFile;
		
		public CalTemplateFile(File file)
		{
			this.file = file;
			File tn = new File(file.getParentFile(),"tn");
			tnFile = new File(tn, file.getName().substring(0,file.getName().lastIndexOf(".")) + NewCalendarTemplateDialog.ImageFilter.getImageType());
		}
		
		public File getFile()
		{
			return file;
		}
		
		public File getTNFile()
		{
			return tnFile;
		}
		
	}
