/*
 * Checks that an export action built with a null provider of its own exports through the provider
 * of the selected project. Two dynamic proxies act as the project and its provider, and the
 * provider records what reaches exportProjectItem, so the test can compare it by identity with the
 * project in the list.
 */
package com.bridevik.mpc.ui.actions;

import static org.junit.Assert.assertTrue;

import com.bridevik.mpc.main.AppTestSupport;
import com.bridevik.mpc.ui.common.ProjectItemList;
import com.bridevik.spi.ProjectItem;
import com.bridevik.spi.ProjectProviderSPI;

import java.awt.event.ActionEvent;
import java.lang.reflect.Proxy;

import org.junit.Test;

/**
 * Export made without a provider of its own, as the base class allows, exports through the
 * provider of the selected project, as delete does.
 */
public class ExportProjectActionTest {

	@Test
	public void exportWithoutItsOwnProviderUsesTheProjectsProvider() throws Exception {
		AppTestSupport.boot();
		final Object[] exported = new Object[1];
		// Records the first argument of exportProjectItem and answers TRUE to every method
		// returning boolean, so any yes/no check on the way passes; other methods return null.
		final ProjectProviderSPI provider = (ProjectProviderSPI) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ProjectProviderSPI.class }, (p, m, args) -> {
					if (m.getName().equals("exportProjectItem"))
						exported[0] = args[0];
					return m.getReturnType() == boolean.class ? Boolean.TRUE : null;
				});
		// Only getProjectProvider gives an answer; every other method of the project returns null.
		ProjectItem project = (ProjectItem) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ProjectItem.class },
				(p, m, args) -> m.getName().equals("getProjectProvider") ? provider : null);
		ProjectItemList list = new ProjectItemList();
		list.getData().addElement(project);
		// Export acts on the selection, so without selecting index 0 nothing would reach the
		// provider.
		list.setSelectedIndex(0);

		// The null first argument leaves the action without a provider of its own, so the
		// recording provider can only be reached through the project.
		new ExportProjectAction(null, list).actionPerformed(new ActionEvent(list, 0, ""));
		// Identity comparison: the exported object must be this very project, not an equal one.
		assertTrue("exported through the project's provider", exported[0] == project);
	}
}
