/*
 * Describes one album folder through plain accessors: its name, how many images it holds and the
 * path of its first image.
 */
package com.galtevio.goodcraftsman.model;

/**
 * 描述:相册中的一个图片文件夹：名称、图片数、第一张图片的路径
 */
public class ImageBean {

    private String folderName;
    /**
     * Because this is an int, the count reads 0 until it is set, unlike the two strings, which
     * read null.
     */
    private int imageCounts;
    private String topImagePath;

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public int getImageCounts() {
        return imageCounts;
    }

    public void setImageCounts(int imageCounts) {
        this.imageCounts = imageCounts;
    }

    public String getTopImagePath() {
        return topImagePath;
    }

    public void setTopImagePath(String topImagePath) {
        this.topImagePath = topImagePath;
    }
}
