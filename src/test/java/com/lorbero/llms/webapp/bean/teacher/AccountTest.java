/*
 * Runs the teacher's password and personal-details pages as requests of the signed-in teacher,
 * reloading the stored User after each save to check what was really written.
 */
package com.lorbero.llms.webapp.bean.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.domain.user.UserBriefIntro;

import org.junit.Test;

/** teacher/PasswordEdit and UserInfoEdit. */
public class AccountTest extends TeacherTestSupport {

	@Test
	public void thePasswordChangesOnlyWithTheOldOneAndTwoEqualNewOnes() {
		// A wrong old password is refused with the expected message even though the two new ones
		// match.
		PasswordEdit wrongOld = call("teacherPasswordEdit", "oldPw", "nope", "newPw", "n", "pwAgain", "n",
			"action_attribute_name", "save");
		assertEquals("原密码错误", firstMessage(wrongOld));
		PasswordEdit mismatch = call("teacherPasswordEdit", "oldPw", "secret", "newPw", "n1", "pwAgain", "n2",
			"action_attribute_name", "save");
		// A refused change is not a success and leaves the stored password as it was.
		assertEquals("两次输入的新密码不一致", firstMessage(mismatch));
		assertFalse(mismatch.isActionSuccess());
		assertEquals("secret", stored().getPassword());

		PasswordEdit changed = call("teacherPasswordEdit", "oldPw", "secret", "newPw", "n1", "pwAgain", "n1",
			"action_attribute_name", "save");
		assertTrue(changed.isActionSuccess());
		assertEquals("n1", stored().getPassword());
	}

	@Test
	public void personalDetailsAndTheBriefIntroductionAreSaved() {
		// The birth date is sent as text and comes back from the bean in the same yyyy-MM-dd form.
		UserInfoEdit saved = call("teacherUserInfoEdit", "user.name", "王老师", "user.sex", "女", "birthDate", "1980-05-06",
			"user.nativePlace", "北京", "user.contact.email", "wang@example.org", "userBriefIntro.content", "教线性代数",
			"action_attribute_name", "save");
		assertTrue(saved.isActionSuccess());
		assertEquals("1980-05-06", saved.getBirthDate());
		User user = stored();
		assertEquals("王老师", user.getName());
		assertEquals("女", user.getSex());
		assertEquals("wang@example.org", user.getContact().getEmail());
		// A save that sends only the introduction replaces its content and keeps the native place
		// from the first save.
		call("teacherUserInfoEdit", "userBriefIntro.content", "教线性代数和高等数学", "action_attribute_name", "save");
		// The brief introduction is looked up by the teacher's id, the same key used for the User.
		assertEquals("教线性代数和高等数学", genericService.get(UserBriefIntro.class, teacher.getId()).getContent());
		assertEquals("北京", stored().getNativePlace());
	}

	/**
	 * Reloads the User by the teacher's id through the generic service, so assertions see what was
	 * saved rather than what the bean holds.
	 */
	private User stored() {
		return genericService.get(User.class, teacher.getId());
	}
}
