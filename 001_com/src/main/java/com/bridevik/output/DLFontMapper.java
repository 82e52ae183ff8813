/*
 * iText font mapper that, unless text is drawn as shapes, registers every font folder the platform
 * reports, so PDF text can resolve them.
 */
package com.bridevik.output;

import com.bridevik.porting.Porting;
import com.lowagie.text.pdf.DefaultFontMapper;

import java.util.List;
import java.util.Vector;

public class DLFontMapper extends DefaultFontMapper {
	public DLFontMapper(boolean shapesOnly) {
		super();
		if(!shapesOnly){
		  this.initilizeFonts();
		}
	}
	private void initilizeFonts() {
		Vector fontDirectiores = getFontFolder();
		if (fontDirectiores != null) {
			for (int i = 0; i < fontDirectiores.size(); i++) {
				String strFontDirectory = (String)fontDirectiores.get(i); 
				insertDirectory(strFontDirectory);
			}
		}
	}

	public static Vector getFontFolder()
	{
		// Gives null when the platform gives null, and otherwise a new Vector copy of its list.
		List result = Porting.getPorting().GetFontFolder();
		
		if(result == null)
			return null;
		
		return new Vector(result);
	}

}
