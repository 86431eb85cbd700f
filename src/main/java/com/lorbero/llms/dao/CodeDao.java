package com.lorbero.llms.dao;

import com.lorbero.hibernate.support.generic.IGenericDao;
import com.lorbero.llms.domain.code.Code;
import com.lorbero.llms.domain.code.CodeMetaData;

import java.util.Collection;
import java.util.List;

public interface CodeDao extends IGenericDao
{
	 <T extends Code>T getCode(Class<T> cls, long id);

	<T extends Code> List<T> findAllEnabledCode(Class<T> cls);
	
	<T extends Code> List<T>  findAllCode(Class<T> cls);

    /**
     * Save design code to db.
     * @param code
     * @return the persistent id of the saved code
     */
	long saveCode(Code code);

    /**
     * Save or update design code to db.
     * @param code
     */
	void saveOrUpdateCode(Code code);

    /**
     * Update design code to db.
     * @param code
     */
	void updateCode(Code code);
	
	void saveOrUpdateAll(Collection<? extends Code> collection);
	
	void deleteCode(Code code);
	
	void deleteCodes(Collection<? extends Code> collection);
		
	List<CodeMetaData> findAllCodeMetaData();
	
	CodeMetaData getCodeMetaData(long id);
	
	CodeMetaData getCodeMetaDataByClassName(String className);
	
	long saveCodeMetaData(CodeMetaData meta);
	
	void deleteCodeMetaData(long id);
	
	void updateCodeMetaData(CodeMetaData meta);
	
   /**
    * Returns 0 when the type has no rows.
    */
   int getMaxSequence(Class<? extends Code> cls);
	  
	
}
