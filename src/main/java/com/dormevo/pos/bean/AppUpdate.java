/*
 * Holds four free-form strings for an app update (a version, a download link, a message and an
 * item) behind plain getters and setters that do no checks, so any of them may be null; toString
 * joins all four into one bracketed line for logging.
 */
package com.dormevo.pos.bean;

/**
 * AppUpdate.java
 * Bean class for app update
 */
public class AppUpdate {

    private String version;

    private String downloadLink;

    private String updateMessage;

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

    /**
     * A field that is null prints as the word null instead of failing.
     */
    public String toString() {
        return "AppUpdate [version=" + this.version + ", downloadLink="
                + this.downloadLink + ", updateMessage=" + this.updateMessage
                + ", item=" + this.item + "]";
    }

}
