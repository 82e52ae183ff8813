package com.bridevik.keys;

import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.mpc.main.AppTestSupport;
import com.bridevik.porting.Porting;
import com.bridevik.utils.LicenseKey.LicenseKeyData;
import com.bridevik.utils.LicenseKey.LicenseKeyUtils;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Buy / registration: the shipped private label has no key, so the program is not registered; a
 * key a user types in is sent to the licence server (the stand-in), which refuses it, and the
 * program does not run as registered.
 */
public class SoftwareRegistrationTest
{
    @BeforeClass
    public static void boot() throws Exception
    {
        AppTestSupport.boot();
    }

    @Test
    public void typedKeyIsRefusedAndTheProgramStaysUnregistered()
    {
        assertFalse(SoftwareRegistration.swRegistrationIsValid(true));

        // activation needs the machine's hardware address
        Assume.assumeNotNull(Porting.getPorting().getMacAddress());
        LicenseKeyData lkd = LicenseKeyUtils.activateLicense_GetKeyData(PrivateLabelManager.getJobChannelID(),
                "TYPED-BY-USER", new String[] { "Ann", "Lee", "ann@localhost" });
        assertEquals("REFUSED", lkd.getString("RESPONSE"));
        assertFalse(LicenseKeyUtils.isNoConnection(lkd));
        assertFalse(LicenseKeyUtils.mayRun(lkd, LicenseKeyUtils.app_allInOne));
        assertFalse(SoftwareRegistration.swRegistrationIsValid(true));
    }
}
