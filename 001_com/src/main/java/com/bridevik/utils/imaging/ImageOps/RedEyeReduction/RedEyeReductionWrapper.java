/*
 * Wraps the native red-eye library. CorrectRedEye turns an image into RGB bytes through ImageInfo,
 * and DetectCorrect runs detection, walks the returned region list, runs correction on the same
 * image structure and copies the corrected bytes out. The library and its functions sit in static
 * fields, loaded by initLibrary when the first instance is built and shared by every later
 * instance. CheckReturnValue turns native status codes into messages and flags a shared exception,
 * which DetectCorrect throws only after emptying the region list.
 */
package com.bridevik.utils.imaging.ImageOps.RedEyeReduction;

import com.bridevik.porting.Porting;
import com.jniwrapper.DefaultLibraryLoader;
import com.jniwrapper.Function;
import com.jniwrapper.FunctionExecutionException;
import com.jniwrapper.Int8;
import com.jniwrapper.JNIWrapperException;
import com.jniwrapper.Library;
import com.jniwrapper.NoSuchFunctionException;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.UInt32;

import java.awt.image.BufferedImage;

/*
RE_DET_LOW // Low quality
RE_DET_RED // Red eyes
RE_DET_GOLDEN // Golden (pink) eyes
RE_DET_HIGHQUALITY // Low count of false detections
RE_DET_DEFAULT // = RE_DET_LOW | RE_DET_RED
RE_DET_PARAMS // The parameters could be passed here
RE_CORR_DEFAULT // Default correction
*/

public class RedEyeReductionWrapper 
{
	/**
	 * RE_DET_PARAMS ORs the default, golden and high-quality bits, giving 0x07000000, and it is
	 * the mode passed to detection.
	 */
	public  UInt32 RE_DET_LOW = new UInt32(0x00000000);
	UInt32 RE_CORR_DEFAULT = new UInt32(0x00000000);
	UInt32 RE_DET_RED = new UInt32(0x01000000);
	UInt32 RE_DET_GOLDEN = new UInt32(0x02000000);
	UInt32 RE_DET_HIGHQUALITY = new UInt32(0x04000000);
	UInt32 RE_DET_DEFAULT = new UInt32(RE_DET_LOW.getValue() | RE_DET_RED.getValue());
	UInt32 RE_DET_PARAMS = new UInt32( RE_DET_DEFAULT.getValue() | RE_DET_HIGHQUALITY.getValue() | RE_DET_GOLDEN.getValue());

	static Library _library = null;
	static Function _ReCorrectAuto;
	static Function _ReDetectAutoEx;
	static Function _ReCorrectRegions;
	static Function _ReListNext;
	static Function _ReHeapInit;
	static Function _ReListInit;
	static Function _ReListEmpty;

	static boolean bIsInit = false;
	String strErr = new String("");
	private static RedEyeReductionWrapper instanceRedEyeReductionWrapper = null; 
	
	public BufferedImage CorrectRedEye ( BufferedImage inImage) 
		throws RedEyeReductionException 
	{
		// When no region is corrected, the input image object is returned unchanged.
		BufferedImage outImage = inImage;
		
		//Compute the width and height
		ImageInfo imageInfo = new ImageInfo(inImage);
		long width = imageInfo.getWidth();
		long height = imageInfo.getHeight();
		
		byte[] data = imageInfo.getImagePixels();
		
		// Matches the input layout; a 4x2 image needs 24 bytes.
		byte[] byteOutputImage = new byte[ (int) (width * height * 3) ];

		long numOfRegions = DetectCorrect (width, height,  data, byteOutputImage );

		// DetectCorrect writes byteOutputImage only when it returns a positive count.
		if (numOfRegions > 0) 
		{
			outImage = imageInfo.toBufferedImage(byteOutputImage);
		}
		
		return 	outImage;

	}
	
	static public RedEyeReductionWrapper GetInstance()throws RedEyeReductionException
	{
		if (instanceRedEyeReductionWrapper == null)
		{
			// The first call picks the subclass; every later call returns that same instance.
			instanceRedEyeReductionWrapper = factoryMethod();
		}
		
		return instanceRedEyeReductionWrapper;
	}
	
	public static RedEyeReductionWrapper factoryMethod()throws RedEyeReductionException
	{
		RedEyeReductionWrapper result = null;
		// Platform code 2 selects the Windows subclass, and any other value selects the Mac
		// subclass.
		if (Porting.getPorting().getPlatform() == 2)
		{
			result = new RedEyeReductionWrapperWindows();
		} else
		{
			result = new RedEyeReductionWrapperMac();
		}

		return result;
	}

	public RedEyeReductionWrapper()throws RedEyeReductionException
	{
		// Subclass constructors reach this through the implicit super() call, so their
		// getLibraryInstance override is used for the first load.
		bIsInit = initLibrary();
	}


	private long DetectCorrect (long width, long height, 
	byte[] byteInputImage, byte[] byteOutputImage )
	throws RedEyeReductionException 
	{
		long ret = -1;

		
		
		RE_LIST list = new RE_LIST();
		Pointer ptrList = new Pointer(list);
		// The catch blocks and CheckReturnValue fill this exception, and it is thrown only at the
		// end, after the list has been emptied.
		RedEyeReductionException exception = new RedEyeReductionException();
		
		PrimitiveArray primitivArrayImage = new PrimitiveArray (byteInputImage, Int8.class);
		Pointer ptrImage  = new Pointer (primitivArrayImage);
		try
		{
			RE_IMAGE image = new RE_IMAGE ();

			// false makes the scale member, holding the image size, the active tail for detection.
			image.ParamsInit (width, height, ptrImage, false);
			list.ReListInit (ptrList);
			UInt32 result = new UInt32();
			Pointer ptrStructImage = new Pointer(image);
			
			_ReDetectAutoEx.invoke(result,
			new Parameter[]{ptrStructImage,new Pointer.Void(), 	new Pointer.Void(),  
			new Pointer.Void(), new Pointer.Void(), RE_DET_PARAMS, ptrList});
			
			
			ret = CheckReturnValue (result, " ReDetectAutoEx ", exception);
			
			// Status 1073741825 is the not-found code that CheckReturnValue names; it sets no
			// error, so it counts as zero regions.
			if (ret == 1073741825)  // value indicates no redeye was found - hence return 0 count of redeye regions
			{
				ret = 0;
			}
			else
			{
				if (ret == 0 && ret == 0)
				{
					// The first ReListNext call passes a null current element to get the first
					// region, and each later call passes the previous one. The loop stops on a
					// null result, so counter ends as the number of regions.
					int counter = 0;
					RE_REGION reg = new RE_REGION();
					Pointer  regPointer = new Pointer (reg);

					do 
					{
						if (counter == 0)
						{
							_ReListNext.invoke( regPointer, new Parameter[]{ptrList, new Pointer.Void()} );
						}
						else
						{
							_ReListNext.invoke( regPointer, new Parameter[]{ptrList, regPointer} );
						}

						if (regPointer.isNull() == false)
						{
							counter++;
						}
					}
					while (regPointer.isNull() == false);

					if (counter == 0)
					{
						System.out.println ("!!! No Regions of red eyes were found !!!!");
						ret = 0;
					}
					else
					{

						// The input bytes are wrapped again, and the image structure is set up
						// again with true, so the correction member becomes the active tail;
						// ptrStructImage still points to this same image object.
						primitivArrayImage = new PrimitiveArray (byteInputImage, Int8.class);
						ptrImage  = new Pointer (primitivArrayImage);
						image.ParamsInit (width, height, ptrImage, true);
						image.SetCorrectionParameters();
						_ReCorrectRegions.invoke(result, 
						new Parameter[] {ptrStructImage,ptrList, new Pointer.Void(), 
						new Pointer.Void(), RE_CORR_DEFAULT});
						ret = CheckReturnValue (result, " ReCorrectRegions " ,exception);   

						long corrResult = ret;
						// ret is reset to 0, so a correction that returns a nonzero, non-error
						// status reports no regions and CorrectRedEye keeps the input.
						ret = 0;
						if (corrResult == 0) {

							// The corrected bytes are read back through the plane's pointer, which
							// is the wrapped array of width*height*3 bytes, so they fit
							// byteOutputImage.
							byte[] resultPixels = image.m_planesData.getData();
							for (int i=0; i < resultPixels.length;i++)
							{
								// copy corrected pixels to the output
								byteOutputImage[i] = resultPixels[i];
							}

							ret = counter;			
						}

					}

				}
			}
		}
		catch (FunctionExecutionException e)
		{
			System.out.println(e.getMessage());
			// Each catch only records a message, so the list is still emptied below before the
			// exception is thrown.
			exception.SetErrMsg("Red Eye: DetectCorrect: FunctionExecutionException: " + e.getMessage());

		}
		catch (JNIWrapperException e)
		{
			System.out.println(e.getMessage());
			exception.SetErrMsg("Red Eye: DetectCorrect: JNIWrapperException: " + e.getMessage());
		}
		catch (NullPointerException e)
		{
			System.out.println(e.getMessage());
			exception.SetErrMsg("Red Eye: DetectCorrect: NullPointerException: " + e.getMessage());
		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
			exception.SetErrMsg("Red Eye: DetectCorrect: Exception: " + e.getMessage());
		}	

		try
		{
			// This runs on every path, including after a caught failure.
			_ReListEmpty.invoke(new UInt32(), new Parameter[]{ptrList});
		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
		}

		if (exception.IsErr())
		{
			throw exception;
		}

		return ret;
	}

	private long CheckReturnValue (UInt32 result, String strFunction,
	RedEyeReductionException exception)
	{
		long ret = result.getValue();
		// Casting to int makes codes with the top bit set match the negative cases; 0xC0000001
		// becomes -1073741823.
		switch ((int) ret)
		{
		case 0: 	strErr = "No errors"; break;
		//--- Errors
		case -1073741823: strErr = "RE_GEN_ERROR - Unspecified error";
		exception.SetErrMsg( "Red Eye: " + strFunction + " " + strErr);
		break;
		case -1073741822: strErr = "RE_INVALID_PARAMETER - Indicates that one of the arguments passed to the method was not valid";
		exception.SetErrMsg( "Red Eye: " + strFunction + " " + strErr);
		break;
		case -1073741821:  strErr = "RE_NO_MEMORY - There's not enough memory";
		exception.SetErrMsg( "Red Eye: " + strFunction + " " + strErr);
		break;
		case -1073741820: strErr = "RE_CANCELLED - The progress of a function was cancelled by application";
		exception.SetErrMsg( "Red Eye: " + strFunction + " " + strErr);
		break;
		case -1073741819: strErr = "RE_NOT_SUPPORTED - The required operation is not implemented by this build";
		exception.SetErrMsg( "Red Eye: " + strFunction + " " + strErr);
		break;
		// The not-found status and unknown codes set no error flag, and the raw value is returned
		// for the caller to judge.
		case 1073741825: strErr = "RE_NOT_FOUND - No red eye has been found"; break;
		default: break;
		}

		return ret;
	}
	
	protected Library getLibraryInstance()
	{
		// The Mac subclass overrides this; the Windows subclass inherits it.
		return new Library("RedEye", (byte) 2);
	}
	

	private boolean initLibrary()  throws RedEyeReductionException
	{
		boolean ret = false;
		if (_library == null)
		{
			// The working directory is added to the loader's search path before the library is
			// created.
			DefaultLibraryLoader.getInstance().addPath(System.getProperty("user.dir"));
			
			_library = getLibraryInstance();
			if (_library == null)
			{
                       RedEyeReductionException exception = 
                          new RedEyeReductionException("Failed load Red Eye dll library");
                       throw exception;
			}
			try 
			{
				_ReCorrectAuto = _library.getFunction("ReCorrectAuto");
				_ReDetectAutoEx = _library.getFunction("ReDetectAutoEx");
				_ReCorrectRegions = _library.getFunction("ReCorrectRegions");
				_ReListNext = _library.getFunction("ReListNext");
				_ReListEmpty = _library.getFunction("ReListEmpty");
			}
			catch (NoSuchFunctionException e)
			{
				System.out.println(e.getMessage());
				// Clearing _library lets a later constructor try the load again.
				_library = null;
				RedEyeReductionException exception = 
					new RedEyeReductionException("Red Eye function is missing: " + e.getMessage());
				throw exception;
			}
		}

		// This is also true when an earlier instance has already loaded the library.
		if (_library != null )
		{
			ret = true;
		}

		return ret;
	}

}
