/*
 * Serializable holder for one language code string; it starts as "ar" and is read and replaced
 * through a plain getter and setter.
 */
package ae.gov.fenlevex.smartprosecution.utils.lang;

import java.io.Serializable;

public class Language implements Serializable {

    String mSelectedLanguage = "ar";

    public String getmSelectedLanguage() {
        return mSelectedLanguage;
    }

    public void setmSelectedLanguage(String mSelectedLanguage) {
        this.mSelectedLanguage = mSelectedLanguage;
    }

}
