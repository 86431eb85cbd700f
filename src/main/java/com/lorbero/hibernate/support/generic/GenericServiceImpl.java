/*
 * A service base class whose methods each pass the call straight to the IGenericDao set through
 * setGenericDao, adding nothing of their own. setGenericDao has to be called before any other
 * method, since each of them dereferences genericDao.
 */
package com.lorbero.hibernate.support.generic;

import com.lorbero.hibernate.support.hql.ObjectCriteria;

import org.hibernate.LockMode;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * {@link IGenericService} handing every call on to {@link #genericDao}; services extend it.
 */
public class GenericServiceImpl implements IGenericService {

	/**
	 * Protected, so subclasses can call DAO operations this class does not pass on, such as save
	 * or bulkUpdate.
	 */
	protected IGenericDao genericDao;

	public void setGenericDao(IGenericDao genericDao) {
		this.genericDao = genericDao;
	}

	public <T> T get(Class<T> entityClass, Serializable id) {
		return genericDao.get(entityClass, id);
	}

	public <T> T get(Class<T> entityClass, Serializable id, LockMode lockMode) {
		return genericDao.get(entityClass, id, lockMode);
	}

	public void saveOrUpdate(Object entity) {
		genericDao.saveOrUpdate(entity);
	}

	@SuppressWarnings("rawtypes")
	public void saveOrUpdateAll(Iterable entities) {
		genericDao.saveOrUpdateAll(entities);
	}

	/**
	 * Raw on purpose: implements the typed saveOrUpdateAll(Collection&lt;? extends X&gt;) that
	 * sub-interfaces declare.
	 */
	@SuppressWarnings("rawtypes")
	public void saveOrUpdateAll(Collection entities) {
		genericDao.saveOrUpdateAll((Iterable) entities);
	}

	public void deleteAll(Collection<?> entities) {
		genericDao.deleteAll(entities);
	}

	public <T> List<T> findAll(Class<T> entityClass) {
		return genericDao.findAll(entityClass);
	}

	public Object uniqueResult(String hql, Object... params) {
		return genericDao.uniqueResult(hql, params);
	}

	/** The first result of an HQL query, or null. */
	protected Object firstResult(String hql, Object... params) {
		// Not part of IGenericService, so only subclasses reach it.
		return genericDao.firstResult(hql, params);
	}

	public <T> List<T> findByObjectCriteria(ObjectCriteria criteria) {
		return genericDao.findByObjectCriteria(criteria);
	}

	public <T> DataPage<T> getDataPage(ObjectCriteria criteria) {
		// The DAO runs two queries here: the page rows and the count of all matching rows.
		return genericDao.getDataPage(criteria);
	}
}
