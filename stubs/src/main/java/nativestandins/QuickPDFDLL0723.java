/* Stand-in for the Quick PDF Library DLL (QuickPDFDLL0723) as the job-import tool calls it through
 * com.jniwrapper: not the real library, no PDF rendering. It keeps the library's licence check in
 * force: no key unlocks it, and every document function of a locked instance fails with its
 * error value (0). */
package nativestandins;

import com.jniwrapper.DoubleFloat;
import com.jniwrapper.IntegerParameter;
import com.jniwrapper.NoSuchFunctionException;
import com.jniwrapper.Parameter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class QuickPDFDLL0723 {
    private static final Set<String> DOCUMENT_FUNCTIONS = new HashSet<String>(Arrays.asList(
            "QuickPDFDAOpenFile", "QuickPDFDAFindPage", "QuickPDFDARenderPageToFile", "QuickPDFDACloseFile",
            "QuickPDFDAGetPageCount", "QuickPDFDASetPageBox", "QuickPDFDAGetPageBox", "QuickPDFDAHasPageBox",
            "QuickPDFDAGetPageHeight", "QuickPDFDAGetPageWidth", "QuickPDFSetJPEGQuality"));

    private static int lastInstance = 0;

    /** Called by com.jniwrapper.Function.invoke for every entry point of this library. */
    public static synchronized void invoke(String function, Parameter returnValue, Parameter[] arguments) {
        if ("QuickPDFCreateLibrary".equals(function)) {
            setResult(returnValue, ++lastInstance);
        } else if ("QuickPDFUnlockKey".equals(function)) {
            // licence check: no key is accepted by this stand-in
            setResult(returnValue, 0);
        } else if (DOCUMENT_FUNCTIONS.contains(function)) {
            // the instance was never unlocked, so the call fails
            setResult(returnValue, 0);
        } else {
            throw new NoSuchFunctionException(function);
        }
    }

    private static void setResult(Parameter returnValue, long value) {
        if (returnValue instanceof IntegerParameter) {
            ((IntegerParameter) returnValue).setValue(value);
        } else if (returnValue instanceof DoubleFloat) {
            ((DoubleFloat) returnValue).setValue(value);
        }
    }
}
