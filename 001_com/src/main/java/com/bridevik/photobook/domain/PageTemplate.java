package com.bridevik.photobook.domain;

import com.dordefen.shared.util.MyMap;

import java.util.Map;

/**
 * A page layout that also carries a whole page (pictures, captions, background) to be applied as
 * a template. Stored by PageLayoutDAO.TRANSLATOR; its map holds the extra "page" key.
 */
public class PageTemplate extends PageLayout {

	private Page page = null;

	public PageTemplate() {
		super();
	}

	public Page getPage() { return page; }
	public void setPage(Page page) { this.page = page; }

	public static Map encode(PageTemplate template) {
		Map map = PageLayout.encode(template);
		map.put("page", template.getPage());
		return map;
	}

	public static PageTemplate decode(MyMap map) {
		PageTemplate template = new PageTemplate();
		PageLayout.decode(map, template);
		template.setPage((Page) map.get("page"));
		return template;
	}
}
