/*
 * Service contract for Code entities, addressed by their concrete Class, and for CodeMetaData
 * records. The generic methods return the type of the Class argument, so callers need no cast.
 */
package com.lorbero.llms.service;

import com.lorbero.hibernate.support.generic.IGenericService;
import com.lorbero.llms.domain.code.Code;
import com.lorbero.llms.domain.code.CodeMetaData;

import java.util.Collection;
import java.util.List;

public interface CodeService extends IGenericService{
	
	<T extends Code> T getCode(Class<T> classOfT, long classCodeId);
	
	<T extends Code> List<T> findAllCode(Class<T> classOfT);
	
	<T extends Code> List<T> findAllEnabledCode(Class<T> classOfT);
	
	long saveCode(Code code);
	
	void saveOrUpdateCode(Code code);
	
	void updateCode(Code code);
	
	void saveOrUpdateAll(Collection<? extends Code> code);
	
	void deleteCode(Code code);
	
	void deleteCodes(Collection<? extends Code> codes);
	
	List<CodeMetaData> findAllCodeMetaData();
	
	CodeMetaData getCodeMetaData(long id);
	
	/**
	 * Finds metadata by a class name string rather than by its numeric id.
	 */
	CodeMetaData getCodeMetaDataByClassName(String codeClassName);
	
	long saveCodeMetaData(CodeMetaData metaData);
	
	void deleteCodeMetaData(long id);
	
	void updateCodeMetaData(CodeMetaData metaData);
	
	/**
	 * Scoped to one Code subclass, given by its Class.
	 */
	int getMaxSequence(Class<? extends Code> classOfT);
}
