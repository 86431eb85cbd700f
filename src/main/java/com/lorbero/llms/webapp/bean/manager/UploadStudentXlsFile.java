/*
 * Imports student records from the first sheet of an uploaded .xls workbook. initialData caches
 * the existing departments, majors and classes by key. parseFile then reads each data row,
 * validates it, matches or builds Student and User objects, and creates missing departments,
 * majors and classes, adding them to the caches. Problem rows are kept as annotated String arrays
 * in iffyData, which the dataPage navigator pages through. Built students are sorted into the
 * correct or warning lists of the StudentsUpload holder. The maps are not cleared between parses,
 * so entries created for one row are reused by later rows and later uploads.
 */
package com.lorbero.llms.webapp.bean.manager;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.llms.domain.school.ClassOrg;
import com.lorbero.llms.domain.school.Department;
import com.lorbero.llms.domain.school.Major;
import com.lorbero.llms.domain.school.Student;
import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.service.SchoolService;
import com.lorbero.llms.service.UserService;
import com.lorbero.llms.webapp.bean.base.MessageFactory;
import com.lorbero.llms.webapp.bean.base.MultipartHandleBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;
import com.lorbero.llms.webapp.bean.helper.ListHelper;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jxlwrapper.JXLReader;
import jxlwrapper.JXLReaderBase;
import jxlwrapper.JXLWorkbookFactory;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UploadStudentXlsFile extends MultipartHandleBean {

	private static final long serialVersionUID = 1L;

    private static final Log log = LogFactory.getLog(UploadStudentXlsFile.class);

    private final static MessageFactory mf = MessageFactory.getInstance("com.lorbero.llms.webapp.bean.manager.Messages");

    private SchoolService schoolService;

    private UserService userService;

    /**
     * Departments keyed by id; the first department loaded for an id is kept.
     */
    private Map<String, Department> departmentMap = new HashMap<String, Department>();
    /**
     * Departments keyed by name, used when the id lookup misses. A later department with the same
     * name replaces an earlier one.
     */
    private Map<String, Department> departmentNameMap = new HashMap<String, Department>();
    /**
     * Majors keyed by name only, so same-named majors in different departments share one entry,
     * the first one loaded.
     */
    private Map<String, Major> majorMap = new HashMap<String, Major>();
	private Map<String, ClassOrg> classOrgMap = new HashMap<String, ClassOrg>();

    /**
     * One String array per problem row. Element 0 is the sheet row number and element i+1 holds
     * column i, with error text replacing the cell of each faulty column.
     */
    private List<Object[]> iffyData = new ArrayList<Object[]>();

    private StudentsUpload studentsUpload;

    /**
     * Second row of the sheet, holding the column headings.
     */
    private Object[] titles;

    private File file;

    /**
     * Fills the three lookup maps before the base-class initialization runs. Because the maps are
     * not cleared here, a repeated call only adds keys not already present, apart from name
     * entries in departmentNameMap, which are overwritten.
     */
    protected void initialData(){
        initialDepartmentMap();
        initialMajorMap();
        initialClassOrgMap();

        super.initialData();
    }

    protected void initialDepartmentMap() {
        List<Department> departments = schoolService.findAllDepartments(0, true);
        if (!departments.isEmpty()) {
            for (Department department : departments) {
                String key = department.getId();
                departmentNameMap.put(department.getName(), department);
                if (departmentMap.containsKey(key)) {
                    continue;
                }
                departmentMap.put(key, department);
            }
        }
    }

    protected void initialMajorMap() {
        List<Major> majors = schoolService.findAllMajors(true);
        if (!majors.isEmpty()) {
            for (Major major : majors) {
                String key = major.getName();
                if (majorMap.containsKey(key)) {
                    continue;
                }
                majorMap.put(key, major);
            }
        }
    }

    /**
     * Loads every ClassOrg through an unrestricted criteria, keyed by name, and keeps the first
     * one for each name.
     */
    protected void initialClassOrgMap() {
        ObjectCriteria criteria = ObjectCriteria.forClass(ClassOrg.class);
        List<ClassOrg> classOrgs = schoolService.findByObjectCriteria(criteria);
        if (!classOrgs.isEmpty()) {
            for (ClassOrg classOrg : classOrgs) {
                String key = classOrg.getName();
                if (classOrgMap.containsKey(key)) {
                    continue;
                }
                classOrgMap.put(key, classOrg);
            }
        }
    }


	/**
	 * Only "upload", in any case, triggers parsing; anything else goes to noAction.
	 */
	protected String doAction(String action) {
		if (action.equalsIgnoreCase("upload")) {
			return upload();
		} else {
			return noAction();
		}
    }

    public String parseUploadFile() {
        return upload();
    }

	/**
	 * The extension check uses the uploaded item's name: "list.XLS" passes, while "list.xlsx" or a
	 * name without an extension fails with not_xls_extension. The workbook actually parsed is the
	 * one held in the file property.
	 */
	protected String upload() {
        FileItem fileItem = getFileItem("file");
        String extension = FilenameUtils.getExtension(fileItem.getName());
        if (!extension.equalsIgnoreCase("xls")) {
            return actionFailed(mf.getMessage("not_xls_extension", 2));
        }
        parseFile(file);
        return actionSuccess(true);
    }
	
	/**
	 * Expects row 0 to be a heading and row 1 the column titles; both are copied ahead of any
	 * error rows in the error object list. Data starts at row 2, and count is the number of data
	 * rows: a 12-row sheet gives 10.
	 */
	public void parseFile(File file){
        // Resets the holder's lists before parsing. iffyData is not cleared here.
        studentsUpload.clear();

        JXLReader jxlReader = new JXLReaderBase(JXLWorkbookFactory.getWorkbook(file));
        List<Object[]> rows = jxlReader.readSheet(0);
        if (rows.isEmpty())
            return;
        titles = rows.get(1);

        studentsUpload.getErrorObjsList().clear();
        studentsUpload.getErrorObjsList().add(rows.get(0));
        studentsUpload.getErrorObjsList().add(titles);
        studentsUpload.setCount(rows.size() - 2);

        // index gives the 1-based sheet row number: for k = 2 it becomes 3, the third row of the
        // sheet.
        int index = 2;
        for (int k = 2; k < rows.size(); k++) {
            Object[] cols = rows.get(k);
            index++;
            // Because message[0] holds the row number, column i sits at i+1. Errors for birth date
            // (column 10) therefore go to message[11], grade (7) to message[8], status (9) to
            // message[10], and department id (4) to message[5].
            String[] message = new String[cols.length + 1];
            message[0] = "" + index;
            for (int i = 0; i < cols.length; i++) {
                message[i + 1] = getString(cols[i]);
            }
            boolean errorFlag = false;
            int columnIndex = 0;
            // Reads fixed positions 0 to 15, so every data row needs at least 16 cells in this
            // order.
            String excelStudentId = getString(cols[columnIndex++]);
            String excelAccount = getString(cols[columnIndex++]);
            String excelName = getString(cols[columnIndex++]);
            String excelSex = getString(cols[columnIndex++]);
            String excelDepartmentId = getString(cols[columnIndex++]);
            String excelDepartmentName = getString(cols[columnIndex++]);
            String excelMajorName = getString(cols[columnIndex++]);
            String excelGrade = getString(cols[columnIndex++]);
            String excelClassOrgName = getString(cols[columnIndex++]);
            String excelStatus = getString(cols[columnIndex++]);
            String excelBirthDate = getString(cols[columnIndex++]);
            String excelIdCard = getString(cols[columnIndex++]);
            String excelNativePlace = getString(cols[columnIndex++]);
            String excelNation = getString(cols[columnIndex++]);
            String excelRemark = getString(cols[columnIndex++]);
            String excelStudentType = getString(cols[columnIndex++]);

            // Blank optional values stay null. A non-blank date that the base date format cannot
            // parse flags the row and replaces the birth-date cell text.
            Date birthDate = null;
            if (excelBirthDate != null && excelBirthDate.trim().length() != 0) {
                try {
                    birthDate = getDateFormat().parse(excelBirthDate);
                } catch (ParseException e) {
                    message[11] = mf.getString("wrong_date_format", excelBirthDate);
                    errorFlag = true;
                }
            }

            Integer grade = null;
            // Integer.valueOf throws NumberFormatException, a RuntimeException, for text such as
            // "12a", which flags the row; "2020" parses to 2020.
            if (excelGrade != null && excelGrade.trim().length() != 0) {
                try {
                    grade = Integer.valueOf(excelGrade);
                } catch (RuntimeException e) {
                    message[8] = mf.getString("wrong_number_format", excelGrade);
                    errorFlag = true;
                }
            }

            Integer status = null;
            if (excelStatus != null && excelStatus.trim().length() != 0) {
                try {
                    status = Integer.valueOf(excelStatus);
                } catch (RuntimeException e) {
                    message[10] = mf.getString("wrong_number_format", excelStatus);
                    errorFlag = true;
                }
            }

            // Required columns are student id, account, name, department id, department name and
            // grade. Since getString maps blank cells to null, a blank required cell flags the
            // row, and a blank grade is reported in message[8].
            if (excelStudentId == null) {

                message[1] = mf.getString("studentIdIsNull");
                errorFlag = true;
            }
            if (excelAccount == null) {

                message[2] = mf.getString("accountIsNull");
                errorFlag = true;
            }

            if (excelName == null) {

                message[3] = mf.getString("nameIsNull");
                errorFlag = true;
            }
            if (excelDepartmentId == null) {
                message[5] = mf.getString("deparmentIdIsNull");
                errorFlag = true;
            }
            if (excelDepartmentName == null) {
                message[6] = mf.getString("deparmentNameIsNull");
                errorFlag = true;
            }

            if (excelGrade == null) {
                message[8] = mf.getString("gradeIsNull");
                errorFlag = true;
            }


            // Rows failing these basic checks go only to iffyData; no Student is built and no
            // department, major or class is created for them.
            if (errorFlag) {
                iffyData.add(message);
            } else {
                Student student = null;
                // 学生是否存在
                student = schoolService.getStudentByStudentId(excelStudentId);
                // An existing student keeps its user, and an empty account is filled from the
                // sheet. A different account or name is reported, but the personal fields are
                // still overwritten and the row continues.
                if (student != null) {
                    User user = student.getUser();

                    String account = user.getAccount();
                    if (account == null) {
                        user.setAccount(excelAccount);
                    } else if (!excelAccount.equals(account)) {
                        message[2] = mf.getString("accountVariance", excelAccount, account);
                        errorFlag = true;
                    }
                    if (!excelName.trim().equals(user.getName())) {
                        message[3] = mf.getString("accountNameVariance", excelName, excelAccount, user.getName());
                        errorFlag = true;
                    }
                    user.setSex(excelSex);
                    user.setIdCard(excelIdCard);
                    user.setNation(excelNation);
                    user.setNativePlace(excelNativePlace);

                    user.setBirthDate(birthDate);
                    student.setUser(user);
                } else {
                    // A new student reuses any user that already owns the account. It is flagged
                    // when that user is already linked to a student (the message shows that
                    // student's id) or when the names differ. If both checks fail, the name
                    // message replaces the first in message[3].
                    student = new Student();

                    // 该账户是否已有用户
                    User user = null;
                    student.setStudentId(excelStudentId);
                    if (userService.getUserByAccount(excelAccount) != null) {

                        user = userService.getUserByAccount(excelAccount);
                        if (user != null) {


                            if (schoolService.getStudentByUID(user.getId()) != null) {
                                message[3] = mf.getString("accountAlreadyExist", excelAccount, schoolService.getStudentByUID(userService.getUserByAccount(excelAccount).getId()).getStudentId());
                                errorFlag = true;
                            }
                            if (!excelName.trim().equals(user.getName())) {
                                message[3] = mf.getString("accountNameVariance", excelName, excelAccount, user.getName());
                                errorFlag = true;
                            }
                        } else {
                            user = new User();
                            user.setAccount(excelAccount);
                            user.setName(excelName);
                        }
                        user.setSex(excelSex);
                        user.setIdCard(excelIdCard);
                        user.setNation(excelNation);
                        user.setNativePlace(excelNativePlace);

                        user.setBirthDate(birthDate);
                        student.setUser(user);
                    } else {
                        // No user has this account, so a new user is built entirely from the sheet
                        // values.
                        user = new User();
                        user.setAccount(excelAccount);
                        user.setName(excelName);
                        user.setSex(excelSex);
                        user.setIdCard(excelIdCard);
                        user.setNation(excelNation);
                        user.setNativePlace(excelNativePlace);

                        user.setBirthDate(birthDate);

                        student.setUser(user);
                    }
                }

                Department department = null;
                Major major = null;
                ClassOrg classOrg = null;

                // Looks up the department by id first and by name second. Only when both miss is a
                // department created with the sheet's id and name, type 0 and enabled.
                department = departmentMap.get(excelDepartmentId) == null ? departmentNameMap.get(excelDepartmentName) : departmentMap.get(excelDepartmentId);
                if (department == null) {
                    //创建系
                    department = new Department(excelDepartmentId);
                    department.setName(excelDepartmentName);
                    department.setType(0);
                    department.setEnabled(true);
                    // A save failure is only logged; the department is still cached under both
                    // keys and assigned, so later rows reuse it.
                    try {
                        schoolService.saveOrUpdateDepartment(department);
                    } catch (RuntimeException e) {
                        if (log.isErrorEnabled()) {
                            log.error(e.getLocalizedMessage());
                        }
                    }
                    departmentMap.put(excelDepartmentId, department);
                    departmentNameMap.put(excelDepartmentName, department);
                }
                student.setDepartment(department);

                // A blank major leaves major null. A new major is attached to this row's
                // department and cached by name, and a save failure is only logged.
                if (excelMajorName != null) {
                    major = majorMap.get(excelMajorName);
                    if (major == null) {
                        //创建专业
                        major = new Major();
                        major.setName(excelMajorName);
                        major.setEnabled(true);
                        major.setDepartment(department);
                        try {
                            schoolService.saveOrUpdateMajor(major);
                        } catch (RuntimeException e) {
                            if (log.isErrorEnabled()) {
                                log.error(e.getLocalizedMessage());
                            }
                        }
                        majorMap.put(excelMajorName, major);
                    }
                }
                student.setMajor(major);
                // A new class takes this row's grade, department and major. It is cached by name,
                // so later rows with the same class name reuse it even if their grade or major
                // differ.
                if (excelClassOrgName != null) {
                    classOrg = classOrgMap.get(excelClassOrgName);
                    if (classOrg == null) {
                        //创建班级组织
                        classOrg = new ClassOrg();
                        classOrg.setName(excelClassOrgName);
                        classOrg.setGrade(grade);
                        classOrg.setDepartment(department);
                        classOrg.setMajor(major);
                        try {
                            schoolService.saveOrUpdateClassOrg(classOrg);
                        } catch (RuntimeException e) {
                            if (log.isErrorEnabled()) {
                                log.error(e.getLocalizedMessage());
                            }
                        }
                        classOrgMap.put(excelClassOrgName, classOrg);
                    }
                }
                //学生类型
                int studentType = 0;
                // Type is 0 by default, 1 when the text contains master_sample, and otherwise 2
                // when it contains doctor_sample. Master is tested first, so text containing both
                // yields 1.
                if (excelStudentType != null) {
                    if (excelStudentType.indexOf(mf.getString("master_sample")) != -1) {
                        studentType = 1;
                    } else if (excelStudentType.indexOf(mf.getString("doctor_sample")) != -1) {
                        studentType = 2;
                    }
                }
                student.setStudentType(studentType);
                student.setClassOrg(classOrg);
                student.setStatus(status);
                student.setGrade(grade);
                student.setRemark(excelRemark);

                // Rows whose problems arose during matching are annotated in iffyData and also
                // kept as warnings, with their raw cells appended after the two heading rows.
                // Clean rows go to the correct lists.
                if (errorFlag) {
                    iffyData.add(message);
                    studentsUpload.getWarnFileList().add(student);
                    studentsUpload.getErrorObjsList().add(cols);
                } else {
                    studentsUpload.getCorrectFileList().add(student);
                    studentsUpload.getCorrectObjsList().add(cols);
                }
            }
        }
	}

    /**
     * Pages over iffyData in memory: the total is its size, and ListHelper.subList supplies up to
     * pageSize rows from beginIndex. An empty list yields a page with total 0.
     */
    protected DataPage<Object[]> fetchDataPage(int beginIndex, int pageSize) {
        if (iffyData.isEmpty()) {
            return new DataPage<Object[]>(0, 0, new ArrayList<Object[]>());
        }

        List<Object[]> subList = ListHelper.subList(iffyData, beginIndex, pageSize);
        return new DataPage<Object[]>(iffyData.size(), beginIndex, subList);
    }

    private PageNavigator<Object[]> dataPage = new PageNavigator<Object[]>(PageNavigator.DEFAULT_PAGE_SIZE) {
        private static final long serialVersionUID = 2065140671090050574L;

        @Override
        protected DataPage<Object[]> fetchPage(int beginIndex, int pageSize) {
            return fetchDataPage(beginIndex, pageSize);
        }
    };

    /**
     * Normalizes a cell: null or whitespace-only gives null, otherwise the trimmed toString, so "
     * 2020 " becomes "2020".
     */
    public String getString(Object value) {
        if (value == null) {
            return null;
        }
        String text = value.toString();
        if (text.trim().length() == 0) {
            return null;
        }
        return text.trim();
    }

    public PageNavigator<Object[]> getDataPage() {
        return dataPage;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setSchoolService(SchoolService schoolService) {
        this.schoolService = schoolService;
    }

    public void setUserService(UserService userService) {
        this.userService = userService;
    }

    public Object[] getTitles() {
        return titles;
    }

    public List<Object[]> getIffyData() {
        return iffyData;
    }

    public StudentsUpload getStudentsUpload() {
        return studentsUpload;
    }

    public void setStudentsUpload(StudentsUpload studentsUpload) {
        this.studentsUpload = studentsUpload;
    }
}
