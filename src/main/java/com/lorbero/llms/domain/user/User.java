package com.lorbero.llms.domain.user;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * A login account. The four role flags (admin, manager, teacher, student) are kept beside the
 * role rows in roles; the security layer reads both.
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 用户ID
	 */
	private Long id;

	/**
	 * 登录帐号
	 */
	private String account;

	/**
	 * 密码
	 */
	private String password;

	/**
	 * 姓名
	 */
	private String name;

	/**
	 * 性别
	 */
	private String sex;

	/**
	 * 是否系统管理员
	 */
	private boolean admin;

	/**
	 * 是否院系管理员
	 */
	private boolean manager;

	/**
	 * 是否教师
	 */
	private boolean teacher;

	/**
	 * 是否学生
	 */
	private boolean student;

	/**
	 * 出生日期
	 */
	private Date birthDate;

	/**
	 * 民族
	 */
	private String nation;

	/**
	 * 籍贯
	 */
	private String nativePlace;

	/**
	 * 身份证号
	 */
	private String idCard;

	/**
	 * 联系方式。Null when the user has no contact details stored.
	 */
	private Contact contact;

	/**
	 * 用户角色
	 */
	private Set<UserRole> roles = new HashSet<UserRole>();

	public User() {
	}

	public User(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public boolean isAdmin() {
		return admin;
	}

	public void setAdmin(boolean admin) {
		this.admin = admin;
	}

	public boolean isManager() {
		return manager;
	}

	public void setManager(boolean manager) {
		this.manager = manager;
	}

	public boolean isTeacher() {
		return teacher;
	}

	public void setTeacher(boolean teacher) {
		this.teacher = teacher;
	}

	public boolean isStudent() {
		return student;
	}

	public void setStudent(boolean student) {
		this.student = student;
	}

	public Date getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(Date birthDate) {
		this.birthDate = birthDate;
	}

	public String getNation() {
		return nation;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public String getNativePlace() {
		return nativePlace;
	}

	public void setNativePlace(String nativePlace) {
		this.nativePlace = nativePlace;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public Contact getContact() {
		return contact;
	}

	public void setContact(Contact contact) {
		this.contact = contact;
	}

	public Set<UserRole> getRoles() {
		return roles;
	}

	public void setRoles(Set<UserRole> roles) {
		this.roles = roles;
	}

	/**
	 * Two users are equal when they have the same non-null id, so a user loaded in one session
	 * equals the same user loaded in another. Users without an id are equal only to themselves.
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof User)) {
			return false;
		}
		Long otherId = ((User) obj).getId();
		return getId() != null && getId().equals(otherId);
	}

	public int hashCode() {
		return getId() == null ? System.identityHashCode(this) : getId().hashCode();
	}

}
