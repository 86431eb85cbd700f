/*
 * Creates folder records for the session user and packs stored files and folder trees into a
 * temporary zip file. createRandomFile makes an empty file in a per-account temp folder. The two
 * zipFileInfo methods open a zip stream on that file and add each file through zipFile; the second
 * form also adds each folder through zipFolder, which recurses using the file service to list
 * children. Entry names come either from a caller-supplied path list or from paths relative to a
 * base path, and only zipFileInfo closes the stream, after all entries are written. The file
 * service, file context and session bean are set through setters and must be present before these
 * methods run.
 */
package com.lorbero.llms.webapp.bean.helper;

import com.lorbero.llms.context.FileContext;
import com.lorbero.llms.domain.file.FileException;
import com.lorbero.llms.domain.file.FileInfo;
import com.lorbero.llms.service.FileService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.MessageFactory;
import com.lorbero.llms.webapp.bean.base.SessionContextBean;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipOutputStream;

public class FileDataHelper implements Serializable {
	private FileService fileService;
	private FileContext fileContext;
	private SessionContextBean sessionContextBean;
	
	private static Log log = LogFactory.getLog(FileDataHelper.class);
	
	/**
	 * Message texts, including the folder name list and the temp-folder failure text, come from
	 * the Messages bundle in this package.
	 */
	private static final MessageFactory messageFactory = MessageFactory.getInstance("com.lorbero.llms.webapp.bean.helper.Messages");
	
	/**********************
	 * 初始化目录
	 **********************/
	public void initialDirectory(FileInfo parentFile){
		// directoryNames holds a comma-separated list, and each name becomes one folder record
		// under parentFile.
		String directoryNames = messageFactory.getString("directoryNames");
		String[] names = directoryNames.split(",");
		List<FileInfo> files = new ArrayList<FileInfo>();
		FileInfo fileInfo;
		
		String account = sessionContextBean.getUserAccount();
		// One timestamp is shared, so every new record gets the same create time and modify time.
		Timestamp time = new Timestamp(new Date().getTime());
		for (String name : names) {
			fileInfo = new FileInfo();
			fileInfo.setName(name);
			fileInfo.setCreateTime(time);
			fileInfo.setFileType(1);
			fileInfo.setLastModifyTime(time);
			fileInfo.setOwnerAccount(account);
			fileInfo.setParent(parentFile);
			
			files.add(fileInfo);
		}
		
		// All records are saved in a single service call.
		fileService.saveOrUpdateAllFileInfo(files);
	}
	
	/********************************
	 * 随机创建文件
	 ********************************/
	public File createRandomFile(){
		File tempDir = fileContext.getTempDir();
		String account = sessionContextBean.getUserAccount();
		// Without a logged-in account, temp files go to an "anonymous" subfolder.
		if(account==null) account = "anonymous";
		File accountTempDir = new File(tempDir,account);
		try {
			fileContext.mkdirOnNotExists(accountTempDir);
			return fileContext.createRandomNewFile(accountTempDir, "zip");
		} catch (IOException ex) {
			// A failure is only printed and null is returned; both zipFileInfo methods return null
			// in that case.
			System.err.println(messageFactory.getString("creatTempDirFail") + ":" + ex.getLocalizedMessage());
		}
		return null;
	}
	/******************************************
	 * 根据fileInfo,相对路径列表得到zip文件
	 ******************************************/
	public File zipFileInfo(List<FileInfo> fileList, List<String> pathList){
		File tempZipFile = createRandomFile();
		if(tempZipFile==null) return null;
		
		ZipOutputStream zipout = null;
		File file;
		
		try {
			zipout = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(tempZipFile)));
			// Entry names are encoded in GBK, so non-ASCII file names are stored in that charset.
			zipout.setEncoding("gbk");
			int index = 0;
			for (FileInfo fileInfo : fileList) {
				if(fileInfo.isFile()){
					file = fileContext.getFile(fileInfo.getRelativePath());
					String tempTitle = fileInfo.getName();
					if(tempTitle==null){
						log.error("FileInfo.getName() is null.owner account is = "+fileInfo.getOwnerAccount()+" and path is "+fileInfo.getPath());
						// A record without a name falls back to the name of the stored file on
						// disk.
						tempTitle = file.getName();
					}
					String suffix = "." + fileInfo.getExtension();
					// The extension is appended unless it is already present: name "report" with
					// extension "pdf" becomes "report.pdf", while "report.pdf" is left unchanged.
					if(!tempTitle.endsWith(suffix)){
						tempTitle += suffix;
					}
					
					String path = pathList.get(index);
					zipFile(zipout,file,tempTitle,path);
				}
				
				// index advances for every record, files or not, so pathList must line up with
				// fileList position by position.
				index++;
			}
		} catch(FileNotFoundException e) {
			// Only a missing output file is turned into FileException here; failures inside
			// zipFile already arrive as FileException.
			throw new FileException(StackTraceUtil.getStackTrace(e));
		} finally {
			try {
				// Closing the stream finishes the zip. Close failures are printed, not thrown.
				if(zipout!=null) zipout.close();
			} catch (IOException e) {
				e.printStackTrace();
			} catch(Exception e){
				e.printStackTrace();
			}
		}
		
		// tempZipFile cannot be null here, so the result depends only on whether the file exists.
		if(tempZipFile!=null && tempZipFile.exists()){
			return tempZipFile;
		}
		return null;
	}
	/******************************************
	 * 根据fileInfo得到zip文件
	 ******************************************/
	public File zipFileInfo(List<FileInfo> fileList, FileInfo resourceInfo){
		File tempZipFile = createRandomFile();
		if(tempZipFile==null) return null;
		
		ZipOutputStream zipout = null;
		File file;
		
		// Every entry is named relative to this path of the exported resource.
		String basePath = resourceInfo.getPath();
		
		try {
			zipout = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(tempZipFile)));
			zipout.setEncoding("gbk");
			for (FileInfo fileInfo : fileList) {
				if(fileInfo.isFile()){
					file = fileContext.getFile(fileInfo.getRelativePath());
					
					// Each record's path must start with basePath plus one separator and end with
					// its name. With basePath "/a", path "/a/b/c.txt" and name "c.txt",
					// fullTempPath is "b/c.txt" and thisTempPath is "b/".
					String fullTempPath = fileInfo.getPath().substring(basePath.length()+1);
					String tempTitle = fileInfo.getName();
					String thisTempPath = fullTempPath.substring(0,fullTempPath.length() - tempTitle.length());
					
					String suffix = "." + fileInfo.getExtension();
					if(!tempTitle.endsWith(suffix)){
						tempTitle += suffix;
					}
					
					zipFile(zipout,file,tempTitle,thisTempPath);
				}
				// A folder is added together with its whole subtree by zipFolder, using the same
				// basePath.
				if(fileInfo.isDirectory()){
					zipFolder(zipout,fileInfo,basePath);
				}
			}
		} catch(FileNotFoundException e) {
			throw new FileException(StackTraceUtil.getStackTrace(e));
		} finally {
			try {
				if(zipout!=null) zipout.close();
			} catch (IOException e) {
				e.printStackTrace();
			} catch(Exception e){
				e.printStackTrace();
			}
		}
		
		if(tempZipFile!=null && tempZipFile.exists()){
			return tempZipFile;
		}
		return null;
	}
	/***********************************************************************
     * 将一空文件夹放入Zip输出流该空文件夹前需要加“文件夹名称+/”方式才能创建空文件等
     * @param out ZipOutputStream
     * @param path 空文件夹的路径，如projectName/+/一级文件夹
     * @throws FileException 
     **********************************************************************/
	public void zipEmptyFolder(ZipOutputStream out,String path) throws FileException {
		// A zip entry name that ends in a separator is stored as a folder, so the platform
		// separator is appended when it is missing.
		if(!path.endsWith(File.separator))
			path += File.separator;
		ZipEntry entry = new ZipEntry(path);
		try {
			out.putNextEntry(entry);
			out.closeEntry();
		} catch (IOException e) {
			// The IOException is rethrown as FileException carrying its full stack trace text.
			throw new FileException(StackTraceUtil.getStackTrace(e));
		}
	}
	
	/***********************************************************************
     * 将一空文件夹放入Zip输出流该空文件夹前需要加“文件夹名称+/”方式才能创建空文件等
     * @param out ZipOutputStream
     * @param title 空文件夹的名称
     * @param parentPath 空文件夹所在的父路径，为null时直接使用名称
     * @throws FileException 
     **********************************************************************/
	public void zipEmptyFolder(ZipOutputStream out,String title,String parentPath) throws FileException {
		String thisPath = null; 
		if(parentPath!=null){
			// The parent and title are joined by FileContext.concatStringAsPath; a null parent
			// uses the title alone.
			thisPath = FileContext.concatStringAsPath(parentPath, title);
		} else {
			thisPath = title;
		}
		
		zipEmptyFolder(out,thisPath);
	}
	/*************************************************************
	 * 将文件流通过zipOutputStream放入zip输出流
	 * @param out
	 * @param file
	 * @param title
	 * @param parentPath
	 ************************************************************/
	public void zipFile(ZipOutputStream out,File file,String title,String parentPath) throws FileException {
		if(title==null || title.trim().length()==0){
			// A blank title is replaced by "new file" plus the current milliseconds, so the entry
			// still gets a name.
			title = "new file"+System.currentTimeMillis();
		}
		String fullPath = FileContext.concatStringAsPath(parentPath, title);
		zipFile(out,file,fullPath);
	}
	/*************************************************************
	 * 将文件流通过zipOutputStream放入zip输出流
	 * @param out
	 * @param file
	 * @param fullPath
	 ************************************************************/
	public void zipFile(ZipOutputStream out,File file,String fullPath) throws FileException {
		// A null path, a null file or a file that does not exist is skipped silently, and no entry
		// is written for it.
		if(fullPath==null || file==null || !file.exists()) return;
		int BUFFER_SIZE = 1024;
		byte[] dataBuf = new byte[BUFFER_SIZE];
		FileInputStream fin = null;
		try {
			ZipEntry tempEntry = new ZipEntry(fullPath);
			// The entry is opened before copying, and all data written until closeEntry belongs to
			// it.
			out.putNextEntry(tempEntry);
			fin = new FileInputStream(file);
			BufferedInputStream bin = new BufferedInputStream(fin);
			int readCount = -1;
			// The file is copied in 1024-byte chunks until read returns -1, and readCount limits
			// each write to the bytes actually read.
			while((readCount =  bin.read(dataBuf, 0, BUFFER_SIZE)) != -1){
				out.write(dataBuf, 0, readCount);
			}
			
			out.closeEntry();
		} catch (FileNotFoundException e) {
			throw new FileException(StackTraceUtil.getStackTrace(e));
		} catch (IOException e) {
			throw new FileException(StackTraceUtil.getStackTrace(e));
		} finally {
			//关闭流
			try {
				// Only the input stream is closed here; the zip stream stays open for further
				// entries and is closed by the caller.
				if(fin!=null) fin.close();
			} catch (IOException e) {
				throw new FileException(StackTraceUtil.getStackTrace(e));
			}
		}
	}
	/*****************************************************
	 * 采取递归算法将一文件夹放进zip输出流
	 * @param out zipOutputStream
	 * @param fileInfo
	 * @param basePath
	 * @throws FileException
	 ****************************************************/
	public void zipFolder(ZipOutputStream out,FileInfo fileInfo,String basePath) throws FileException{
		//先将空目录添加进入
		String fullName = fileInfo.getPath().substring(basePath.length()+1);
		String title = fileInfo.getName();
		// thisPath is the folder's parent part relative to basePath: with basePath "/a", path
		// "/a/b/d" and name "d", fullName is "b/d" and thisPath is "b/".
		String thisPath = fullName.substring(0,fullName.length()-title.length());
		// Separators inside the name are replaced by "-", so the folder's own title adds only one
		// level.
		title = title.replace(File.separator, "-");
		// The folder entry is written first, so a folder with no children still appears in the
		// zip.
		zipEmptyFolder(out,title,thisPath);
		//判断子目录是否为空_查询ParentId为fileInfo.getId()的FileInfo是否存在
		List<FileInfo> sub = fileService.findFileInfoByParentId(fileInfo.getId());
		// Children are found by parent id; if there are none, only the folder entry is kept.
		if(sub==null || sub.isEmpty()) {
			return ;
		}
		for (FileInfo info : sub) {
			if(info.isFile()){
				File file = fileContext.getFile(info.getRelativePath());
				
				String fullTempPath = info.getPath().substring(basePath.length()+1);
				String tempTitle = info.getName();
				// Files inside the folder are named the same way as in zipFileInfo: the path
				// relative to basePath, minus the name, gives the parent part.
				String thisTempPath = fullTempPath.substring(0,fullTempPath.length() - tempTitle.length());
				
				String suffix = "." + info.getExtension();
				if(!tempTitle.endsWith(suffix)){
					tempTitle += suffix;
				}
				
				zipFile(out,file,tempTitle,thisTempPath);
			} else if(info.isDirectory()){
				// Subfolders recurse with the original basePath, so every entry stays relative to
				// the exported root; the recursion depth follows the folder depth.
				zipFolder(out,info,basePath);
			}
		}
	}
	
	/**
	 * zipFolder and initialDirectory call this service.
	 */
	public void setFileService(FileService fileService) {
		this.fileService = fileService;
	}

	/**
	 * The session bean supplies the account used as record owner and as the temp subfolder name.
	 */
	public void setSessionContextBean(SessionContextBean sessionContextBean) {
		this.sessionContextBean = sessionContextBean;
	}

	/**
	 * The file context supplies the temp folder and maps relative paths to stored files.
	 */
	public void setFileContext(FileContext fileContext) {
		this.fileContext = fileContext;
	}
	
	/**
	 * Prints string lengths and substrings that show the parent-path trimming: removing the length
	 * of "txt" from "E:\sdf\abc.txt" leaves "E:\sdf\abc.", and removing one more character drops
	 * the dot. endsWith(".txt") is false for "txt" because the dot is missing.
	 */
	public static void main(String[] args) {
		String text = "撒地方撒地方撒地方撒地方";
		System.out.println(text.length());
		System.out.println(text.substring(0, 10));
		
		String name = "E:\\sdf\\abc.txt";
		String title = "txt";
		System.out.println(title.endsWith(".txt"));
		System.out.println(name.substring(0, name.length()-title.length()));
		System.out.println(name.substring(0, name.length()-title.length()-1));
	}
}
