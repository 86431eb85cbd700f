/*
 * Handles persistence for bulletins, districts and district admins by delegating to the inherited
 * generic helpers for get, find, save and delete. Districts are the one case handled with care:
 * deleting one also removes its admins and bulletins, and saving one also saves its admins. The
 * collection variants for districts loop over the single-district methods so each district gets
 * the same cascade.
 */
package com.lorbero.llms.dao;

import com.lorbero.hibernate.support.generic.GenericDaoImpl;
import com.lorbero.llms.domain.bulletin.Bulletin;
import com.lorbero.llms.domain.bulletin.District;
import com.lorbero.llms.domain.bulletin.DistrictAdmin;

import java.util.Collection;
import java.util.List;

public class BulletinDaoImpl extends GenericDaoImpl implements BulletinDao
{

    /* -------------   Bulletin   ------------ */    
	
    public void deleteBulletin(Bulletin bulletin)
    {
        delete(bulletin);
    }

    public void deleteBulletins(Collection<Bulletin> bulletins)
    {
        deleteAll(bulletins);
    }

	public void deleteDistrict(District district) 
    {
		_deleteDistrict(district);
	}
	
	/**
	 * Reloads the district by id so the admins and bulletins removed are the persisted ones, not
	 * whatever the caller's object holds. Children are removed before the district itself.
	 */
	protected void _deleteDistrict(District dist)
    {
        District district = get(District.class,dist.getId());
        deleteAll(district.getAdmins());
        deleteAll(district.getBulletins());
        delete(district);
    }

	public void deleteDistrictAdmin(DistrictAdmin admin) 
    {
        delete(admin);
	}

	public void deleteDistrictAdmins(Collection<DistrictAdmin> admins) 
    {
        deleteAll(admins);
	}

	public void deleteDistricts(Collection<District> districts) 
    {
        for (District district : districts)
        {
            // Each district goes through the same reload-and-cascade delete as a single deletion.
            _deleteDistrict(district);
        }
	}

	public List<DistrictAdmin> findAdminsByAdminId(Long userId) 
    {
		// The positional "?" is bound to userId and matched against the id of the admin's user
		// association.
		return findAll("from DistrictAdmin where user.id=?", new Object[]{userId});
	}

	public List<DistrictAdmin> findAdminsByDistrictId(Long districtId) 
    {
		return findAll("from DistrictAdmin where district.id=?", new Object[]{districtId});
	}

	public List<District> findAllDistricts() 
    {
		return findAll(District.class);
	}

	public List<Bulletin> findBulletinsByAuthor(String authorAccount) 
    {
		// Matches the author account string exactly.
		return findAll("from Bulletin where authorAccount=?", new Object[]{authorAccount});
	}

	public Bulletin getBulletin(Long id) 
    {
		return get(Bulletin.class, id);
	}

	public District getDistrict(Long id) 
    {
		return get(District.class, id);
	}

	public DistrictAdmin getDistrictAdmin(Long id)
    {
		return get(DistrictAdmin.class, id);
	}

	public void saveOrUpdateBulletin(Bulletin bulletin) 
    {
		saveOrUpdate(bulletin);
	}

	public void saveOrUpdateBulletins(Collection<Bulletin> bulletins) 
    {
		saveOrUpdateAll(bulletins);
	}

	public void saveOrUpdateDistrict(District district) 
    {
		saveOrUpdate(district);
        // The district is saved first, then its admins, and only when the admin collection is
        // non-null and non-empty. Bulletins are not saved here.
        if(district.getAdmins()!=null&&!district.getAdmins().isEmpty())
            saveOrUpdateAll(district.getAdmins());
	}

	public void saveOrUpdateDistrictAdmin(DistrictAdmin admin) 
    {
		saveOrUpdate(admin);
	}

	public void saveOrUpdateDistrictAdmins(Collection<DistrictAdmin> admins) 
	{
		saveOrUpdateAll(admins);
	}

	public void saveOrUpdateDistricts(Collection<District> districts) 
	{
		for (District district : districts) 
		{
			// Uses saveOrUpdateDistrict so each district's admins are saved along with it.
			saveOrUpdateDistrict(district);
		}

	}
	
}
