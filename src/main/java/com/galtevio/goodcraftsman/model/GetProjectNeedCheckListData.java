/*
 * Wraps the acceptance-check list. The list starts empty, so a caller can iterate or size it
 * before anything is filled in, without a null check.
 */
package com.galtevio.goodcraftsman.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:验收列表
 */
public class GetProjectNeedCheckListData {

    private List<ProjectNeedCheckList> projectNeedCheckList = new ArrayList<ProjectNeedCheckList>();

    public List<ProjectNeedCheckList> getProjectNeedCheckList() {
        return projectNeedCheckList;
    }
}
