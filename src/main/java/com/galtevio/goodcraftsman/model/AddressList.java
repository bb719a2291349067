package com.galtevio.goodcraftsman.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:地址选择列表
 */
public class AddressList {

    // field names match the keys of the parsed data
    private List<String> p=new ArrayList<String>();
    /**
     * Field names are fixed by the data keys, so renaming them breaks parsing.
     */
    private List<Province> c=new ArrayList<Province>();
}
