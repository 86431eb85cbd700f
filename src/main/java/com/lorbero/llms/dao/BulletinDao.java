/*
 * Declares persistence for districts, their bulletins and the admins assigned to them, on top of
 * the generic DAO. Each entity gets single and batch save-or-update and delete, plus lookup by id;
 * bulletins have one finder query and district admins two.
 */
package com.lorbero.llms.dao;

import com.lorbero.hibernate.support.generic.IGenericDao;
import com.lorbero.llms.domain.bulletin.Bulletin;
import com.lorbero.llms.domain.bulletin.District;
import com.lorbero.llms.domain.bulletin.DistrictAdmin;

import java.util.Collection;
import java.util.List;

public interface BulletinDao extends IGenericDao
{
    /* -------------   DISTRICT   ------------ */
    void saveOrUpdateDistrict(District district);
    
    void saveOrUpdateDistricts(Collection<District> districts);
    
    void deleteDistrict(District district);
    
    void deleteDistricts(Collection<District> districts);
    
    District getDistrict(Long id);
    
    List<District> findAllDistricts();

    /* -------------   Bulletin   ------------ */    
    void saveOrUpdateBulletin(Bulletin bulletin);
    
    void deleteBulletin(Bulletin bulletin);
    
    void saveOrUpdateBulletins(Collection<Bulletin> bulletins);
    
    void deleteBulletins(Collection<Bulletin> bulletins);
    
    Bulletin getBulletin(Long id);
    
    /**
     * Matches on the author's account string, not on a numeric id.
     */
    List<Bulletin> findBulletinsByAuthor(String authorAccount);
    
    /* -------------   District Admin   ------------ */    
    void saveOrUpdateDistrictAdmin(DistrictAdmin admin);
    
    void saveOrUpdateDistrictAdmins(Collection<DistrictAdmin> admins);
    
    void deleteDistrictAdmin(DistrictAdmin admin);
    
    void deleteDistrictAdmins(Collection<DistrictAdmin> admins);
    
    DistrictAdmin getDistrictAdmin(Long id);
    
    List<DistrictAdmin> findAdminsByDistrictId(Long districtId);
    
    /**
     * Takes a user id and returns the district admin entries linked to that user.
     */
    List<DistrictAdmin> findAdminsByAdminId(Long userId);
}
