/*
 * Service implementation that forwards almost every call to the injected BulletinDao method of the
 * same name, with the arguments unchanged. The two by-type district lookups are the exceptions:
 * findDistrictsByType passes an HQL query to the DAO's findAll, and firstDistrictByType runs the
 * same query through firstResult inherited from GenericServiceImpl. setBulletinDao must run before
 * any other method, because every method except firstDistrictByType dereferences the DAO field.
 */
package com.lorbero.llms.service;

import com.lorbero.hibernate.support.generic.GenericServiceImpl;
import com.lorbero.llms.dao.BulletinDao;
import com.lorbero.llms.domain.bulletin.Bulletin;
import com.lorbero.llms.domain.bulletin.District;
import com.lorbero.llms.domain.bulletin.DistrictAdmin;

import java.util.Collection;
import java.util.List;

public class BulletinServiceImpl extends GenericServiceImpl implements BulletinService {
	/**
	 * Null until setBulletinDao is called; no constructor sets it.
	 */
	private BulletinDao bulletinDao;

	public void setBulletinDao(BulletinDao bulletinDao) {
		this.bulletinDao = bulletinDao;
	}

	@Override
	public void deleteBulletin(Bulletin bulletin) {
		this.bulletinDao.deleteBulletin(bulletin);

	}

	@Override
	public void deleteBulletins(Collection<Bulletin> bulletins) {
		this.bulletinDao.deleteBulletins(bulletins);

	}

	@Override
	public void deleteDistrict(District district) {
		this.bulletinDao.deleteDistrict(district);

	}

	@Override
	public void deleteDistrictAdmin(DistrictAdmin districtAdmin) {
		this.bulletinDao.deleteDistrictAdmin(districtAdmin);

	}

	@Override
	public void deleteDistrictAdmins(Collection<DistrictAdmin> districtAdmins) {
		this.bulletinDao.deleteDistrictAdmins(districtAdmins);

	}

	@Override
	public void deleteDistricts(Collection<District> districts) {
		this.bulletinDao.deleteDistricts(districts);

	}

	@Override
	public List<DistrictAdmin> findAdminsByAdminId(Long adminId) {
		return this.bulletinDao.findAdminsByAdminId(adminId);
	}

	@Override
	public List<DistrictAdmin> findAdminsByDistrictId(Long districtId) {
		return this.bulletinDao.findAdminsByDistrictId(districtId);
	}

	@Override
	public List<District> findAllDistricts() {
		return this.bulletinDao.findAllDistricts();
	}

	@Override
	public List<District> findDistrictsByType(int districtType) {
		// The single ? is bound positionally to districtType from the array, boxed to Integer; for
		// example, 3 yields every District whose type is 3.
		return this.bulletinDao.findAll("from District where type=?", new Object[]{districtType});
	}

	@Override
	public District firstDistrictByType(int districtType) {
		// The query has no order by, so which matching row counts as first is up to the database;
		// the result is cast to District, which matches the query's entity.
		return (District) this.firstResult("from District where type=?", new Object[]{districtType});
	}

	@Override
	public List<Bulletin> findBulletinsByAuthor(String authorAccount) {
		// Passes the account string on unchanged; any matching rule belongs to the DAO.
		return this.bulletinDao.findBulletinsByAuthor(authorAccount);
	}


	@Override
	public Bulletin getBulletin(Long bulletinId) {
		return this.bulletinDao.getBulletin(bulletinId);
	}

	@Override
	public District getDistrict(Long districtId) {
		return this.bulletinDao.getDistrict(districtId);
	}

	@Override
	public DistrictAdmin getDistrictAdmin(Long districtAdminId) {
		return this.bulletinDao.getDistrictAdmin(districtAdminId);
	}

	@Override
	public void saveOrUpdateBulletin(Bulletin bulletin) {
		this.bulletinDao.saveOrUpdateBulletin(bulletin);

	}

	@Override
	public void saveOrUpdateBulletins(Collection<Bulletin> bulletins) {
		this.bulletinDao.saveOrUpdateBulletins(bulletins);

	}

	@Override
	public void saveOrUpdateDistrict(District district) {
		this.bulletinDao.saveOrUpdateDistrict(district);

	}

	@Override
	public void saveOrUpdateDistrictAdmin(DistrictAdmin districtAdmin) {
		this.bulletinDao.saveOrUpdateDistrictAdmin(districtAdmin);

	}

	@Override
	public void saveOrUpdateDistrictAdmins(Collection<DistrictAdmin> districtAdmins) {
		this.bulletinDao.saveOrUpdateDistrictAdmins(districtAdmins);

	}

	@Override
	public void saveOrUpdateDistricts(Collection<District> districts) {
		this.bulletinDao.saveOrUpdateDistricts(districts);

	}

}
