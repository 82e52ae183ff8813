/*
 * Defines the contract every page validator follows: validate takes the object to check and a page
 * number and returns a vector of problems. It also holds the problem codes, severity levels and
 * DPI thresholds, and turns codes and levels into localized text through Messages.
 */
package com.bridevik.photobook.validation.validator;

import com.bridevik.Messages;
import com.bridevik.photobook.validation.PageValidationStruct;

import java.util.Vector;

public abstract class Validator
{
	/**
	 * Validation problems
	 */
	public static final int UNDEFINED                 = 0;
	public static final int MISSING_PICTURE           = 1;
	public static final int MISSING_BACKGROUND        = 2;
	public static final int EMPTY_FRAME               = 3;
	public static final int EMPTY_PAGE                = 4;
	public static final int LOW_RES_BACKGROUND        = 5;
	public static final int VERY_LOW_RES_BACKGROUND   = 6;
	public static final int LOW_RES_PICTURE           = 7;
	public static final int VERY_LOW_RES_PICTURE      = 8;
	public static final int DEFAULT_CAPTION           = 9;
	
	/**
	 * Severity levels rise from no problem to error.
	 */
	public static final int NO_PROBLEM                 = 0;
	public static final int INFO                       = 1;
	public static final int WARNING                    = 2;
	public static final int ERROR                      = 3;
	
	/**
	 * A picture below VERY_LOW_DPI is an error and one below LOW_DPI a warning: 100 dpi gives a
	 * warning, 60 dpi an error, and 120 dpi passes.
	 */
	public static final int LOW_DPI                    = 120;
	public static final int VERY_LOW_DPI               = 72;
	
	/**
	 * Each implementation casts data to the type it checks. ValidationSet treats an empty vector
	 * as a pass.
	 */
	public abstract Vector<PageValidationStruct> validate (Object data, int pageNumber);

	/**
	 * Any code without a case, including UNDEFINED, falls back to the not-available message.
	 */
	public static String getProblemDescription ( int problem )
	{
		String result = Messages.getString("VALIDATOR_NA");
		switch ( problem )
		{
		case MISSING_PICTURE: 
			result = Messages.getString("VALIDATOR_MISSING_PIC") ;
			break;
		case MISSING_BACKGROUND:
			result = Messages.getString("VALIDATOR_MISSIN_BKG");
			break;
		case EMPTY_FRAME:
			result = Messages.getString("VALIDATOR_EMPTY_FRAME");
			break;
		case EMPTY_PAGE:
			result = Messages.getString("VALIDATOR_EMPTY_PAGE");
			break;
		case LOW_RES_BACKGROUND:
			result = Messages.getString("VALIDATOR_LOW_RES_BKG");
			break;
		case VERY_LOW_RES_BACKGROUND:
			result = Messages.getString("VALIDATOR_VERY_LOW_RES_BKG");
			break;
		case LOW_RES_PICTURE:
			result = Messages.getString("VALIDATOR_LOW_RES_PIC");				
			break;
		case VERY_LOW_RES_PICTURE:
			result = Messages.getString("VALIDATOR_VERY_LOW_RES_PIC");				
			break;
		case DEFAULT_CAPTION:
			result = Messages.getString("VALIDATOR_GENERIC_CAPTION");
			break;
		}
		return result;
	}
	
	/**
	 * Unknown levels also fall back to the not-available message.
	 */
	public static String getProblemLevel ( int level )
	{
		String result = Messages.getString("VALIDATOR_NA");
		switch ( level )
		{
			case NO_PROBLEM:
				result = Messages.getString("VALIDATOR_NO_PROBLEM");
				break;
				
			case INFO:
				result = Messages.getString("VALIDATOR_INFO");
				break;
					
			case WARNING:
				result = Messages.getString("VALIDATOR_WARNING");
				break;
				
			case ERROR:
				result = Messages.getString("VALIDATOR_ERROR");
				break;
		}
		return result;
	}
}
