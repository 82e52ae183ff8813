package com.bridevik.photobook.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.bridevik.photobook.PhotoBookTestEnv;
import com.bridevik.photobook.domain.ProductFamily;

import java.io.File;
import java.util.Vector;

import org.junit.Test;

/**
 * The product families file: saved where it can be written, and a save that cannot write it
 * tells its caller.
 */
public class ProductFamilyDAOTest {

	@Test
	public void aFamiliesFileThatCannotBeWrittenFailsTheSave() throws Exception {
		PhotoBookTestEnv.init();
		ProductFamilyDAO dao = new ProductFamilyDAO();
		Vector<ProductFamily> families = dao.retrieveFamilies();
		assertEquals("the shipped families", 3, families.size());
		File written = File.createTempFile("families", ".xml");
		dao.setFile(written);
		dao.save(families);
		assertEquals("saved where it can be written", 3, dao.retrieveFamilies().size());
		// its folder's place is taken by a file
		dao.setFile(new File(written, "productFamilies.xml"));
		try {
			dao.save(families);
			fail("the save reported no failure");
		} catch (Exception expected) {
		}
	}
}
