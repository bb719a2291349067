/*
 * Base for request objects. Subclasses append name/value Params through putParam, and getParams
 * hands back the same live list, not a copy.
 */
package com.galtevio.goodcraftsman.okhttp.model;

import java.util.ArrayList;

/**
 * http post 的 添加参数  的基类
 *
 */
public class BasePost {

    ArrayList<Param> params = new ArrayList<>();


    public ArrayList<Param> getParams() {
        return params;
    }






    protected void putParam(String name, String value) {
        params.add(new Param(name, value));
    }

}
