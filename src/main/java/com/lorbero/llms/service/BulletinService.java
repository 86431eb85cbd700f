/*
 * Service contract for districts, bulletins and district-admin records on top of IGenericService.
 * Each of the three gets single and bulk save-or-update and delete, a lookup by id, and finder
 * queries.
 */
package com.lorbero.llms.service;

import com.lorbero.hibernate.support.generic.IGenericService;
import com.lorbero.llms.domain.bulletin.Bulletin;
import com.lorbero.llms.domain.bulletin.District;
import com.lorbero.llms.domain.bulletin.DistrictAdmin;

import java.util.Collection;
import java.util.List;

public interface BulletinService extends IGenericService{
	void saveOrUpdateDistrict(District district);

	void saveOrUpdateDistricts(Collection<District> districts);

	void deleteDistrict(District district);

	void deleteDistricts(Collection<District> districts);

	District getDistrict(Long districtId);

	List<District> findAllDistricts();

	List<District> findDistrictsByType(int districtType);

	/**
	 * Returns one district of the given type, unlike findDistrictsByType, which returns all of
	 * them.
	 */
	District firstDistrictByType(int districtType);

	void saveOrUpdateBulletin(Bulletin bulletin);

	void deleteBulletin(Bulletin bulletin);

	void saveOrUpdateBulletins(Collection<Bulletin> bulletins);

	void deleteBulletins(Collection<Bulletin> bulletins);

	Bulletin getBulletin(Long bulletinId);
	
	/**
	 * Filters by the author's account string, not by a numeric id.
	 */
	List<Bulletin> findBulletinsByAuthor(String authorAccount);

	void saveOrUpdateDistrictAdmin(DistrictAdmin districtAdmin);

	void saveOrUpdateDistrictAdmins(Collection<DistrictAdmin> districtAdmins);

	void deleteDistrictAdmin(DistrictAdmin districtAdmin);

	void deleteDistrictAdmins(Collection<DistrictAdmin> districtAdmins);

	DistrictAdmin getDistrictAdmin(Long districtAdminId);
	
	/**
	 * Looks up admin records from the district side; findAdminsByAdminId queries from the admin
	 * side.
	 */
	List<DistrictAdmin> findAdminsByDistrictId(Long districtId);
	
	List<DistrictAdmin> findAdminsByAdminId(Long adminId);

}
