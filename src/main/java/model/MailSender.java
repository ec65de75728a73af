/*
 * Sends mail over SMTP with authentication and STARTTLS, using a host, port and login fixed at
 * construction. The class is also its own Authenticator, so the session built in the constructor
 * asks getPasswordAuthentication for the stored credentials. sendMail sends either plain text or a
 * single image attachment, and ByteArrayDataSource supplies the plain-text body from memory.
 */
package model;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.Security;
import java.util.Date;
import java.util.Properties;

import javax.mail.MessagingException;

public class MailSender extends javax.mail.Authenticator {

    static {
        // Runs once when the class loads and adds this provider to the JVM's java.security
        // providers before any session is created.
        Security.addProvider(new MailSecurityProvider());
    }

    private final javax.mail.Session session;
    private final String username;
    private final String password;

    /**
     * The port is stored as a String property. Passing this as the authenticator links the session
     * to getPasswordAuthentication.
     */
    public MailSender(final String host, final String port, final String username, final String password) {

        this.username = username;
        this.password = password;

        Properties props = new Properties();
        props.setProperty("mail.transport.protocol", "smtp");
        props.setProperty("mail.host", host);
        props.put("mail.smtp.port", port);
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.starttls.enable", "true");

        session = javax.mail.Session.getInstance(props, this);
    }

    /**
     * An inner (non-static) class, so each instance is tied to a MailSender instance.
     */
    public class ByteArrayDataSource implements javax.activation.DataSource {
        private final byte[] data; //content bytes
        private String contentType; //content type

        public ByteArrayDataSource(byte[] data, String type) {
            this.data = data;
            contentType = type;
        }

        @Override
        public String getContentType() {
            // A null type reports the generic octet-stream type.
            if (contentType == null) {
                return "application/octet-stream";
            } else {
                return contentType;
            }
        }


        @Override
        public InputStream getInputStream() {
            // Each call returns a new stream over the same bytes, so the content can be read more
            // than once.
            return new ByteArrayInputStream(data);
        }

        @Override
        public String getName() {
            return "ByteArrayDataSource";
        }

        /**
         * The content is read only.
         */
        @Override
        public java.io.OutputStream getOutputStream() throws java.io.IOException {
            throw new java.io.IOException("ByteArrayDataSource is read only");
        }
    }

    /**
     * Synchronized, so one instance sends only one message at a time. Failures in address parsing
     * or transport surface as MessagingException.
     */
    public synchronized void sendMail(final String subject, final String body, final String image, final String sender, final String recipients) throws MessagingException {
        javax.mail.internet.MimeMessage message = new javax.mail.internet.MimeMessage(session);
        // With an image path, the message is a multipart holding only the image part; the body
        // text is not added in this branch.
        if (image != null) {

            // create the Multipart to add BodyParts to
            javax.mail.Multipart multipart = new javax.mail.internet.MimeMultipart();

            // create a body part for the image
            javax.mail.internet.MimeBodyPart imagePart = new javax.mail.internet.MimeBodyPart();

            //get a DataHandler to pass to the BodyPart
            javax.activation.FileDataSource fileDataSource = new javax.activation.FileDataSource(image);

            imagePart.setDataHandler(new javax.activation.DataHandler(fileDataSource));

            // The attachment is always named report.png, whatever the file path is.
            imagePart.setFileName("report.png");

            multipart.addBodyPart(imagePart);

            //add the Multipart to the message
            message.setContent(multipart);
        } else {
            // String.getBytes() uses the platform default charset for the body.
            message.setDataHandler(new javax.activation.DataHandler(new ByteArrayDataSource(body.getBytes(),
                    "text/plain")));
        }
        // The one sender string fills From, Reply-To and Sender.
        message.setFrom(new javax.mail.internet.InternetAddress(sender));
        message.setReplyTo(javax.mail.internet.InternetAddress.parse(sender, false));
        message.setSentDate(new Date());
        message.setSender(new javax.mail.internet.InternetAddress(sender));
        message.setSubject(subject);
        // A comma after the first character means a list, parsed into several To addresses;
        // otherwise, including a string that starts with a comma, the whole string is treated as
        // one address.
        if (recipients.indexOf(',') > 0) {
            message.setRecipients(javax.mail.Message.RecipientType.TO, javax.mail.internet.InternetAddress.parse(recipients));
        } else
            message.setRecipient(javax.mail.Message.RecipientType.TO, new javax.mail.internet.InternetAddress(recipients));

        javax.mail.Transport.send(message);
    }

    /**
     * Called by the session when the SMTP server asks for authentication.
     */
    @Override
    protected javax.mail.PasswordAuthentication getPasswordAuthentication() {
        return new javax.mail.PasswordAuthentication(username, password);
    }
}
