/*
 * Registers no services of its own; it only gives the base Provider a name, version 1.0 and a
 * description.
 */
package model;

import java.security.Provider;

/**
 * The security provider MailSender adds for its SMTP sessions. Addition puts it last, so the
 * platform's own providers keep serving the SSLContext and TrustManagerFactory that STARTTLS uses.
 */
public class MailSecurityProvider extends Provider {

    public MailSecurityProvider() {
        super("MailSecurityProvider", 1.0, "Security provider of the mail sender");
    }
}
