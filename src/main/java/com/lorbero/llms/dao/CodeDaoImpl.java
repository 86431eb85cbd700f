/*
 * Persists code entries and their metadata through the inherited generic helpers. Type-generic
 * queries put the entity class's fully qualified name straight into the HQL text and sort by
 * sequence, highest first. The highest sequence in use is read as the first row of that same
 * ordering.
 */
package com.lorbero.llms.dao;

import com.lorbero.hibernate.support.generic.GenericDaoImpl;
import com.lorbero.llms.domain.code.Code;
import com.lorbero.llms.domain.code.CodeMetaData;

import java.util.Collection;
import java.util.List;

public class CodeDaoImpl extends GenericDaoImpl implements CodeDao
{

    public void deleteCode(Code code)
    {
        delete(code);
    }

	public void deleteCodeMetaData(long id)
    {
        // Deletes by building a CodeMetaData that carries only the id, so nothing is loaded first.
        delete(new CodeMetaData(id));
	}

	public void deleteCodes(Collection<? extends Code> collection)
    {
        deleteAll(collection);        
	}
    
    public <T extends Code> List<T> findAllCode(Class<T> cls)
    {
        // The class name serves as the HQL entity name; results come with the highest sequence
        // first.
        return findAll("from " + cls.getName() + " order by sequence desc", new Object[0]);
    }

	public List<CodeMetaData> findAllCodeMetaData()
    {        
		return findAll(CodeMetaData.class);
	}

    public <T extends Code> List<T> findAllEnabledCode(Class<T> cls)
    {
        // Same ordering as findAllCode, limited to rows whose enable flag is true.
        return findAll("from " + cls.getName() + " where enable = true order by sequence desc", new Object[0]);               
	}

    public <T extends Code> T getCode(Class<T> cls, long id)
    {
        return get(cls, id);
    }

	public CodeMetaData getCodeMetaData(long id)
    {
		return get(CodeMetaData.class,id);
	}

	public CodeMetaData getCodeMetaDataByClassName(String className)
    {
		return (CodeMetaData) firstResult("from CodeMetaData where className = ?", new Object[]{className});
	}

    public int getMaxSequence(Class<? extends Code> cls)
    {
        int sequence = 0;
        // Takes the top row of the descending sequence query; for sequences 3, 7 and 5 this gives
        // 7, and with no rows the method returns 0.
        Code code = (Code) firstResult("from " + cls.getName() + " order by sequence desc", new Object[0]);
        if(code!=null)
        {
           sequence = code.getSequence();
        }
        return sequence;
    }

	public long saveCode(Code code)
	{
		// The generated identifier is cast to Long and then unboxed to the long return value.
		return (Long)save(code);
	}

	public long saveCodeMetaData(CodeMetaData meta) 
    {
		return (Long) save(meta);
	}

	public void saveOrUpdateCode(Code code) 
    {
		saveOrUpdate(code);
	}

	public void updateCode(Code code) 
    {
		update(code);
	}

	public void updateCodeMetaData(CodeMetaData meta) 
    {
        // Uses saveOrUpdate, so metadata that has never been saved is inserted rather than
        // updated.
        saveOrUpdate(meta);
	}

}
