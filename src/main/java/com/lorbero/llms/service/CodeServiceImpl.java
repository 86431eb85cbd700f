/*
 * Code service that forwards each method defined here to the CodeDao method of the same name,
 * passing arguments and results through unchanged. It adds no checks, caching or transformation,
 * so behaviour on null, missing ids or duplicate saves is whatever the DAO does. setCodeDao must
 * be called before use.
 */
package com.lorbero.llms.service;

import com.lorbero.hibernate.support.generic.GenericServiceImpl;
import com.lorbero.llms.dao.CodeDao;
import com.lorbero.llms.domain.code.Code;
import com.lorbero.llms.domain.code.CodeMetaData;

import java.util.Collection;
import java.util.List;

public class CodeServiceImpl extends GenericServiceImpl implements CodeService {
	
	/**
	 * Null until setCodeDao runs; every method defined here dereferences it.
	 */
	private CodeDao codeDao;
	
	public void setCodeDao(CodeDao codeDao) {
		this.codeDao = codeDao;
	}

	@Override
	public void deleteCode(Code code) {
		this.codeDao.deleteCode(code);
	}

	@Override
	public void deleteCodeMetaData(long id) {
		this.codeDao.deleteCodeMetaData(id);
	}

	@Override
	public void deleteCodes(Collection<? extends Code> collection) {
		this.codeDao.deleteCodes(collection);
	}

	@Override
	public <T extends Code> List<T> findAllCode(Class<T> classOfT) {
		return codeDao.findAllCode(classOfT);
	}

	@Override
	public List<CodeMetaData> findAllCodeMetaData() {
		return codeDao.findAllCodeMetaData();
	}

	/**
	 * T is inferred from the Class argument, so getCode(NewsType.class, 5) returns a NewsType with
	 * no cast.
	 */
	@Override
	public <T extends Code> T getCode(Class<T> classOfT, long id) {
		return this.codeDao.getCode(classOfT, id);
	}

	@Override
	public CodeMetaData getCodeMetaData(long id) {
		return codeDao.getCodeMetaData(id);
	}

	@Override
	public CodeMetaData getCodeMetaDataByClassName(String codeClassName) {
		return codeDao.getCodeMetaDataByClassName(codeClassName);
	}

	@Override
	public int getMaxSequence(Class<? extends Code> classOfT) {
		return this.codeDao.getMaxSequence(classOfT);
	}

	@Override
	public long saveCode(Code code) {
		return this.codeDao.saveCode(code);
	}

	@Override
	public long saveCodeMetaData(CodeMetaData metaData) {
		return this.codeDao.saveCodeMetaData(metaData);
	}

	@Override
	public void saveOrUpdateCode(Code code) {
		this.codeDao.saveOrUpdateCode(code);
	}

	@Override
	public void updateCode(Code code) {
		this.codeDao.updateCode(code);
	}

	@Override
	public void updateCodeMetaData(CodeMetaData metaData) {
		this.codeDao.updateCodeMetaData(metaData);
	}

	/**
	 * Leaves the enabled filter to the DAO; this class does not inspect any flag itself.
	 */
	@Override
	public <T extends Code> List<T> findAllEnabledCode(Class<T> classOfT) {
		return this.codeDao.findAllEnabledCode(classOfT);
	}

}
