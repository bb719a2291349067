/*
 * Groups six option lists of GetDataReturnData, one per category from WorkerSkills to ProjectType,
 * each starting as an empty ArrayList so that getters return a non-null list until a setter is
 * given null.
 */
package com.galtevio.goodcraftsman.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:项目需求的信息（可做选择的形式）
 */
public class GetManyDataReturnData {

    /**
     * Fields start with a capital letter while the accessors use the usual getX/setX names, so
     * anything reading fields by reflection sees names such as WorkerSkills.
     */
    private List<GetDataReturnData> WorkerSkills=new ArrayList<GetDataReturnData>();
    private List<GetDataReturnData> ProfessionalClassAndConstructionTeamSkills=new ArrayList<GetDataReturnData>();
    private List<GetDataReturnData> KindOfWork=new ArrayList<GetDataReturnData>();
    private List<GetDataReturnData> WorkType=new ArrayList<GetDataReturnData>();
    private List<GetDataReturnData> WorkerLevel=new ArrayList<GetDataReturnData>();
    private List<GetDataReturnData> ProjectType=new ArrayList<GetDataReturnData>();

    /**
     * Every getter returns the held list itself, not a copy, so adding or removing entries through
     * it changes this object.
     */
    public List<GetDataReturnData> getWorkerSkills() {
        return WorkerSkills;
    }

    /**
     * Every setter keeps the passed list reference; later changes the caller makes to that list
     * show up here.
     */
    public void setWorkerSkills(List<GetDataReturnData> workerSkills) {
        WorkerSkills = workerSkills;
    }

    public List<GetDataReturnData> getProfessionalClassAndConstructionTeamSkills() {
        return ProfessionalClassAndConstructionTeamSkills;
    }

    public void setProfessionalClassAndConstructionTeamSkills(List<GetDataReturnData> professionalClassAndConstructionTeamSkills) {
        ProfessionalClassAndConstructionTeamSkills = professionalClassAndConstructionTeamSkills;
    }

    public List<GetDataReturnData> getKindOfWork() {
        return KindOfWork;
    }

    public void setKindOfWork(List<GetDataReturnData> kindOfWork) {
        KindOfWork = kindOfWork;
    }

    public List<GetDataReturnData> getWorkType() {
        return WorkType;
    }

    public void setWorkType(List<GetDataReturnData> workType) {
        WorkType = workType;
    }

    public List<GetDataReturnData> getWorkerLevel() {
        return WorkerLevel;
    }

    public void setWorkerLevel(List<GetDataReturnData> workerLevel) {
        WorkerLevel = workerLevel;
    }

    public List<GetDataReturnData> getProjectType() {
        return ProjectType;
    }

    public void setProjectType(List<GetDataReturnData> projectType) {
        ProjectType = projectType;
    }
}
