/*
 * Runs InitalDB.export() and then DataTransUtil.main, and checks the seeded data: six roles, and
 * an account named admin that is an administrator, has the password admin and holds ROLE_ADMIN.
 */
package com.lorbero.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorbero.llms.TestSupport;
import com.lorbero.llms.domain.user.Role;
import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.domain.user.UserRole;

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
		// Only the role that the collection's iterator yields first is checked.
		UserRole userRole = admin.getRoles().iterator().next();
		assertEquals("ROLE_ADMIN", userRole.getRole().getId());
	}
}
