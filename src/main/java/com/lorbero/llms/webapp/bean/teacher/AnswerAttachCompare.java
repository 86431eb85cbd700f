/*
 * Computes pairwise similarity between the single document attachments of committed answers to one
 * assignment. initialData takes the assignment id from the request. getDistanceMap then builds the
 * answer list, the answer-to-file map and a fingerprint array per readable .doc or .txt file, and
 * scores every ordered pair of distinct answers. Each of these results is built once and kept in a
 * field, so later calls on the same bean return the same objects. getFeatherMap reads fileMap
 * directly, so getFileMap must run before it, which getDistanceMap ensures.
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
import com.lorbero.llms.domain.course.SchoolworkAssign;
import com.lorbero.llms.domain.file.FileInfo;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.service.FileService;
import com.lorbero.llms.webapp.bean.base.BaseBean;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

public class AnswerAttachCompare extends BaseBean {
	private static Log log = LogFactory.getLog(AnswerAttachCompare.class);
	
	private static final long serialVersionUID = -1L;
	
	private CourseService courseService;
	private FileService fileService;
	private FileContext fileContext;
	
	private Fingerprint fingerprint = Fingerprint.getInstance();
	
	private double filterValue = 0.6;
	
	private Long schoolworkAssignId;
	private SchoolworkAssign work;
	
	private List<SchoolworkAnswer> answers;
	/**
	 * Keys join the row answer id and the column answer id, e.g. "5-9"; both "5-9" and "9-5" are
	 * stored.
	 */
	private Map<String, Double> distanceMap; // key = id1-id2
	private Map<Long, FileInfo> fileMap;
	
	/**
	 * Maps an answer id to the fingerprint array of its attachment; answers whose file could not
	 * be read or fingerprinted have no entry.
	 */
	private Map<Long, int[]> featherMap;
	
	@Override
	protected void initialData() {
		// A missing parameter gives 0.
		schoolworkAssignId = ServletRequestUtils.getLongParameter(request,
				"schoolworkAssignId", 0L);
		work = courseService.getSchoolworkAssignById(schoolworkAssignId);
	}
	
	@Override
	protected String doAction(String action) {
		return null;
	}
	
	
	public List<SchoolworkAnswer> getAnswers() {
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
				
				// A second attachment for the same answer removes the entry, so an answer with two
				// attachments gets no file; a third attachment would be added again.
				if(fileMap.containsKey(attach.getAnswer().getId())) {
					fileMap.remove(attach.getAnswer().getId());//同一学生存在多附件
					continue;
				}
				
				fileMap.put(attach.getAnswer().getId(), attach.getFileInfo());
			}
		}
		
		return fileMap;
	}
	
	private int[] getFeatherArray(FileInfo fileInfo) {
		File file = fileContext.getFile(fileInfo.getRelativePath());
		// Missing, unreadable or empty files yield null, as do extensions other than doc and txt
		// and text that filters down to empty.
		if(!file.exists() || !file.canRead() || file.length() == 0) 
			return null;
		
		String text = null;
		int[] array = null;
		System.out.println(fileInfo.getExtension());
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
			
		return array;
	}
	
	private Map<Long, int[]> getFeatherMap() {
		if(featherMap != null) 
			return featherMap;
		
		featherMap = new HashMap<Long, int[]>();
		
		int[] array;
		for(SchoolworkAnswer answer : getAnswers()) {
			// Relies on fileMap already built by getFileMap.
			FileInfo info = fileMap.get(answer.getId());
			if(info == null) 
				continue;
			
			array = getFeatherArray(info);
			if(array != null) {
				featherMap.put(answer.getId(), array);
			} else {
				System.out.println("---------");
			}
		}
		
		return featherMap;
	}
	
	public Map<String, Double> getDistanceMap() {
		getFileMap();
		if(distanceMap == null) {
			Map<Long, int[]> featherMap = getFeatherMap();
			distanceMap = new HashMap<String, Double>();
			
			for(SchoolworkAnswer rowAnswer : getAnswers()) {
				int[] rowArray = featherMap.get(rowAnswer.getId());
				
				for( SchoolworkAnswer colAnswer : getAnswers()) {
					// Skips the diagonal, so n answers give n*(n-1) entries; for example, 3
					// answers give 6 keys.
					if(rowAnswer.equals(colAnswer))
						continue;
					
					// rowArray or colArray is null for answers without an entry in featherMap.
					int[] colArray = featherMap.get(colAnswer.getId());
					
					// Rounds to three decimals: a raw 0.83467 becomes 834.67, rounds to 835 and
					// divides back to 0.835.
					double distance = Math.round(fingerprint.getCosineDistanceByPos(rowArray, colArray) * 1000) / 1000D;
					
					String key = rowAnswer.getId()+"-"+colAnswer.getId();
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

	public SchoolworkAssign getWork() {
		return work;
	}

	public void setWork(SchoolworkAssign work) {
		this.work = work;
	}
	
}
