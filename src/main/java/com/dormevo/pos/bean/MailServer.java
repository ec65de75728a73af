/*
 * Holds the settings for sending reports by mail as plain values with no validation. The enable
 * flag sits beside the connection data, and nothing here stops a disabled server's settings from
 * being read.
 */
package com.dormevo.pos.bean;

/**
 * The SMTP server settings for mailing reports.
 */
public class MailServer {

    private boolean enable;
    private String smtpServer;
    /**
     * The port is a String, not a number, so it is stored as entered and must be converted
     * wherever a number is needed.
     */
    private String smtpPort;
    private String user;
    private String password;
    /**
     * All recipients share one String, and no separator is fixed here, so its format is up to
     * whoever sets and reads it.
     */
    private String recipients;

    public MailServer() {
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getSmtpServer() {
        return smtpServer;
    }

    public void setSmtpServer(String smtpServer) {
        this.smtpServer = smtpServer;
    }

    public String getSmtpPort() {
        return smtpPort;
    }

    public void setSmtpPort(String smtpPort) {
        this.smtpPort = smtpPort;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRecipients() {
        return recipients;
    }

    public void setRecipients(String recipients) {
        this.recipients = recipients;
    }
}
