/*
 * Plain holder for update details: a version, a download link, a message and an item, all kept as
 * strings. Nothing in it checks or parses them, and toString prints all four fields, with null
 * printed as "null".
 */
package com.dormevo.core.bean;

public class AppUpdate {

    private String version;
    private String downloadLink;
    private String updateMessage;
    /**
     * The meaning of item is not defined here; it is only stored and returned.
     */
    private String item;

    public String getDownloadLink() {
        return downloadLink;
    }

    public String getItem() {
        return item;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }

    public String getVersion() {
        return version;
    }

    public void setDownloadLink(String downloadLink) {
        this.downloadLink = downloadLink;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setUpdateMessage(String updateMessage) {
        this.updateMessage = updateMessage;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override public String toString() {
        return "AppUpdate [version=" + version + ", downloadLink=" + downloadLink + ", updateMessage="
                + updateMessage + ", item=" + item + "]";
    }

}
