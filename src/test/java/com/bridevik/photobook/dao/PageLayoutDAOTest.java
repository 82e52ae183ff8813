/*
 * Stores two system layouts as the user's layouts in a temporary file. It then checks that saving
 * a third layout, one that is not yet stored, raises the count to three and keeps the first two by
 * name. Finally, deleting a fourth layout that was never stored must leave the count at three.
 */
package com.bridevik.photobook.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.bridevik.photobook.PhotoBookTestEnv;
import com.bridevik.photobook.domain.PageLayout;

import java.io.File;
import java.util.Vector;

import org.junit.Test;

/**
 * The user's layouts: saving a named layout that the set lacks adds it, and deleting one removes
 * nothing; neither touches the stored layouts.
 */
public class PageLayoutDAOTest {

	@Test
	public void savingOrDeletingALayoutTheSetLacksKeepsTheStoredOnes() throws Exception {
		PhotoBookTestEnv.init();
		PageLayoutDAO dao = new PageLayoutDAO();
		// Indexes 0 to 3 are used below, so at least four system layouts must exist.
		Vector<PageLayout> system = dao.retrieveLayouts(PageLayoutDAO.SYSTEM_LAYOUTS, 0, false);
		File userFile = File.createTempFile("layouts", ".xml");
		dao.setUserFile(userFile);
		Vector<PageLayout> stored = new Vector<PageLayout>();
		for (int i = 0; i < 3; i++) {
			PageLayout layout = system.get(i);
			// All three layouts get type 2 before any save, but only i 0 and 1 go into the stored
			// set.
			layout.setType(2);
			if (i < 2)
				stored.add(layout);
		}
		dao.save(PageLayoutDAO.USER_LAYOUTS, stored);

		// Layout 2 is not among the two stored ones, so it is added: 2 + 1 = 3.
		dao.save(system.get(2), false);
		Vector<PageLayout> user = dao.retrieveLayouts(PageLayoutDAO.USER_LAYOUTS, 0, false);
		assertEquals(3, user.size());
		for (PageLayout layout : stored)
			assertNotNull(layout.getName(), dao.retrieveLayout(user, layout.getName(), 0));

		PageLayout other = system.get(3);
		other.setType(2);
		// Layout 3 was never saved, so the count stays at 3.
		dao.delete(other);
		assertEquals(3, dao.retrieveLayouts(PageLayoutDAO.USER_LAYOUTS, 0, false).size());
	}
}
