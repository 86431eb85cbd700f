/*
 * Computes pairwise similarity between the attachments of the committed answers to one assignment.
 * getAnswers and getFileMap load and cache the answers and a map from answer id to attached file.
 * getDistanceMap walks each unordered pair of answers once. For each pair it gets fingerprint
 * arrays from getFeatherArray, which reads a cached string on the FileInfo or computes the array
 * from a doc or txt file and saves it. It then stores the rounded cosine distance under a key of
 * the form "rowId-colId". schoolworkAssignId must be set before the first getter call, because the
 * caches are never reset.
 */
package com.lorbero.llms.webapp.bean.teacher;

import com.lorbero.cc.Fingerprint;
import com.lorbero.cc.util.MsWordReader;
import com.lorbero.cc.util.StringFilter;
import com.lorbero.cc.util.TextFileReader;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.context.FileContext;
import com.lorbero.llms.domain.course.AnswerAttach;
import com.lorbero.llms.domain.course.SchoolworkAnswer;
import com.lorbero.llms.domain.file.FileInfo;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.service.FileService;
import com.lorbero.llms.webapp.bean.base.BaseBean;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttachCompareOneToOne extends BaseBean {
	private static final long serialVersionUID = -1L;
	
	private CourseService courseService;
	private FileService fileService;
	private FileContext fileContext;
	
	private Fingerprint fingerprint = Fingerprint.getInstance();
	
	/**
	 * Inside this class it is only read and written through its accessors.
	 */
	private double filterValue = 0.6;
	
	private Long schoolworkAssignId;
	
	
	private List<SchoolworkAnswer> answers;
	/**
	 * For example, answers 12 and 15 in that list order give the key "12-15". The reverse key is
	 * never stored.
	 */
	private Map<String, Double> distanceMap; // key = id1-id2
	private Map<Long, FileInfo> fileMap;
	
	
	@Override
	protected String doAction(String action) {
		return null;
	}
	
	
	public List<SchoolworkAnswer> getAnswers() {
		// The list is loaded once, so a later change to schoolworkAssignId does not reload it.
		if(answers == null) {
			ObjectCriteria criteria = ObjectCriteria.forClass(SchoolworkAnswer.class)
				.add(Restrictions.eq("schoolworkAssign.id", schoolworkAssignId))
				.add(Restrictions.eq("commit", true));
		
			answers = courseService.findByObjectCriteria(criteria);
		}
		
		return answers;
	}
	
	public Map<Long, FileInfo> getFileMap() {
		if(fileMap == null) {
			List<AnswerAttach> attachs = courseService.findAttachsByAssignId(schoolworkAssignId);
			fileMap = new HashMap<Long, FileInfo>(attachs.size() + 3);
			
			for(AnswerAttach attach : attachs) {
				
				// An answer's entry is removed when its second attachment is seen, so an answer
				// with two attachments gets no entry and getDistanceMap skips it.
				if(fileMap.containsKey(attach.getAnswer().getId())) {
					fileMap.remove(attach.getAnswer().getId());//同一学生存在多附件
					continue;
				}
				
				fileMap.put(attach.getAnswer().getId(), attach.getFileInfo());
			}
		}
		
		return fileMap;
	}
	
	/**
	 * Returns null when the file is missing, unreadable, empty, not doc or txt, yields no text, or
	 * gives no fingerprint. The caller then skips every pair that includes this file.
	 */
	private int[] getFeatherArray(FileInfo fileInfo) {
		
		String featherString = fileInfo.getFeatherString();
		
		if(featherString != null && featherString.trim().length() != 0) {
			//对比速度较慢的硬盘，选择直接使用数据库中保存的特征值
			String[] values = featherString.split(",");
			int[] array = new int[values.length];
			for(int i = 0; i < values.length; i++)
				try{array[i] = Integer.parseInt(values[i]);} catch(NumberFormatException e){}
				
			return array;
		}
		
		File file = fileContext.getFile(fileInfo.getRelativePath());
		if(!file.exists() || !file.canRead() || file.length() == 0) 
			return null;
		
		String text = null;
		int[] array = null;
		if(fileInfo.getExtension().equalsIgnoreCase("doc")) {
			text = StringFilter.filter(MsWordReader.read(file), null);
		} else if(fileInfo.getExtension().equalsIgnoreCase("txt")) {
			text = StringFilter.filter(TextFileReader.read(file), null);
		} else {
			return null;
		}
		
		if(text == null || text.length() == 0)
			return null;
		
		array = fingerprint.getWindowMD5GroupMinModPos(text);
		if(array == null)
			return null;
		
		// For example, the array [3, 17, 42] is joined as "3,17,42". The last comma is then
		// deleted.
		StringBuffer buf = new StringBuffer(array.length * 10);
		for(int i : array) {
			buf.append(i).append(",");
		}
		buf.deleteCharAt(buf.length() - 1);
		
		fileInfo.setFeatherString(buf.toString());
		
		// The string is saved so that later calls take the faster branch above and skip reading
		// the file.
		fileService.saveOrUpdateFileInfo(fileInfo);
			
		return array;
	}
	
	public Map<String, Double> getDistanceMap() {
		int row = 0;
		int col = 0;
		// Called first because the loops below read the fileMap field directly.
		getFileMap();
		if(distanceMap == null) {
			
			distanceMap = new HashMap<String, Double>();

			for(SchoolworkAnswer rowAnswer : getAnswers()) {
				// row and col are 1-based positions in the same answer list. Skipping col <= row
				// drops the diagonal and any repeated pair; for example, three answers give the
				// pairs (1,2), (1,3) and (2,3).
				row++;
				col = 0;
				FileInfo rowInfo = fileMap.get(rowAnswer.getId());
				if(rowInfo == null) {
					continue;
				}
				int[] rowArray = getFeatherArray(rowInfo);
				if(rowArray == null)
					continue;
				
				for( SchoolworkAnswer colAnswer : getAnswers()) {
					col++;
					// 只比较上三角部分，避免重复比较
					if(col <= row) {
						continue;
					}
					
					String key = rowAnswer.getId()+"-"+colAnswer.getId();
					
					FileInfo colInfo = fileMap.get(colAnswer.getId());
					if(colInfo == null) {
						continue;
					}
					// The array is rebuilt for every row it meets. After the first computation
					// this is cheap because the string is cached on the FileInfo.
					int[] colArray = getFeatherArray(colInfo);
					if(colArray == null)
						continue;
					
					// Rounds to three decimals. For example, 0.83456 becomes 834.56, rounds to
					// 835, and ends as 0.835.
					double distance = Math.round(fingerprint.getCosineDistance(rowArray, colArray) * 1000) / 1000D;
					
					distanceMap.put(key, distance);
				}
			}
		}
		
		return distanceMap;
	}
	
	
	public void setCourseService(CourseService courseService) {
		this.courseService = courseService;
	}

	public void setFileService(FileService fileService) {
		this.fileService = fileService;
	}

	public void setFileContext(FileContext fileContext) {
		this.fileContext = fileContext;
	}

	public Long getSchoolworkAssignId() {
		return schoolworkAssignId;
	}

	public void setSchoolworkAssignId(Long schoolworkAssignId) {
		this.schoolworkAssignId = schoolworkAssignId;
	}

	public double getFilterValue() {
		return filterValue;
	}

	public void setFilterValue(double filterValue) {
		this.filterValue = filterValue;
	}
	
}
