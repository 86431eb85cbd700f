/*
 * Declares persistence for FileInfo entries. They can be looked up by id, by path, by parent id or
 * by owner, with move, copy, partition and physical-directory operations on top of save and
 * delete.
 */
package com.lorbero.llms.dao;

import com.lorbero.hibernate.support.generic.IGenericDao;
import com.lorbero.llms.domain.file.FileInfo;

import java.util.Collection;
import java.util.List;

public interface FileInfoDao extends IGenericDao {

	void saveOrUpdateFileInfo(FileInfo entity);
	void deleteFileInfo(FileInfo entity);
	
	void saveOrUpdateAllFileInfo(Collection<FileInfo> entityList);
	void deleteAllFileInfo(Collection<FileInfo> entityList);
	
	FileInfo getFileInfo(Long id);
	FileInfo getFileInfoByPath(String path);
	FileInfo getFileInfoTree(Long id);
	
	List<FileInfo> findFileInfoByParentId(Long id);
	/**
	 * The owner id is a String, while parent ids are Long.
	 */
	List<FileInfo> findFileInfoByOwner(String ownerId);
	
	/**
	 * onlyDir limits the result to directories; the one-argument overloads do not take this
	 * flag.
	 */
	List<FileInfo> findFileInfoByOwner(String ownerId, boolean onlyDir);
	List<FileInfo> findFileInfoByParentId(Long id, boolean onlyDir);
	List<FileInfo> findFileInfoPathStartWith(String path, boolean onlyDir);
	
	/**
	 * moveFileInfo returns nothing, but copyFileInfo returns a FileInfo, so a caller that needs
	 * the copied entry must use that return value.
	 */
	void moveFileInfo(FileInfo source, FileInfo destination);
	FileInfo copyFileInfo(FileInfo source, FileInfo destination);
	
	FileInfo rechieveUserPartition();
	FileInfo rechieveCoursePartition();
	FileInfo rechieveSchoolworkPartition();
	
	void createPhysicalDirectory(FileInfo entity, String virtualPath);
}
