package com.lorbero.hibernate.support.generic;

import com.lorbero.hibernate.support.hql.ObjectCriteria;

import org.hibernate.LockMode;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * Generic operations every service offers; see {@link IGenericDao} for their meaning.
 */
public interface IGenericService {

	<T> T get(Class<T> entityClass, Serializable id);

	<T> T get(Class<T> entityClass, Serializable id, LockMode lockMode);

	void saveOrUpdate(Object entity);

	/**
	 * Declared on the raw Iterable so that sub-interfaces may declare a typed
	 * saveOrUpdateAll(Collection&lt;? extends X&gt;); see {@link GenericServiceImpl}.
	 */
	@SuppressWarnings("rawtypes")
	void saveOrUpdateAll(Iterable entities);

	void deleteAll(Collection<?> entities);

	<T> List<T> findAll(Class<T> entityClass);

	Object uniqueResult(String hql, Object... params);

	<T> List<T> findByObjectCriteria(ObjectCriteria criteria);

	<T> DataPage<T> getDataPage(ObjectCriteria criteria);
}
