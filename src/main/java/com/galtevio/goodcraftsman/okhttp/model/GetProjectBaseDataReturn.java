/*
 * Holds a project-detail response whose payload is one GetProjectListContent object rather than a
 * list, on top of the BaseReturn fields.
 */
package com.galtevio.goodcraftsman.okhttp.model;

import com.galtevio.goodcraftsman.model.GetProjectListContent;

//-------------------------------------------------------------------------------------------------------------
// 项目详情
//-------------------------------------------------------------------------------------------------------------
public class GetProjectBaseDataReturn extends BaseReturn {
    /**
     * Preset to a new instance, so getData returns a non-null object until setData stores another
     * reference, which may be null.
     */
    private GetProjectListContent data=new GetProjectListContent();

    public GetProjectListContent getData() {
        return data;
    }

    public void setData(GetProjectListContent data) {
        this.data = data;
    }

}
