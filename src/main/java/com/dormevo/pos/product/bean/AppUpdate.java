/*
 * Carries four string values describing an application update as a plain mutable bean: each field
 * has one getter and one setter, nothing is validated, and every field stays null until its setter
 * is called.
 */
package com.dormevo.pos.product.bean;

public class AppUpdate {
    private String downloadLink;
    private String item;
    private String updateMessage;
    private String version;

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

    @Override
    public String toString() {
        // Lists version first rather than in declaration order; unset fields appear as the text
        // null.
        return "AppUpdate [version=" + version + ", downloadLink=" + downloadLink + ", updateMessage=" + updateMessage
                + ", item=" + item
                + "]";
    }

}
