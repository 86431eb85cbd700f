/*
 * Checks that the system bulletin list shows published bulletins of a type 2 district and nothing
 * else. Three bulletins are saved: a published one in that district, an unpublished one there with
 * no publish time, and a published one in a type 1 district. Only the first may appear, and all
 * titles share a unique prefix, so other bulletins in the database cannot affect the check.
 */
package com.lorbero.llms.webapp.bean.sysbulletin;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import com.lorbero.llms.TestSupport;
import com.lorbero.llms.domain.bulletin.Bulletin;
import com.lorbero.llms.domain.bulletin.District;

import java.sql.Timestamp;
import java.util.List;

import org.junit.Test;

public class SystemBulletinListTest extends TestSupport {

	private Bulletin bulletin(District district, String title, Timestamp publishTime) {
		Bulletin bulletin = new Bulletin();
		bulletin.setDistrict(district);
		bulletin.setTitle(title);
		bulletin.setPublishTime(publishTime);
		genericService.saveOrUpdate(bulletin);
		return bulletin;
	}

	@Test
	public void showsThePublishedBulletinsOfTheSystemDistrictOnly() {
		District system = new District();
		system.setType(2);
		genericService.saveOrUpdate(system);
		District course = new District();
		course.setType(1);
		genericService.saveOrUpdate(course);
		String title = unique("notice");
		bulletin(system, title, new Timestamp(System.currentTimeMillis()));
		bulletin(system, title + "-draft", null);
		bulletin(course, title + "-course", new Timestamp(System.currentTimeMillis()));
		signIn(saveUser(unique("u"), false, true));

		List<Bulletin> shown = ((SystemBulletinList) page("sysbulletinSystemBulletinList")).getResultPage().getPage().getData();

		// Each title gets a trailing ';'. So title+";" matches only the exact published title,
		// while title+"-" would catch either of the two rows that must stay hidden.
		StringBuilder titles = new StringBuilder();
		for (Bulletin bulletin : shown) {
			titles.append(bulletin.getTitle()).append(';');
		}
		assertTrue(titles.toString(), titles.indexOf(title + ";") >= 0);
		assertFalse(titles.toString(), titles.indexOf(title + "-") >= 0);
	}
}
