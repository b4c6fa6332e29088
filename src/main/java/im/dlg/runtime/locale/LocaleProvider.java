package im.dlg.runtime.locale;

import java.util.Locale;

/**
 * The user's locale, as the language code the screens are given ("en", "ru" ...).
 */
public class LocaleProvider {
    public String getLocale() {
        // Only the language, without the country: a French-Canada default gives "fr".
        return Locale.getDefault().getLanguage();
    }
}
