/*
 * Holds a single string, treePathCh, which stays null until setTreePathCh is called.
 */
package com.galtevio.goodcraftsman.model;

/**
 * 描述:地址
 */
public class GetMemberBaseInfoAddress {

    private String treePathCh;

    public String getTreePathCh() {
        return treePathCh;
    }

    public void setTreePathCh(String treePathCh) {
        this.treePathCh = treePathCh;
    }
}
