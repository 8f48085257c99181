/*
 * Holds one attached file's name, size text and path as plain strings, each starting empty rather
 * than null; the setters store whatever they receive, including null.
 */
package com.mobile.apt.villizine.util;

public class VillizineAttachFileRowItem {

    private String m_strFileName = "";
    /**
     * Kept as text; VillizineAttachFileLayout parses it as a kilobyte count and throws if it is
     * null.
     */
    private String m_strFileSize = "";
    private String m_strFilePath = "";


    public String getFileName() {
        return m_strFileName;
    }

    public void setFileName(String strFileName) {
        this.m_strFileName = strFileName;
    }

    public String getFileSize() {
        return m_strFileSize;
    }

    public void setFileSize(String strFileSize) {
        this.m_strFileSize = strFileSize;
    }

    public String getFilePath() {
        return m_strFilePath;
    }

    public void setFilePath(String strFilePath) {
        this.m_strFilePath = strFilePath;
    }

}
