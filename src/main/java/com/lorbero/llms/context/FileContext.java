package com.lorbero.llms.context;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Defines and manages files-related directories of this application.
 * This class also provides some handy methods to help access filesystem.
 */
public class FileContext implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private static final Log log = LogFactory.getLog(FileContext.class);
	
	/**
	 * Unified unix-like separator!
	 */
	public static final String separator = "/";
	public static final char separatorChar = '/';
	
	private String root;// 存储根路径
	
	private String tempPath = "_temp";// 临时文件夹
	
	private String uploadPath = "_upload";// 上传文件夹

	/**
	 * 20 MB in bytes.
	 */
	private int maxUploadSize = 20 * 1024 * 1024;

	/**
	 * Size in bytes; uploads above 1024 bytes go through a temp file.
	 */
	private int uploadSizeThreshold = 1024;// 如果上传的文件大于此阀值则利用临时文件
	
	private String userPartitionPath = separator + "_user";// 存储用户的相关文件夹

	private String coursePartitionPath = separator + "_course";// 存储课程的相关文件夹

	private String publicPartitionPath = separator + "_public";// 存储公共文件夹根目录

	private String schoolworkPartitionPath = separator + "_schoolwork";// 存储作业文件夹根目录

	private Map<String, String> params;
	
	public File getRootDir()
	{
		// 目录不存在时创建
		File rootDir = new File(getRoot());
		
		// A failure to create the root is only logged, so callers can get a File that does not
		// exist.
		try {
			mkdirOnNotExists(rootDir);
		}catch (Exception e){
		  if(log.isErrorEnabled()){
		    log.error(e);
		  }  
		}
		
		return rootDir;
	}
	
	public File getFixedDir(String path)
	{
		// 目录不存在时创建
		File dir = new File(getRootDir(),path);
		
		// As with the root, a failure here is only logged and the unchecked File is returned.
		try {
			mkdirOnNotExists(dir);
		}catch (Exception e){
		  if(log.isErrorEnabled()){
		    log.error(e);
		  }
		}
		
		return dir;
	}

	public File getFile(String relativePath)
	{
		// normalize resolves "." and ".." first; a path that climbs above the root makes it return
		// null, and the file is then built from the root with a null child.
		return new File(getRootDir(), FilenameUtils.separatorsToUnix(FilenameUtils.normalize(relativePath)));
	}
	
	public boolean fileExists(String relativePath)
	{
		return getFile(relativePath).exists();
	}
	
	public File createNewFileOnNotExists(String relativePath) throws IOException
	{
		File file = getFile(FilenameUtils.separatorsToUnix(FilenameUtils.normalize(relativePath)));
		createNewFileOnNotExists(file);
		return file;
	}
	
	/**
	 * Create a random named file with extension(if not null)
	 * under directory parentDir .
	 * @param parentDir: under which directory this file should be created
	 * @param extension: extension of this new file
	 * @return a physical file with random name under directory parentDir
	 * @throws IOException
	 */
	public File createRandomNewFile(File parentDir, String extension) throws IOException
	{
		if (parentDir == null)
		{
			throw new RuntimeException("parent dir is null");
		}
		String fileName = null;
		if (extension != null)
		{
			// The name is the current time in milliseconds, so two calls in the same millisecond
			// in the same directory collide.
			fileName = "" + System.currentTimeMillis() + "." + extension;
		}
		else
		{
			fileName = "" + System.currentTimeMillis();
		}		
		File file= new File(parentDir, fileName);
		// On a collision this recurses until the clock moves on; there is no bound on the number
		// of retries.
		if (file.exists())
		{
			file = createRandomNewFile(parentDir, extension);// create another one
		}
		else
		{
			createNewFileOnNotExists(file);
		}
		return file;
	}

	public File createRandomDir(String parentDir) throws IOException
	{
		return createRandomDir(getFile(parentDir));
	}
	
	/**
	 * Create a random named directory under directory parentDir .
	 * 
	 * @param parentDir
	 *            parent directory in which the random directory should be created
	 * @return the directory just created
	 * @throws IOException
	 */
	public File createRandomDir(File parentDir) throws IOException
	{
		if (parentDir == null)
		{
			throw new RuntimeException("parent dir is null");
		}
		// Unlike createRandomNewFile there is no collision check, so a directory made in the same
		// millisecond is simply reused.
		String fileName = "" + System.currentTimeMillis();
		File file = new File(parentDir, fileName);
		mkdirOnNotExists(file);
		return file;
	}
	
	public void createNewFileOnNotExists(File file) throws IOException
	{
		if (!file.exists())
		{
			// Parents are made first because createNewFile fails when the parent directory is
			// missing.
			mkdirOnNotExists(file.getParentFile());
			file.createNewFile();
		}
	}
	
	public File getTempDir()
	{
		return getFixedDir(getTempPath());
	}

	public void mkdirOnNotExists(File dir) throws IOException
	{
		if (!dir.exists())
		{
			FileUtils.forceMkdir(dir);
		}
	}

	public void mkdirOnNotExists(String path) throws IOException
	{
		File file = getFile(path);
		mkdirOnNotExists(file);
	}

	public File getUploadDir()
	{
		return getFixedDir(getUploadPath());
	}
	
	public String getRelativePath(File file)
	{
		// normalize returns null for paths that climb above their start, and the call on the next
		// line would then throw.
		String path = FilenameUtils.separatorsToUnix(FilenameUtils.normalize(file.getAbsolutePath()));
		// Root must be an absolute, normalized, "/"-separated path, or no file will match the
		// prefix test; a root without a trailing "/" leaves the result starting with "/", e.g.
		// root "/data" and "/data/a.txt" give "/a.txt", while "/data2/a.txt" is not in it.
		if(path.indexOf(getRoot())!=0 || path.length()>getRoot().length() && !getRoot().endsWith(separator)
				&& path.charAt(getRoot().length())!=separatorChar){
			throw new RuntimeException("File "+path+" is not in application's file context!");			
		}
		return path.substring(getRoot().length());
	}

	public void deleteDirectory(String path) throws IOException
	{
		File file = getFile(path);
		// Only directories are removed; a plain file or a missing path at this location is left
		// untouched.
		if(file.isDirectory())
		{
			FileUtils.deleteDirectory(file);
		}
	}
    public void deleteFile(String path)
    {
        File file = getFile(path);
        FileUtils.deleteQuietly(file);
    }
    /**
     * Concat  String head and String tail.
     * while head ends with path-separator and tail start with path-separator ,remove one.
     * while neither head ends with path-separator nor tail start with path-separator, Add one between them.
     * @param head
     * @param tail
     * @return
     */
	public static String concatStringAsPath(String head, String tail)
	{
	    if(head==null&&tail==null)return null;
	    String h = head==null?"":head.trim();
	    String t = tail==null?"":tail.trim();
	    // An empty or null head returns the trimmed tail unchanged, with no separator added.
	    if(h.length()==0)return t;
	    
	    // Matching uses the platform separator, so on Windows the "/" paths used elsewhere in this
	    // class are not recognized and a separator is added.
	    if(h.endsWith(File.separator)&&t.startsWith(File.separator))
	    {
	        return h+t.substring(1);
	    }
	    else if(h.endsWith(File.separator)||t.startsWith(File.separator))
	    {
	        return h+t;
	    }
	    else
	    {
	        return h+File.separator+t;
	    }
	}
	
	public static String concatSubfix(String fileName, String subfix)
	{
	    if(fileName==null) return null;
	    fileName = fileName.trim();
	    if(subfix==null) return fileName;
	    subfix=subfix.trim();
	    while(subfix.startsWith("."))subfix=subfix.substring(1);
	    String fullName = null;
	    int index = fileName.lastIndexOf(".");
	    if (index == -1)
	    {
	        fullName = fileName + "." + subfix;
	    }
	    else
	    {
	        if (fileName.length() > index + 1)
	        {
	            String tempSuf = fileName.substring(index + 1);
	            // The suffix is not appended again when it already ends the name, e.g. "a.txt"
	            // with "txt" stays "a.txt"; the comparison is case sensitive.
	            if (tempSuf.equals(subfix))
	            {
	                fullName = fileName;
	            }
	            else
	            {
	                fullName = fileName + "." + subfix;
	            }
	        }
	        else
	        {
	            // A name ending in "." still gets the full suffix, e.g. "a." with "txt" becomes
	            // "a..txt".
	            fullName = fileName + "." + subfix;
	        }
	    }
	    return fullName;
	}
	
	public int getMaxUploadSize()
	{
		return maxUploadSize;
	}

	public void setMaxUploadSize(int maxUploadSize)
	{
		this.maxUploadSize = maxUploadSize;
	}

	public int getUploadSizeThreshold()
	{
		return uploadSizeThreshold;
	}

	public void setUploadSizeThreshold(int uploadSizeThreshold)
	{
		this.uploadSizeThreshold = uploadSizeThreshold;
	}

	public String getUploadPath()
	{
		return uploadPath;
	}

	public void setUploadPath(String uploadPath)
	{
		this.uploadPath = uploadPath;
	}

	public void setTempPath(String tempPath)
	{
		this.tempPath = tempPath;
	}

	public String getTempPath()
	{
		return tempPath;
	}
	
	public void setRoot(String root)
	{
		// 将 {name} 替换为同名系统属性的值
		StringBuffer rootString = new StringBuffer();
        // Each "{name}" with no braces inside it is replaced by the system property of that name;
        // nested braces are not matched.
        Matcher m = Pattern.compile("\\{([^\\{\\}]+)\\}").matcher(root);

        while (m.find()) {
            String placeholder = m.group();
            String propertyName=placeholder.substring(1,placeholder.length()-1);
            
            // Backslashes in the property value are doubled because appendReplacement treats a
            // backslash as an escape; "$" is not escaped here. An unset property leaves the
            // "{name}" text in place, e.g. "{user.home}/data" with no such property stays
            // "{user.home}/data".
            m.appendReplacement(rootString, System.getProperty(propertyName,placeholder).replaceAll("\\\\", "\\\\\\\\"));
        }
        m.appendTail(rootString);

        // Root is stored with "/" separators so getRelativePath can compare it against normalized
        // absolute paths.
        this.root = FilenameUtils.separatorsToUnix(rootString.toString());
	}

	public String getRoot()
	{
		return root;
	}

	public String getUserPartitionPath()
	{
		return userPartitionPath;
	}

	public void setUserPartitionPath(String userPartitionPath)
	{
		this.userPartitionPath = userPartitionPath;
	}
	
	public File getUserPartition()
	{
		return getFixedDir(getUserPartitionPath());
	}

	public String getCoursePartitionPath()
	{
		return coursePartitionPath;
	}

	public void setCoursePartitionPath(String coursePartitionPath)
	{
		this.coursePartitionPath = coursePartitionPath;
	}
	
	public File getCoursePartition()
	{
		return getFixedDir(getCoursePartitionPath());
	}

	public String getPublicPartitionPath() 
	{
		return publicPartitionPath;
	}

	public void setPublicPartitionPath(String publicPartitionPath) 
	{
		this.publicPartitionPath = publicPartitionPath;
	}
	
	public File getPublicPartition()
	{
		return getFixedDir(getPublicPartitionPath());
	}
	public File getSchoolworkPartition()
	{
		return getFixedDir(getSchoolworkPartitionPath());
	}

	public String getSchoolworkPartitionPath()
	{
		return schoolworkPartitionPath;
	}

	public void setSchoolworkPartitionPath(String schoolworkPartitionPath)
	{
		this.schoolworkPartitionPath = schoolworkPartitionPath;
	}
	
	public Map<String, String> getParams() 
{
		return params;
	}

	public void setParams(Map<String, String> params) 
{
		this.params = params;
	}
	
	public String getParam(String key){
		if(params!=null)
			return params.get(key);
		return null;
	}
	
	
}
