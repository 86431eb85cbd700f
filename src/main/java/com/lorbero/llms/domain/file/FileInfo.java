package com.lorbero.llms.domain.file;

import java.io.File;
import java.io.Serializable;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

/**
 * A node of the file tree: a directory (fileType 1), a plain file (fileType 0) or a URL (fileType
 * 2). Nodes form a tree through parent and subFiles. path is the virtual path of the node in the
 * tree; relativePath locates the physical file or directory under the file context's root.
 * <p>
 * file and content are not stored: they carry new data for a plain file to the DAO, which writes
 * it to the physical file. Setting either marks the node as changed (fileOrContentChanged).
 */
public class FileInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 文件ID
	 */
	private Long id;

	/**
	 * 文件名称
	 */
	private String name;

	/**
	 * 描述
	 */
	private String description;

	/**
	 * 关键字
	 */
	private String keyword;

	/**
	 * 文件类型（0：文件；1：文件夹；2：URL）
	 */
	private Integer fileType = 0;

	/**
	 * 上级文件夹，为空时为顶层文件夹（分区）
	 */
	private FileInfo parent;

	/**
	 * 下级文件及文件夹
	 */
	private Set<FileInfo> subFiles = new HashSet<FileInfo>();

	/**
	 * 虚拟路径（在文件树中的路径）
	 */
	private String path;

	/**
	 * 物理文件相对于存储根路径的路径
	 */
	private String relativePath;

	/**
	 * 所有者帐号
	 */
	private String ownerAccount;

	/**
	 * 扩展名（不含“.”）
	 */
	private String extension;

	/**
	 * MIME类型
	 */
	private String mimeType;

	/**
	 * 文件大小（字节）
	 */
	private Long size;

	/**
	 * 是否公开（0：否；1：是）
	 */
	private Integer publicFlag = 0;

	/**
	 * 是否在线编辑的文件（0：否；1：是）
	 */
	private Integer editOnlineFlag = 0;

	/**
	 * 文档特征值（逗号分隔的整数，用于作业附件相似度比较）
	 */
	private String featherString;

	/**
	 * 创建时间
	 */
	private Timestamp createTime;

	/**
	 * 最后修改时间
	 */
	private Timestamp lastModifyTime;

	/**
	 * 待写入的源文件（不保存）
	 */
	private transient File file;

	/**
	 * 待写入的内容（不保存）
	 */
	private transient byte[] content;

	/**
	 * file 或 content 是否被设置过（不保存）
	 */
	private transient boolean fileOrContentChanged;

	public FileInfo() {

	}

	public FileInfo(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public Integer getFileType() {
		return fileType;
	}

	public void setFileType(Integer fileType) {
		this.fileType = fileType;
	}

	public FileInfo getParent() {
		return parent;
	}

	public void setParent(FileInfo parent) {
		this.parent = parent;
	}

	public Set<FileInfo> getSubFiles() {
		return subFiles;
	}

	public void setSubFiles(Set<FileInfo> subFiles) {
		this.subFiles = subFiles;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getRelativePath() {
		return relativePath;
	}

	public void setRelativePath(String relativePath) {
		this.relativePath = relativePath;
	}

	public String getOwnerAccount() {
		return ownerAccount;
	}

	public void setOwnerAccount(String ownerAccount) {
		this.ownerAccount = ownerAccount;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public Long getSize() {
		return size;
	}

	public void setSize(Long size) {
		this.size = size;
	}

	public Integer getPublicFlag() {
		return publicFlag;
	}

	public void setPublicFlag(Integer publicFlag) {
		this.publicFlag = publicFlag;
	}

	/**
	 * Sets publicFlag to 1 for true and 0 for false.
	 */
	public void setPublic(boolean isPublic) {
		this.publicFlag = isPublic ? 1 : 0;
	}

	public Integer getEditOnlineFlag() {
		return editOnlineFlag;
	}

	public void setEditOnlineFlag(Integer editOnlineFlag) {
		this.editOnlineFlag = editOnlineFlag;
	}

	/**
	 * Sets editOnlineFlag to 1 for true and 0 for false.
	 */
	public void setEditOnline(boolean editOnline) {
		this.editOnlineFlag = editOnline ? 1 : 0;
	}

	public String getFeatherString() {
		return featherString;
	}

	public void setFeatherString(String featherString) {
		this.featherString = featherString;
	}

	public Timestamp getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}

	public Timestamp getLastModifyTime() {
		return lastModifyTime;
	}

	public void setLastModifyTime(Timestamp lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}

	public File getFile() {
		return file;
	}

	/**
	 * Marks the node as changed, so an update writes this file's data to the physical file.
	 */
	public void setFile(File file) {
		this.file = file;
		this.fileOrContentChanged = true;
	}

	public byte[] getContent() {
		return content;
	}

	/**
	 * Marks the node as changed, so an update writes these bytes to the physical file.
	 */
	public void setContent(byte[] content) {
		this.content = content;
		this.fileOrContentChanged = true;
	}

	public boolean isFileOrContentChanged() {
		return fileOrContentChanged;
	}

	public boolean isFile() {
		return fileType != null && fileType == 0;
	}

	public boolean isDirectory() {
		return fileType != null && fileType == 1;
	}

	public boolean isUrl() {
		return fileType != null && fileType == 2;
	}

	/**
	 * Two nodes are equal when they have the same id, so copies loaded in different sessions
	 * compare equal; a node without an id equals only itself.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof FileInfo)) {
			return false;
		}
		FileInfo other = (FileInfo) obj;
		return id != null && id.equals(other.getId());
	}

	@Override
	public int hashCode() {
		return id == null ? System.identityHashCode(this) : id.hashCode();
	}

	@Override
	public String toString() {
		return "FileInfo[id=" + id + ", path=" + path + "]";
	}

}
