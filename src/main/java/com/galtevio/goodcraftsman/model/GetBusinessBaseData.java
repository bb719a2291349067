package com.galtevio.goodcraftsman.model;

/**
 * 描述:商家的成功案例，即其完成的项目
 */
public class GetBusinessBaseData extends GetProjectListData {
}
