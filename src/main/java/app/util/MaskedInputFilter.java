/*
 * Restricts typing once the field's text contains a '*'. It allows at most three characters after
 * the first '*', and inserted text must parse as an integer; returning an empty string rejects the
 * change.
 */
package app.util;

import android.text.InputFilter;
import android.text.Spanned;

public class MaskedInputFilter implements InputFilter
{

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        if(dest.toString().contains("*"))
        {
            try{
                String str=dest.toString();
                if(str.substring(str.indexOf("*")+1).length()==3&&dstart>str.indexOf("*")){
                    return "";
                }
                Integer.valueOf(source+"");
                return source;
            }catch(NumberFormatException nfe)
            {
                return "";
            }
        }
        return source;
    }

}
