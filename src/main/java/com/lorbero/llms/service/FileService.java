/*
 * Declares storage and tree operations for file and directory records. It saves and deletes single
 * or many FileInfo entries, looks them up by id, path, parent or owner, and moves, copies and
 * lists ancestors within a tree.
 */
package com.lorbero.llms.service;

import com.lorbero.hibernate.support.generic.IGenericService;
import com.lorbero.llms.domain.file.FileInfo;

import java.util.Collection;
import java.util.List;

/**
 * The overloads with an isDirectory flag return only directories or only plain files. copyFileInfo
 * returns the new record, while moveFileInfo returns nothing.
 */
public interface FileService extends IGenericService {
	

	/**
	 * description:保存或更新文件信息
	 */
	public void saveOrUpdateFileInfo(FileInfo fileInfo);
	
	/**
	 * description 删除一个文件信息
	 */
	public void deleteFileInfo(FileInfo fileInfo);

	/**
	 * description:批量保存或更新文件信息
	 */
	public void saveOrUpdateAllFileInfo(Collection<FileInfo> fileInfos);
	
	/**
	 * description:删除多个文件信息
	 */
	public void deleteAllFileInfo(Collection<FileInfo> fileInfos);
	
	/**
	 * description:根据Id查询文件信息对象
	 */
	public FileInfo getFileInfo(Long id);
	
	/**
	 * description:根据path查询文件信息对象
	 */
	public FileInfo getFileInfoByPath(String path);
	
	/**
	 * descripton:获得带儿子的Fileinfo
	 */
	public FileInfo getFileInfoTree(Long id);

	/**
	 * description:根据parentId查询文件信息
	 */
	public List<FileInfo> findFileInfoByParentId(Long parentId);
	
	/**
	 * description:查询某个用户的所有文件(包括目录和文件)信息
	 */
	public List<FileInfo> findFileInfoByOwner(String owner);
	
	/**
	 * description:查询某个用户的所有目录或所有文件信息
	 */
	public List<FileInfo> findFileInfoByOwner(String owner, boolean isDirectory);
	
	/**
	 * description:根据parentId和类型查询文件信息(如果isDirectory＝true,则查出其parentId下的所有目录信息)
	 */
	public List<FileInfo> findFileInfoByParentId(Long parentId, boolean isDirectory);
	
	/**
	 * description: 根据路径查询文件信息
	 */
	public List<FileInfo> findFileInfoPathStartWith(String path, boolean isDirectory);
	
	/**
	 * description: 移动文件或文件夹至某个目录文件夹下
	 */
	public void moveFileInfo(FileInfo info, FileInfo destDir);
	
	/**
	 * description: 复制文件或文件夹至某个目录文件夹下
	 */
	public  FileInfo copyFileInfo(FileInfo info, FileInfo destDir);
	
	/**
	 * description: 取得root以下的所有上级节点，包括自己
	 */
	public List<FileInfo> getParents(FileInfo fileInfo, FileInfo root);
}
