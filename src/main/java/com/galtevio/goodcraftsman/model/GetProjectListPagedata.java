/*
 * Holds a list of GetProjectListContent entries, starting empty.
 */
package com.galtevio.goodcraftsman.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:项目列表的数据形式
 */
public class GetProjectListPagedata {

    /**
     * Package-private, so code in this package can reach it directly and bypass the accessors.
     */
    List<GetProjectListContent> content=new ArrayList<GetProjectListContent>();

    public List<GetProjectListContent> getContent() {
        return content;
    }

    public void setContent(List<GetProjectListContent> content) {
        this.content = content;
    }
}
