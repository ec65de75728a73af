/*
 * When online, reads this app's own signing certificates, turns each into a Certificate bean, and
 * sends them with the stored license to the license service. If install does not return a "1"
 * status, installWithCertificates is tried once, and only the installed date of a returned license
 * is saved. onResult reports three outcomes. Offline goes to the invalid listener. Online with no
 * license back goes to the certificate listener, which receives the certificates and stored
 * license. A returned license goes to the valid listener.
 */
package license;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.dormevo.pos.product.bean.Certificate;
import com.dormevo.pos.product.bean.License;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.core.CrashReporter;
import app.core.NetworkUtils;

/**
 * Check the certificate of the application that is installed on this device.
 */
public class CertificateLicenseChecker extends LicenseChecker {

    private CertificateListener certificateListener;
    private List<Certificate> certificates;
    private License license;
    /**
     * License read from the store and sent with the certificates; it is handed to the certificate
     * listener when no license comes back.
     */
    private License storedLicense;
    /**
     * Online result from verify, which onResult reads as a plain boolean, so verify has to run
     * before onResult.
     */
    private Boolean checkPassed;

    public CertificateLicenseChecker(Context context) {
        super(context);
    }

    @Override
    public void onResult() {
        if (checkPassed) {
            if (license == null && certificateListener != null) {
                certificateListener.onCertificateResult(certificates, storedLicense);
            } else if (validListener != null) {
                validListener.onValid();
            }
        } else if (invalidListener != null) {
            invalidListener.onInvalid();
        }
    }

    @Override
    public void verify() {
        checkPassed = NetworkUtils.isOnline(context);
        if (checkPassed) {
            try {
                // GET_SIGNATURES yields the signing certificates of this app's own package, each
                // as encoded bytes that are parsed below as X.509.
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                Signature[] sigs = packageInfo.signatures;
                certificates = new ArrayList<>();
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                for (int i = 0; i < sigs.length; i++) {
                    byte[] cert = sigs[i].toByteArray();
                    InputStream input = new ByteArrayInputStream(cert);
                    X509Certificate c = (X509Certificate) cf.generateCertificate(input);
                    Certificate certificate = new Certificate();
                    certificate.setSerialNumber(c.getSerialNumber());
                    certificate.setIssuer(c.getIssuerDN().toString());
                    certificate.setSubject(c.getSubjectDN().toString());
                    certificate.setSignature(c.getSignature());
                    // Validity bounds are stored as epoch milliseconds taken from the
                    // certificate's Date values.
                    certificate.setValidityFrom(c.getNotBefore().getTime());
                    certificate.setValidityTo(c.getNotAfter().getTime());
                    certificates.add(certificate);
                }
                storedLicense = licenseStore.getLicense();
                Map<String, Object> responseMap = licenseApi.install(certificates, storedLicense);
                String status = (String) responseMap.get("serviceStatus");
                // retry with the second install request when the first one did not succeed
                if (!"1".equals(status)) {
                    responseMap = licenseApi.installWithCertificates(certificates, storedLicense);
                    status = (String) responseMap.get("serviceStatus");
                }
                // status comes from whichever request ran last; only "1" yields a license, and
                // only its installed date is stored, not the full details.
                if ("1".equals(status)) {
                    license = (License) responseMap.get("serviceData");
                    if (license != null) {
                        licenseStore.saveInstalledDate(license.getInstalledDate());
                    }
                }
            } catch (Exception ex) {
                CrashReporter.logException(ex);
            }
        }
    }

    public void setCertificateListener(CertificateListener listener) {
        this.certificateListener = listener;
    }

    public interface CertificateListener {
        void onCertificateResult(List<Certificate> certificates, License storedLicense);
    }
}
