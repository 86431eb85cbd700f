package com.lorbero.llms.dao;

import com.lorbero.hibernate.support.generic.GenericDaoImpl;
import com.lorbero.llms.context.FileContext;
import com.lorbero.llms.domain.file.FileException;
import com.lorbero.llms.domain.file.FileInfo;
import com.lorbero.llms.domain.file.UserFileRoot;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.FileUtils;

public class FileInfoDaoImpl extends GenericDaoImpl implements FileInfoDao {
	private FileContext fileContext;

	public void setFileContext(FileContext fileContext) {
		this.fileContext = fileContext;
	}

	/**
	 * Reloads the entity by id so a detached or stale argument is deleted from the session's copy;
	 * an id with no row makes this a no-op.
	 */
	private void _deleteFileInfo(FileInfo fileInfo) {
		fileInfo = get(FileInfo.class, fileInfo.getId());
		if (fileInfo == null) {
			return;
		}
		// Children are deleted before the directory itself; an empty directory falls through to
		// the last branch, and since isFile() is false there it loses only its row.
		if (fileInfo.isDirectory() && !fileInfo.getSubFiles().isEmpty()) {
			for (FileInfo subFile : fileInfo.getSubFiles()) {
				_deleteFileInfo(subFile);
			}
			delete(fileInfo);
		} else if (fileInfo.isUrl()) {
			delete(fileInfo);
		} else {// file
			// The relative path is read before delete so the physical file can still be removed
			// afterwards; if delete throws, the disk file is kept.
			String path = fileInfo.getRelativePath();
			delete(fileInfo);
			// Only plain files have a physical file to remove; a null relative path means nothing
			// was ever written to disk.
			if (fileInfo.isFile() && path != null) {
				fileContext.deleteFile(path);
			}
		}
	}

	// * deleteAllFileInfo: Delete all files and sub-files.
	public void deleteAllFileInfo(Collection<FileInfo> infos) {
		for (FileInfo fileInfo : infos) {
			_deleteFileInfo(fileInfo);
		}
	}

	// * deleteFileInfo: Delete file and recursive to 
	// delete all subfiles if this file is a directory.
	public void deleteFileInfo(FileInfo fileInfo) {
		_deleteFileInfo(fileInfo);
	}

	// * findFileInfoByOwner: Return all files owned by user.
	public List<FileInfo> findFileInfoByOwner(String account, boolean onlyDir) {
		if (onlyDir) {
			return findAll("from FileInfo where ownerAccount=? and fileType=?", new Object[] { account,
					1 });
		}
		return findAll("from FileInfo where ownerAccount=?", new Object[] { account });
	}

	public List<FileInfo> findFileInfoByOwner(String account) {
		return findAll("from FileInfo where ownerAccount=?", new Object[] { account });
	}

	// * findFileInfoByParentId: Return all sub files of the directory.
	public List<FileInfo> findFileInfoByParentId(Long parentId) {
		return findAll("from FileInfo where parent.id=?", new Object[] { parentId });
	}

	// * findFileInfoPathStartWith: 
	// Fetch all FileInfo, the path property of which starts with the specified path.
	public List<FileInfo> findFileInfoPathStartWith(String path, boolean onlyDir) {
		if (onlyDir) {
			// The path is trimmed and suffixed with "%" for a prefix match, e.g. "/1/5" also
			// matches "/1/50" as well as "/1/5/7".
			return findAll("from FileInfo where fileType=? and path like ?",
					new Object[] { 1, path.trim() + "%" });
		}
		return findAll("from FileInfo where path like ?", new Object[] { path.trim() + "%" });
	}

	// * fileExists: Check if a directory contains the file with specified name.
	private boolean fileExists(Long dirId, String name, int fileType) {
		List<FileInfo> infos = findAll("from FileInfo where parent.id=? and fileType=? and name=?",
				new Object[] { dirId, fileType, name });
		// Any match, even several rows, counts as existing.
		if (infos == null || infos.isEmpty()) {
			return false;
		}
		return true;
	}

	// * getFileInfo: Return a FileInfo object by its id, not including sub-files.
	public FileInfo getFileInfo(Long id) {
		return get(FileInfo.class, id);
	}

	// * getFileInfoByPath: Return the file with the specified path.
	public FileInfo getFileInfoByPath(String path) {
		// Expects at most one row with this path; several matches make uniqueResult fail.
		return (FileInfo) uniqueResult("from FileInfo where path=?", new Object[] { path });
	}

	// * findFileInfoByParentId: Return all sub files of the directory.
	public List<FileInfo> findFileInfoByParentId(Long parentId, boolean onlyDir) {
		if (onlyDir) {
			return findAll("from FileInfo where parent.id=? and fileType=?", new Object[] { parentId,
					1 });
		}
		return findAll("from FileInfo where parent.id=?", new Object[] { parentId });
	}

	// * getFileInfoTree: Return directory tree for the specified directory.
	public FileInfo getFileInfoTree(Long id) {
		FileInfo root = get(FileInfo.class, id);
		if (root == null) {
			return null;
		}
		// A plain file has no sub-files, so it is returned without touching the lazy collection.
		if (root.isFile()) {
			return root;
		}
		initChildFiles(root);
		return root;
	}

	// * getUserFileRoot: Return UserFileRoot instance according to the specified user account.
	public UserFileRoot getUserFileRoot(String account, boolean initialFileTree) {
		UserFileRoot fileRoot = get(UserFileRoot.class, account);
		if (initialFileTree && fileRoot != null && fileRoot.getFileRoot() != null) {
			initChildFiles(fileRoot.getFileRoot());
		}
		return fileRoot;
	}

	// * initChildFiles: initialize sub-files (including sub-files of sub-files) of a file. 
	private void initChildFiles(FileInfo fileInfo) {
		// Recursively forces every lazy sub-file collection to load so the whole tree can be used
		// after the session closes.
		if (fileInfo == null) {
			return;
		}
		initialize(fileInfo.getSubFiles());
		if (fileInfo.getSubFiles() != null) {
			for (FileInfo subFile : fileInfo.getSubFiles()) {
				initChildFiles(subFile);
			}
		}
	}

	// * _moveFileInfo: Move file to another directory, then update path property of the file and its sub-files.
	private void _moveFileInfo(FileInfo info, FileInfo dir) {
		FileInfo theFileInfo = get(FileInfo.class, info.getId());
		if (theFileInfo == null) {
			throw new FileException("FileInfo not found: " + info);
		}
		FileInfo theDir = get(FileInfo.class, dir.getId());
		if (theDir == null) {
			throw new FileException("target FileInfo not found: " + dir);
		}
		theFileInfo.setParent(theDir);
		// The path is built from names, as _saveFileInfo builds it: the zip download cuts the name
		// off the end of the path.
		theFileInfo.setPath(theDir.getPath() + "/" + theFileInfo.getName());
		saveOrUpdate(theFileInfo);
		if (theFileInfo.isDirectory()) {
			// Only directories have descendants whose path embeds this one, so they are rewritten
			// recursively.
			_updateSubFilePath(theFileInfo);
		}
	}

	// * _updateSubFilePath: Distribute new path for files according to their name
	// and update corresponding property value.
	private void _updateSubFilePath(FileInfo file) {
		Set<FileInfo> subFiles = file.getSubFiles();
		if (subFiles == null || subFiles.isEmpty()) {
			return;
		}
		for (FileInfo fileInfo : subFiles) {
			// Each child path is parent path + "/" + name, so the parent must be updated before its
			// children, as this loop does.
			fileInfo.setPath(file.getPath() + "/" + fileInfo.getName());
			saveOrUpdate(fileInfo);
			if (fileInfo.isDirectory()) {
				_updateSubFilePath(fileInfo);
			}
		}
	}

	// * moveFileInfo: Move file to another directory.
	public void moveFileInfo(FileInfo info, FileInfo dir) {
		_moveFileInfo(info, dir);
	}

	// * saveOrUpdateAllFileInfo: save file collection in database
	public void saveOrUpdateAllFileInfo(Collection<FileInfo> infos) {
		for (FileInfo fileInfo : infos) {
			saveOrUpdateFileInfo(fileInfo);
		}
	}

	// * saveOrUpdateFileInfo: Called when creating or updating file,
	// deciding to save or update file according to id of the file.
	public void saveOrUpdateFileInfo(FileInfo fileInfo) {
		// This timestamp is overwritten again by both _saveFileInfo and _updateFileInfo.
		fileInfo.setLastModifyTime(new Timestamp(System.currentTimeMillis()));

		// A null or zero id means a new record; any other id must already exist or _updateFileInfo
		// throws.
		if (fileInfo.getId() == null || fileInfo.getId() == 0) {
			_saveFileInfo(fileInfo);
		} else { // update
			_updateFileInfo(fileInfo);
		}
	}

	// * _getParentDirectory: Get parent directory of file.
	private FileInfo _getParentDirectory(FileInfo fileInfo) {
		FileInfo parent = null;
		if (fileInfo.getParent() != null && fileInfo.getParent().getId() != null) {
			parent = get(FileInfo.class, fileInfo.getParent().getId());
		}
		return parent;
	}

	// * _saveFileInfo: save a FileInfo with no id.
	// A physical file is created for files; directories only get a relative path.
	// The name is prefixed until it is unique in the parent directory, then
	// createTime, lastModifyTime and path are set and the metadata is saved.
	private void _saveFileInfo(FileInfo fileInfo) {
		FileInfo parent = _getParentDirectory(fileInfo);
		// A parent reference that does not resolve to a stored row is rejected rather than saving
		// an orphan under the root.
		if (fileInfo.getParent() != null && parent == null ) {
			throw new FileException(
					"_saveFileInfo failed: parent FileInfo not found. id="
							+ fileInfo.getParent().getId());
		}
		if (parent != null && !parent.isDirectory()) {
			throw new FileException(
					"_saveFileInfo failed: "
							+ "parent FileInfo is not a directory. id=" + parent.getId());
		}

		// Directories get a relative path derived from the parent without any disk directory being
		// created; files get a physical file first.
		if (fileInfo.isDirectory()) {
			if (parent == null) {
				fileInfo.setRelativePath("/");
			}else{
				fileInfo.setRelativePath(parent.getRelativePath() + "/");
			}			
		} else if (fileInfo.isFile()) {
			_createPhysicalFile(fileInfo, null);
		}

		// assure uniqueness of the file
		while (parent != null && fileExists(parent.getId(), fileInfo.getName(), fileInfo.getFileType())) {
			// Prefixes repeatedly until unique, e.g. "a.txt" becomes "Copy of a.txt", then "Copy
			// of Copy of a.txt". Only same-type siblings conflict.
			fileInfo.setName("Copy of " + fileInfo.getName());
		}

		Timestamp now = new Timestamp(System.currentTimeMillis());
		fileInfo.setLastModifyTime(now);
		fileInfo.setCreateTime(now);
		if (parent != null) {
			// The parent's owner replaces the owner only when one was already set; a null owner
			// stays null.
			if (fileInfo.getOwnerAccount() != null) {
				fileInfo.setOwnerAccount(parent.getOwnerAccount());
			}
			// Path uses the name chosen after the uniqueness loop, so it reflects any "Copy of "
			// prefix.
			fileInfo.setPath(parent.getPath() + "/" + fileInfo.getName());
		} else {
			fileInfo.setPath("/" + fileInfo.getName());
		}
		save(fileInfo);
	}

	// * _updateFileInfo: update a FileInfo with id in the following steps:
	// 1) Move the file if its parent directory has changed.
	// 2) If file or content is changed, write the physical file.
	// 3) Reset lastModifyTime and merge the metadata.
	private void _updateFileInfo(FileInfo fileInfo) {
		FileInfo dbFileInfo = get(FileInfo.class, fileInfo.getId());
		if (dbFileInfo == null) {
			throw new FileException("FileInfo not found in database: id=" + fileInfo.getId());
		}

		// move file to another parent directory
		FileInfo parent = fileInfo.getParent();
		// A missing parent on the incoming object means "keep the stored parent", not "move to
		// root".
		if (parent == null) {
			parent = dbFileInfo.getParent();
			fileInfo.setParent(parent);
		} else if (parent.getId() != null && (dbFileInfo.getParent() == null || !parent.getId().equals(dbFileInfo.getParent().getId()))) {
			_moveFileInfo(fileInfo, parent);
		}

		if (fileInfo.isFileOrContentChanged() && fileInfo.isFile()) {
			// The parent's relative path (the root for a top-level file) locates the disk directory
			// in which a missing physical file is created.
			File parentDir = parent == null ? fileContext.getRootDir() : fileContext.getFile(parent.getRelativePath());
			if (parentDir == null) {
				throw new FileException("parent dir not found: path is " + parent.getRelativePath());
			}
			File file = fileContext.getFile(fileInfo.getRelativePath());
			try {
				// No physical file yet, so a randomly named one is created and the relative path is
				// reset to it.
				if (file == null) {
					file = fileContext.createRandomNewFile(parentDir, fileInfo.getExtension());
					fileInfo.setRelativePath(fileContext.getRelativePath(file));
				}

				if (fileInfo.getFile() != null) {
					FileUtils.copyFile(fileInfo.getFile(), file);
				} else if (fileInfo.getContent() != null) {
					FileUtils.writeByteArrayToFile(file, fileInfo.getContent());
				}
			} catch (IOException e) {
				throw new FileException(e);
			}
			// The size is taken from the written file: an updated node still carries its old size.
			fileInfo.setSize(file.length());
		}

		fileInfo.setLastModifyTime(new Timestamp(System.currentTimeMillis()));
		// merge copies this detached object's state onto the persistent instance loaded above.
		FileInfo merged = (FileInfo) merge(fileInfo);
		// The path is built from the (new) name, as _moveFileInfo builds it, and a folder's
		// descendants follow: the zip download cuts the name off the end of the path.
		if (merged.getParent() != null) {
			merged.setPath(merged.getParent().getPath() + "/" + merged.getName());
			_updateSubFilePath(merged);
		}
	}

	// * getTopFileInfoByRelativePath: 
	// Retrieve root directory by the specified relativePath property. Root file has no parent directory.
	private FileInfo getTopFileInfoByRelativePath(String relativePath) {
		// Top-level entries are matched by relativePath and must be unique among parentless rows.
		return (FileInfo) uniqueResult("from FileInfo where parent is null and relativePath=?",
				new Object[] { relativePath });
	}

	// * rechieveUserPartition: Retrieve userpartition root directory.
	// If the directory can not fetch, create a new instance automatically.
	public FileInfo rechieveUserPartition() {
		FileInfo userPartition = getTopFileInfoByRelativePath(fileContext.getUserPartitionPath());
		if (userPartition == null) {
			userPartition = _createUserPartition();
		}
		return userPartition;
	}

	// * rechieveCoursePartition: Retrieve course partition root directory.
	// If the directory can not fetch or its physical directory is missing, create it.
	public FileInfo rechieveCoursePartition() {
		FileInfo coursePartition = getTopFileInfoByRelativePath(fileContext.getCoursePartitionPath());
		// Unlike the other partitions, the course partition is also recreated when its directory
		// is missing on disk.
		if (coursePartition == null || !fileContext.fileExists(coursePartition.getRelativePath())) {
			coursePartition = _createCoursePartition();
		}
		return coursePartition;
	}

	// * _createPhysicalFile: create directory or file on disk.
	// There are two cases for creating file:
	// 1) physical file does not exist, then the physical file will be created.
	// 2) physical file exists, then it is used.
	private void _createPhysicalFile(FileInfo fileInfo, String physicalName) {
		FileInfo parent = _getParentDirectory(fileInfo);
		if (fileInfo.getParent() != null && parent == null) {
			throw new FileException("create physical directory failed: "
					+ "parent FileInfo not found. id=" + fileInfo.getParent().getId());
		}
		if (parent != null && !parent.isDirectory()) {
			throw new FileException("create physical directory failed: "
					+ "parent FileInfo is not a directory. id=" + parent.getId());
		}

		File physicalParent = null;
		if (parent == null) {
			physicalParent = fileContext.getRootDir();
		} else {
			physicalParent = fileContext.getFile(parent.getRelativePath());
			// The parent directory must already exist on disk; it is not created here.
			if(!physicalParent.exists()){
				throw new FileException("create physical directory failed: "
						+ "physical parent dir ["	+ parent.getRelativePath() + "] not exists!");
			}
		}

		File theFile = null;
		if (fileInfo.isDirectory()) {
			// A given physical name is reused if it already exists, so two records may point to
			// the same directory; without a name a random one is made.
			if (physicalName != null && physicalName.trim().length() > 0) {
				// directory with potential conflicts
				theFile = new File(physicalParent, physicalName);
				try {
					fileContext.mkdirOnNotExists(theFile);
				} catch (IOException e) {
					throw new FileException(e);
				}
			}else{
				try{
					theFile = fileContext.createRandomDir(physicalParent);
				}catch(IOException e){
					throw new FileException(e);
				}
			}
		} else if (fileInfo.isFile()) {
			if (physicalName != null && physicalName.trim().length() > 0) {
				// file with potential conflicts
				theFile = new File(physicalParent, physicalName);
				try {
					fileContext.createNewFileOnNotExists(theFile);
				} catch (IOException e) {
					throw new FileException(e);
				}
			} else {
				try {
					theFile = fileContext.createRandomNewFile(physicalParent, fileInfo.getExtension());
				} catch (IOException e) {
					throw new FileException(e);
				}
			}

			try {
				// A source file takes precedence over byte content; with neither, the physical
				// file stays as created.
				if (fileInfo.getFile() != null) {
					FileUtils.copyFile(fileInfo.getFile(), theFile);
				} else if(fileInfo.getContent()!=null){
					FileUtils.writeByteArrayToFile(theFile, fileInfo.getContent());
				}
			} catch (IOException e) {
				throw new FileException(e);
			}
			if (fileInfo.getSize() == null || fileInfo.getSize() == 0) {
				fileInfo.setSize(theFile.length());
			}
		}
		// The relative path is always set, for files and directories alike; theFile is null for
		// any other type.
		fileInfo.setRelativePath(fileContext.getRelativePath(theFile));
	}

	// * createPhysicalDirectory: create directory.
	public void createPhysicalDirectory(FileInfo fileInfo, String physicalName) {
		// Type 1 marks a directory, the same value used by the onlyDir queries.
		fileInfo.setFileType(1);
		_createPhysicalFile(fileInfo, physicalName);
		Timestamp now = new Timestamp(System.currentTimeMillis());
		fileInfo.setCreateTime(now);
		fileInfo.setLastModifyTime(now);

		FileInfo parent = fileInfo.getParent();
		if (parent != null) {
			if (fileInfo.getOwnerAccount() != null) {
				fileInfo.setOwnerAccount(parent.getOwnerAccount());
			}
			fileInfo.setPath(parent.getPath() + "/" + fileInfo.getName());
		} else {
			fileInfo.setPath("/" + fileInfo.getName());
		}
		save(fileInfo);
	}

	private FileInfo _createUserPartition() {
		FileInfo info = new FileInfo();
		info.setDescription("UserPartition");
		info.setFileType(1);
		info.setName("UserPartition");
		info.setParent(null);
		
		// Called for its effect on the disk partition; the return value is ignored.
		fileContext.getUserPartition();
		info.setPath(fileContext.getUserPartitionPath());
		info.setRelativePath(fileContext.getUserPartitionPath());
		info.setPublic(false);

		Timestamp createTime = new Timestamp(System.currentTimeMillis());
		info.setCreateTime(createTime);
		info.setLastModifyTime(createTime);
		saveOrUpdate(info);
		return info;
	}

	private FileInfo _createCoursePartition() {
		fileContext.getCoursePartition();
		// Checks again for an existing row so a missing disk directory is recreated without adding
		// a second top-level row.
		FileInfo info = getTopFileInfoByRelativePath(fileContext.getCoursePartitionPath());
		if (info == null) {
			info = new FileInfo();
			info.setDescription("CoursePartition");
			info.setFileType(1);
			info.setName("CoursePartition");
			info.setParent(null);
			
			info.setPath(fileContext.getCoursePartitionPath());
			info.setRelativePath(fileContext.getCoursePartitionPath());
			info.setPublic(false);

			Timestamp createTime = new Timestamp(System.currentTimeMillis());
			info.setCreateTime(createTime);
			info.setLastModifyTime(createTime);
			saveOrUpdate(info);
		}
		return info;
	}

	private FileInfo _createSchoolworkPartition() {
		FileInfo info = new FileInfo();
		info.setDescription("SchoolworkPartition");
		info.setFileType(1);
		info.setName("Schoolwork");
		info.setParent(null);
		
		fileContext.getSchoolworkPartition();
		info.setPath(fileContext.getSchoolworkPartitionPath());
		info.setRelativePath(fileContext.getSchoolworkPartitionPath());
		info.setPublic(false);

		Timestamp createTime = new Timestamp(System.currentTimeMillis());
		info.setCreateTime(createTime);
		info.setLastModifyTime(createTime);
		saveOrUpdate(info);
		return info;
	}

	// * rechieveSchoolworkPartition: 
	// Retrieve the directory for schoolworks. If not exists, create them.
	public FileInfo rechieveSchoolworkPartition() {
		FileInfo partition = getTopFileInfoByRelativePath(fileContext.getSchoolworkPartitionPath());
		if (partition == null) {
			partition = _createSchoolworkPartition();
		}
		return partition;
	}

	// * copyFileInfo: Copy file to target directory, 
	// including copying sub-files if the file is a directory.
	public FileInfo copyFileInfo(FileInfo info, FileInfo destDir) {
		FileInfo newFile = new FileInfo();
		// The source is reloaded by id, so a deleted source makes theFile null and this method
		// fails.
		FileInfo theFile = getFileInfo(info.getId());
		copyFileInfoProps(newFile, theFile);
		newFile.setParent(destDir);
		
		if (theFile.isFile()) {
			newFile.setFile(fileContext.getFile(theFile.getRelativePath()));
			saveOrUpdateFileInfo(newFile);
		} else if (theFile.isDirectory()) {
			// The new directory is saved first so it has an id and can act as parent of the copied
			// children.
			saveOrUpdateFileInfo(newFile);
			for (FileInfo sub : theFile.getSubFiles()) {
				copyFileInfo(sub, newFile);
			}
		} else {
			if(theFile.isUrl()){
				saveOrUpdateFileInfo(newFile);
			}else{
				throw new FileException("Unknowed file type!");
			}
		}
		return newFile;
	}

	/**
	 * The id and parent are not copied, so the copy is always saved as a new record.
	 */
	private void copyFileInfoProps(FileInfo dest, FileInfo orig) {
		dest.setCreateTime(orig.getCreateTime());
		dest.setDescription(orig.getDescription());
		dest.setEditOnlineFlag(orig.getEditOnlineFlag());
		dest.setExtension(orig.getExtension());
		dest.setFileType(orig.getFileType());
		dest.setKeyword(orig.getKeyword());
		dest.setLastModifyTime(orig.getLastModifyTime());
		dest.setMimeType(orig.getMimeType());
		dest.setName(orig.getName());
		dest.setOwnerAccount(orig.getOwnerAccount());
		dest.setPath(orig.getPath());
		dest.setPublicFlag(orig.getPublicFlag());
		dest.setRelativePath(orig.getRelativePath());
		dest.setSize(orig.getSize());
	}
}
