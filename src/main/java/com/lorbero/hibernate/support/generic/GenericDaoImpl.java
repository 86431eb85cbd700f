/*
 * Carries out every generic DAO operation through Spring's HibernateTemplate, either by a direct
 * template call or through a HibernateCallback that receives the session. Every HQL-string query,
 * including the ObjectCriteria ones, is built in createQuery, which binds the positional values in
 * order. The criteria methods take the HQL text and the parameter values from the criteria in
 * separate calls, and getDataPage runs the row query and then the count query.
 */
package com.lorbero.hibernate.support.generic;

import com.lorbero.hibernate.support.hql.ObjectCriteria;

import org.hibernate.HibernateException;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.type.Type;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * {@link IGenericDao} on Spring's HibernateTemplate; DAOs extend it and call its methods
 * directly. Numbers and strings are bound with their own Java type, so that an Integer may be
 * compared with a Long property; other values are bound as Hibernate expects.
 */
public class GenericDaoImpl extends HibernateDaoSupport implements IGenericDao {

	@SuppressWarnings("unchecked")
	public <T> T get(Class<T> entityClass, Serializable id) {
		return (T) getHibernateTemplate().get(entityClass, id);
	}

	@SuppressWarnings("unchecked")
	public <T> T get(Class<T> entityClass, Serializable id, LockMode lockMode) {
		return (T) getHibernateTemplate().get(entityClass, id, lockMode);
	}

	public Serializable save(Object entity) {
		return getHibernateTemplate().save(entity);
	}

	public void update(Object entity) {
		getHibernateTemplate().update(entity);
	}

	public Object merge(Object entity) {
		return getHibernateTemplate().merge(entity);
	}

	public void saveOrUpdate(Object entity) {
		getHibernateTemplate().saveOrUpdate(entity);
	}

	@SuppressWarnings("rawtypes")
	public void saveOrUpdateAll(final Iterable entities) {
		// One callback runs the whole loop, so every entity is passed to the same session in
		// iteration order.
		getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException {
				for (Object entity : entities) {
					session.saveOrUpdate(entity);
				}
				return null;
			}
		});
	}

	/**
	 * Raw on purpose: implements the typed saveOrUpdateAll(Collection&lt;? extends X&gt;) that
	 * sub-interfaces declare.
	 */
	@SuppressWarnings("rawtypes")
	public void saveOrUpdateAll(Collection entities) {
		// The cast selects the Iterable overload; without it the call would resolve to this
		// Collection overload again and recurse without end.
		saveOrUpdateAll((Iterable) entities);
	}

	public void delete(Object entity) {
		getHibernateTemplate().delete(entity);
	}

	public void deleteAll(Collection<?> entities) {
		getHibernateTemplate().deleteAll(entities);
	}

	public void initialize(Object proxy) {
		getHibernateTemplate().initialize(proxy);
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Class<T> entityClass) {
		return getHibernateTemplate().loadAll(entityClass);
	}

	public <T> List<T> findAll(String hql, Object... params) {
		// Passing 0 for both leaves first and max results unset, so every matching row is
		// returned.
		return list(hql, params, 0, 0);
	}

	public Object uniqueResult(final String hql, final Object... params) {
		return getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException {
				// No row gives null; more than one row makes Hibernate's uniqueResult throw.
				return createQuery(session, hql, params).uniqueResult();
			}
		});
	}

	public Object firstResult(String hql, Object... params) {
		// Max results of 1 fetches at most one row, and an empty list becomes null.
		List<Object> rows = list(hql, params, 0, 1);
		return rows.isEmpty() ? null : rows.get(0);
	}

	public Object firstResult(ObjectCriteria criteria) {
		// The criteria's own first result is kept, so firstResult 20 returns the 21st matching
		// row, not the first.
		List<Object> rows = list(criteria.toQueryString(), criteria.getParameters().toArray(),
				criteria.getFirstResult(), 1);
		return rows.isEmpty() ? null : rows.get(0);
	}

	public int bulkUpdate(final String hql, final Object... params) {
		// executeUpdate's int is boxed by the callback, so the result comes back as an Integer and
		// is unboxed here.
		return (Integer) getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException {
				return createQuery(session, hql, params).executeUpdate();
			}
		});
	}

	public <T> List<T> findByObjectCriteria(ObjectCriteria criteria) {
		return list(criteria.toQueryString(), criteria.getParameters().toArray(),
				criteria.getFirstResult(), criteria.getMaxResults());
	}

	public int countByObjectCriteria(ObjectCriteria criteria) {
		// The count query leaves out paging, order and projection but uses the same parameter
		// values as the row query; casting to Number accepts whatever numeric type the count has.
		Object count = uniqueResult(criteria.toCountQueryString(), criteria.getParameters().toArray());
		return ((Number) count).intValue();
	}

	public int getRowCount(ObjectCriteria criteria) {
		return countByObjectCriteria(criteria);
	}

	public <T> DataPage<T> getDataPage(ObjectCriteria criteria) {
		// Two queries run: with firstResult 20, maxResults 10 and 57 matching rows, the page holds
		// up to 10 rows starting at index 20 and a datasetSize of 57.
		List<T> rows = findByObjectCriteria(criteria);
		return new DataPage<T>(countByObjectCriteria(criteria), criteria.getFirstResult(), rows);
	}

	/** Runs a query; maxResults 0 or less means no limit. */
	@SuppressWarnings("unchecked")
	private <T> List<T> list(final String hql, final Object[] params, final int firstResult,
			final int maxResults) {
		return getHibernateTemplate().executeFind(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException {
				Query query = createQuery(session, hql, params);
				// A first result of 0 or less is not set, so the query starts at the first row.
				if (firstResult > 0) {
					query.setFirstResult(firstResult);
				}
				if (maxResults > 0) {
					query.setMaxResults(maxResults);
				}
				return query.list();
			}
		});
	}

	private static Query createQuery(Session session, String hql, Object[] params) {
		Query query = session.createQuery(hql);
		// A null params array binds nothing; index i binds the i-th "?" of the HQL.
		for (int i = 0; params != null && i < params.length; i++) {
			Object value = params[i];
			Type type = null;
			// A Number or String is bound with the basic type of its own class, so an Integer
			// stays an integer parameter even against a Long property; any other value, null
			// included, is left to the untyped setParameter.
			if (value instanceof Number || value instanceof String) {
				type = session.getSessionFactory().getTypeHelper().basic(value.getClass());
			}
			// When the type helper has no basic type for the class, type stays null and binding
			// falls back to the untyped form.
			if (type != null) {
				query.setParameter(i, value, type);
			} else {
				query.setParameter(i, value);
			}
		}
		return query;
	}
}
