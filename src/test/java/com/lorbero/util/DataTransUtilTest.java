/*
 * Runs the seed tool DataTransUtil through its main method after InitalDB.export(). A first run
 * must leave six roles and an administrator "admin" with password "admin" and role ROLE_ADMIN; a
 * run over an unreadable data file must throw IllegalStateException and keep what was loaded
 * before.
 */
package com.lorbero.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorbero.llms.TestSupport;
import com.lorbero.llms.domain.user.Role;
import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.domain.user.UserRole;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

public class DataTransUtilTest extends TestSupport {

	@Test
	public void loadsTheRolesAndAFirstAdministrator() {
		InitalDB.export();

		DataTransUtil.main(new String[0]);

		assertEquals(6, genericService.findAll(Role.class).size());
		User admin = (User) genericService.uniqueResult("from User where account=?", "admin");
		assertTrue(admin.isAdmin());
		assertEquals("admin", admin.getPassword());
		// Only the first role the iterator yields is checked, so other roles may also be present.
		UserRole userRole = admin.getRoles().iterator().next();
		assertEquals("ROLE_ADMIN", userRole.getRole().getId());
	}

	@Test
	public void aDataFileThatCannotBeReadLeavesTheUsersAndRoles() throws Exception {
		InitalDB.export();
		// This first run seeds the rows the failing run must leave in place.
		DataTransUtil.main(new String[0]);
		File data = new File(ClassLoader.getSystemResource("properties/data/datas.xml").toURI());
		byte[] seed = FileUtils.readFileToByteArray(data);
		// An unclosed root element makes the file unparseable.
		FileUtils.writeStringToFile(data, "<datas>", "UTF-8");
		try {
			DataTransUtil.main(new String[0]);
			fail("the seed tool went on without its data");
		} catch (IllegalStateException expected) {
			// it stops before it deletes anything
		} finally {
			// The saved bytes go back even when an assertion fails, so later runs read the real
			// seed data.
			FileUtils.writeByteArrayToFile(data, seed);
		}
		assertEquals(6, genericService.findAll(Role.class).size());
		assertNotNull(genericService.uniqueResult("from User where account=?", "admin"));
	}
}
