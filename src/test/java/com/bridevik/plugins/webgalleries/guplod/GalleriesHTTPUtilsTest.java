package com.bridevik.plugins.webgalleries.guplod;

import static org.junit.Assert.assertFalse;

import com.bridevik.mpc.main.AppTestSupport;

import org.junit.Test;

/**
 * The gallery transactions on the stand-in server, which has no MustUseDLShoppingCart script.
 */
public class GalleriesHTTPUtilsTest {

	@Test
	public void noReplyAboutTheShoppingCartMeansItNeedNotBeUsed() throws Exception {
		AppTestSupport.boot();
		assertFalse(new GalleriesHTTPUtils().mustUseBrideVikShoppingCart("A100"));
	}
}
