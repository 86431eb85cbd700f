package com.lorbero.hibernate.support.generic;

import com.lorbero.hibernate.support.hql.ObjectCriteria;

import org.hibernate.LockMode;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * Persistence operations on any mapped entity. HQL parameters are positional ("?"), bound in
 * the order given.
 */
public interface IGenericDao {

	/** The entity with this id, or null. */
	<T> T get(Class<T> entityClass, Serializable id);

	<T> T get(Class<T> entityClass, Serializable id, LockMode lockMode);

	/** Saves a new entity and returns its generated id. */
	Serializable save(Object entity);

	void update(Object entity);

	Object merge(Object entity);

	void saveOrUpdate(Object entity);

	/**
	 * Saves or updates every entity. Declared on the raw Iterable so that sub-interfaces may
	 * declare a typed saveOrUpdateAll(Collection&lt;? extends X&gt;), which the raw Collection
	 * overload in {@link GenericDaoImpl} implements.
	 */
	@SuppressWarnings("rawtypes")
	void saveOrUpdateAll(Iterable entities);

	void delete(Object entity);

	void deleteAll(Collection<?> entities);

	/** Loads a lazy proxy or collection while the session is open. */
	void initialize(Object proxy);

	<T> List<T> findAll(Class<T> entityClass);

	<T> List<T> findAll(String hql, Object... params);

	/** The single result, or null; more than one row is an error. */
	Object uniqueResult(String hql, Object... params);

	/** The first result, or null. */
	Object firstResult(String hql, Object... params);

	Object firstResult(ObjectCriteria criteria);

	/** Runs an HQL update or delete and returns the number of rows changed. */
	int bulkUpdate(String hql, Object... params);

	/** The rows of the criteria, within its first/max results: entities, or projected values. */
	<T> List<T> findByObjectCriteria(ObjectCriteria criteria);

	/** Number of rows the criteria's conditions match, paging ignored. */
	int countByObjectCriteria(ObjectCriteria criteria);

	/** Same as {@link #countByObjectCriteria(ObjectCriteria)}. */
	int getRowCount(ObjectCriteria criteria);

	/** The page the criteria's first/max results select, with the count of all matching rows. */
	<T> DataPage<T> getDataPage(ObjectCriteria criteria);
}
