/*
 * Holds one validation problem found on one page: the page number, a problem code, a severity
 * level, an optional file, and optional extra data. Values are fixed at construction and only read
 * afterwards. toArray and toString expose the same values as an array or as readable text.
 */
package com.bridevik.photobook.validation;

import com.bridevik.Messages;
import com.bridevik.photobook.validation.validator.Validator;

import java.io.File;

/**
 * A single validation problem found on a page.
 */
public class PageValidationStruct {
	private int pageNumber;
	/**
	 * Although this field defaults to 0, both constructors overwrite it.
	 */
	private int problem = 0;
	private int level;
	private File file;
	private Object additionalInfo = null;
	
	
	public PageValidationStruct(int pageNumber, int problem, int level, File file) {
		this.pageNumber = pageNumber;
		this.problem = problem;
		this.level = level;
		this.file = file;
	}
	
	public PageValidationStruct(
	        int pageNumber, 
	        int problem, 
	        int level,
	        File file,
	        Object additionalInfo) {
		this.pageNumber = pageNumber;
		this.problem = problem;
		this.level = level;
		this.file = file;
		this.additionalInfo = additionalInfo;
	}
	/**
	 * @return the pageNumber
	 */
	public int getPageNumber() {
		return pageNumber;
	}
	
	/**
	 * @return the problem
	 */
	public int getProblem() {
		return problem;
	}
	
	public int getLevel() {
		return level;
	}
	
	/**
	 * @return the file
	 */
	public File getFile() {
		return file;
	}

    public Object getAdditionalInfo() {
        return additionalInfo;
    }
	
    /**
     * The element order is level, page, problem, file, extra info, which differs from the
     * constructor's argument order. Primitive values are autoboxed into Integer objects.
     */
    public Object[] toArray() {
    	Object[] everything = new Object[5];
    	everything[0] = level;
    	everything[1] = pageNumber;
    	everything[2] = problem;
    	everything[3] = file;
    	everything[4] = additionalInfo;
    	return everything;
    }
    
    /**
     * The text is built as a localized page label, the number, a colon, then the level text and
     * problem description from Validator. The file's absolute path is appended only when a file is
     * set.
     */
    @Override
    public String toString() {
    	StringBuffer sb = new StringBuffer();
    	sb.append(Messages.getString("PAGE"));
    	sb.append(" ");
    	sb.append(pageNumber);
    	sb.append(": ");
    	sb.append(Validator.getProblemLevel(level));
    	sb.append(" ");
    	sb.append(Validator.getProblemDescription(problem));
    	if (file != null) {
        	sb.append(" ");
        	sb.append(file.getAbsolutePath());    		
    	}
    	return sb.toString();
    }
}
