/*
 * Validates chosen columns of one import row against a format selected by an error type code and
 * builds a localized error for the row. checkColumns picks a message resource and a regex for the
 * code, tests each listed column, and joins the titles of the failing columns. It returns an
 * ImportError carrying the formatted message, or null when every checked value passes.
 */
package model;

import android.content.Context;
import android.text.TextUtils;

import com.dormevo.retail.pos.server.R;

import java.util.regex.Pattern;

public class ImportError {

    public final String message;
    /**
     * Stored but never read here; only the public message is exposed.
     */
    private final int rowNumber;

    public ImportError(int rowNumber, String message) {
        this.rowNumber = rowNumber;
        this.message = message;
    }

    // validate the given columns of a row against the pattern of the error type
    public static ImportError checkColumns(Context mContext, int rowNumber, Integer[] index, String[] titles, String[] fields,
                                             int errorType) {
        StringBuilder errorMessage = new StringBuilder();
        String regex = "";
        String message = "";

        // An unlisted errorType leaves the regex empty, which matches only the empty string, and
        // leaves the message empty.
        switch (errorType) {
            case 10:
                message = mContext.getString(R.string.msgErrorImportColumnDouble);
                regex = "^(-?\\d+)(\\.\\d+)?$"; //validate int and double
                break;
            case 11:
                message = mContext.getString(R.string.msgErrorImportColumnInt);
                // Needs at least one digit; case 12 below also accepts an empty value.
                regex = "^[0-9]\\d*$";
                break;
            case 12:
                message = mContext.getString(R.string.msgErrorImportColumnInt);
                regex = "^[0-9]*$";
                break;
            case 13:
                message = mContext.getString(R.string.msgErrorImportColumnBoolean);
                regex = "^([Tt][Rr][Uu][Ee]|[Ff][Aa][Ll][Ss][Ee])$";
                break;
            case 14:
                message = mContext.getString(R.string.msgErrorImportColumnZeroOne);
                // Accepts any run of 0s and 1s, including "101" and the empty string, not just a
                // single 0 or 1.
                regex = "^[0-1]*$";
                break;
            case 16:
                message = mContext.getString(R.string.msgErrorImportEmail);
                regex = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";
                break;
            case 15:
                message = mContext.getString(R.string.msgErrorImportColumnColor);
                // Needs a # followed by exactly eight hex digits, for example "#FF00AA11".
                regex = "^#([A-Fa-f0-9]{5}[A-Fa-f0-9]{3})$";
                break;
            case 17:
                message = mContext.getString(R.string.msgErrorImportColumnName);
                // Between 1 and 45 characters; the dot does not match line terminators, so a value
                // containing a newline fails.
                regex = "^.{1,45}$";
                break;
        }
        Pattern pattern = Pattern.compile(regex);
        // Each index must be valid in both titles and fields, or the array access throws.
        for (Integer i : index) {
            // Null fields are skipped, so a missing value never fails validation.
            if (fields[i] != null && !pattern.matcher(fields[i]).matches()) {
                errorMessage.append(", ");
                errorMessage.append(titles[i]);
            }
        }
        if (!TextUtils.isEmpty(errorMessage.toString())) {
            // Removes the leading ", ": failing Price and Qty give ", Price, Qty", which becomes
            // "Price, Qty".
            if (errorMessage.charAt(0) == ',') {
                errorMessage = new StringBuilder(errorMessage.substring(2));
            }
            // The message pattern receives the row number first and the joined titles second.
            return new ImportError(rowNumber, String.format(message, rowNumber, errorMessage));
        }

        return null;
    }
}
