/*
 * Implements the file-metadata service by forwarding each call to a FileInfoDao set through
 * setFileInfoDao; getParents is the only method that computes anything itself.
 */
package com.lorbero.llms.service;

import com.lorbero.hibernate.support.generic.GenericServiceImpl;
import com.lorbero.llms.dao.FileInfoDao;
import com.lorbero.llms.domain.file.FileInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FileServiceImpl extends GenericServiceImpl implements FileService {
	private FileInfoDao fileInfoDao;

	public void setFileInfoDao(FileInfoDao fileInfoDao) {
		this.fileInfoDao = fileInfoDao;
	}

	@Override
	public void deleteAllFileInfo(Collection<FileInfo> infos) {
		fileInfoDao.deleteAllFileInfo(infos);
	}

	@Override
	public void deleteFileInfo(FileInfo fileInfo) {
		fileInfoDao.deleteFileInfo(fileInfo);
	}

	@Override
	public List<FileInfo> findFileInfoByOwner(String owner, boolean isDirectory) {
		return fileInfoDao.findFileInfoByOwner(owner, isDirectory);
	}

	@Override
	public List<FileInfo> findFileInfoByOwner(String owner) {
		return fileInfoDao.findFileInfoByOwner(owner);
	}

	@Override
	public List<FileInfo> findFileInfoByParentId(Long parentId,
			boolean isDirectory) {
		return fileInfoDao.findFileInfoByParentId(parentId, isDirectory);
	}

	@Override
	public List<FileInfo> findFileInfoByParentId(Long parentId) {
		return fileInfoDao.findFileInfoByParentId(parentId);
	}

	@Override
	public List<FileInfo> findFileInfoPathStartWith(String path,
			boolean isDirectory) {
		return fileInfoDao.findFileInfoPathStartWith(path, isDirectory);
	}

	@Override
	public FileInfo getFileInfo(Long id) {
		return fileInfoDao.getFileInfo(id);
	}

	@Override
	public FileInfo getFileInfoByPath(String path) {
		return fileInfoDao.getFileInfoByPath(path);
	}

	@Override
	public FileInfo getFileInfoTree(Long id) {
		return fileInfoDao.getFileInfoTree(id);
	}

	@Override
	public void moveFileInfo(FileInfo info, FileInfo dir) {
		fileInfoDao.moveFileInfo(info, dir);
	}

	@Override
	public void saveOrUpdateAllFileInfo(Collection<FileInfo> infos) {
		fileInfoDao.saveOrUpdateAllFileInfo(infos);
	}

	@Override
	public void saveOrUpdateFileInfo(FileInfo fileInfo) {
		fileInfoDao.saveOrUpdateFileInfo(fileInfo);
	}

	@Override
	public FileInfo copyFileInfo(FileInfo info, FileInfo destDir) {
		return fileInfoDao.copyFileInfo(info, destDir);
	}

	/**
	 * Collects the node and then its ancestors, stopping before root, so root itself is never
	 * added. With root null or not on the chain, the walk climbs to the top. Example: F under P
	 * under root gives [F, P], and F directly under root gives [F].
	 */
	@Override
	public List<FileInfo> getParents(FileInfo fileInfo,FileInfo root) {		
		List<FileInfo> list =  new ArrayList<FileInfo>();
		if(fileInfo == null){
			return list;
		}
		list.add(fileInfo);
		FileInfo parent = fileInfo.getParent();
		//上级就是root时，直接返回
		if(root!=null && root.equals(parent)){
				return list;
		}
		while (parent != null) {
			list.add(fileInfo.getParent());// 所有的节点都加入
			fileInfo = parent;
			parent = fileInfo.getParent();
			//到达root时停止
			if(root!=null && root.equals(parent)){
				break;
			}
		}					
		return list;
	}
}
