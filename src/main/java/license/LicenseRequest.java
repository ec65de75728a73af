/*
 * Holds the four entered values and serialises them with Gson from the final fields, so the JSON
 * keys are the field names. Renaming a field changes the stored form.
 */
package license;

import com.google.gson.Gson;

/**
 * A licence key as the user entered it, with the product item, the e-mail it was bought with and
 * the time it was entered, in the JSON form it is stored in.
 */
public class LicenseRequest {

    private final String licenseKey;
    private final String item;
    private final String email;
    private final long requestTime;

    public LicenseRequest(String licenseKey, String item, String email, long requestTime) {
        this.licenseKey = licenseKey;
        this.item = item;
        this.email = email;
        this.requestTime = requestTime;
    }

    public String toJson() {
        // A new Gson on each call; with Gson's defaults, null fields are left out of the JSON.
        return new Gson().toJson(this);
    }
}
