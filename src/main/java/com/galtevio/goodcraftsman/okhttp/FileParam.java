/*
 * Holds one file part for a multipart upload: a form field name, a file name, and either a File or
 * a byte array as its content. The path constructor just wraps the path in a File. The byte
 * constructor leaves uploadFile null, and that null is what makes OkHttpHelper.httpUpload take its
 * byte branch.
 */
package com.galtevio.goodcraftsman.okhttp;

import java.io.File;

/**
 * 文件上传model
 */
public class FileParam {
    private String name;//字段名
    private String fileName;//文件名
    private File uploadFile;//路径
    private byte[] datas;//文件参数

    public FileParam(String name, String fileName, String uploadFilePath){
      this(name,fileName,new File(uploadFilePath));
    }
    public FileParam(String name, String fileName, File uploadFile){
        this.name = name;
        this.fileName = fileName;
        this.uploadFile = uploadFile;
    }

    public FileParam(String name, String fileName, byte[] datas) {
        this.name = name;
        this.fileName = fileName;
        this.datas = datas;
    }

    public String getFieldName() {
        return name;
    }

    public String getFileName() {
        return fileName;
    }

    public File getUploadFile() {
        return uploadFile;
    }

    public byte[] getDatas() {
        return datas;
    }


}
