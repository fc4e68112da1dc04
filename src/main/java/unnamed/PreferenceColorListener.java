/*
 * Handles a change of the theme preference: it saves the chosen level in the SessionManager, then
 * resets eleven color picker preferences to defaults that depend on the session's theme. Each
 * reset looks up a preference by a key string resource and skips it unless it is a
 * ColorPickerPreference. It then picks a color from the activity's resources. Every block fetches
 * the SessionManager again instead of reusing the first instance. Returning true lets the new
 * value be stored.
 */
package unnamed;

import android.preference.Preference;

import fr.ralrevex.android.fwk.utilitaires.colorpicker.ColorPickerPreference;
import fr.fendato.android.nd2.Act_Preferences;

public final class PreferenceColorListener implements Preference.OnPreferenceChangeListener {
    /**
     * Screen whose strings, preferences and resources every reset reads.
     */
    public final Act_Preferences activity;

    public PreferenceColorListener(Act_Preferences activity) {
        this.activity = activity;
    }

    /**
     * Called with the proposed value before the preference stores it.
     */
    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        Act_Preferences activity;
        SessionManager sessionManager;
        Preference pref;
        activity = this.activity;

        sessionManager = SessionManager.getInstance(activity);
        // newValue must be a String holding an integer: another type throws ClassCastException and
        // a non-numeric string throws NumberFormatException, both before any color is reset.
        sessionManager.setThemeLevel(Integer.valueOf((String) newValue));

// Remettre chaque couleur à la valeur par défaut du thème choisi
        String clef;
        ColorPickerPreference cpp;
        SessionManager session;
        // Each block below has the same shape: key string, lookup, type check, then a three-way
        // choice on session.themeResId, read after setThemeLevel. Theme id 2132082707 takes the
        // first color, 2132082708 the second, and any other theme the third; keep each new color
        // triple in that order.
        clef = activity.getString(2132020362);
        pref = activity.findPreference(clef);
        // A missing key makes findPreference return null and another preference type fails this
        // test; either way that color is silently left as it was.
        if (pref instanceof ColorPickerPreference) {

            cpp = (ColorPickerPreference) pref;
            session = SessionManager.getInstance(activity);
            // applyColor gets null as its first argument and the chosen color as its second; only
            // the color varies between blocks.
            cpp.applyColor(null, (
                    (
                            (session.themeResId == 2132082707) ? activity.resources.getColor(2131099681) :
                                    (session.themeResId == 2132082708) ? activity.resources.getColor(2131099699) :
                                            activity.resources.getColor(2131099717)
                    )
            ));
        }

        clef = activity.getString(2132020390);
        pref = activity.findPreference(clef);
        if (pref instanceof ColorPickerPreference) {

            cpp = (ColorPickerPreference) pref;
            session = SessionManager.getInstance(activity);
            cpp.applyColor(null, (
                    (
                            (session.themeResId == 2132082707) ? activity.resources.getColor(2131099682) :
                                    (session.themeResId == 2132082708) ? activity.resources.getColor(2131099700) :
                                            activity.resources.getColor(2131099718)
                    )
            ));
        }

        clef = activity.getString(2132020380);
        pref = activity.findPreference(clef);
        if (pref instanceof ColorPickerPreference) {

            cpp = (ColorPickerPreference) pref;
            session = SessionManager.getInstance(activity);
            cpp.applyColor(null, (
                    (
                            (session.themeResId == 2132082707) ? activity.resources.getColor(2131099666) :
                                    (session.themeResId == 2132082708) ? activity.resources.getColor(2131099684) :
                                            activity.resources.getColor(2131099702)
                    )
            ));
        }

        // The blocks are independent: removing or reordering one affects only that key's color.
        clef = activity.getString(2132020344);
        pref = activity.findPreference(clef);
        if (pref instanceof ColorPickerPreference) {

            cpp = (ColorPickerPreference) pref;
            session = SessionManager.getInstance(activity);
            cpp.applyColor(null, (
                    (
                            (session.themeResId == 2132082707) ? activity.resources.getColor(2131099669) :
                                    (session.themeResId == 2132082708) ? activity.resources.getColor(2131099687) :
                                            activity.resources.getColor(2131099705)
                    )
            ));
        }

        clef = activity.getString(2132020355);
        pref = activity.findPreference(clef);
        if (pref instanceof ColorPickerPreference) {

            cpp = (ColorPickerPreference) pref;
            session = SessionManager.getInstance(activity);
            cpp.applyColor(null, (
                    (
                            (session.themeResId == 2132082707) ? activity.resources.getColor(2131099670) :
                                    (session.themeResId == 2132082708) ? activity.resources.getColor(2131099688) :
                                            activity.resources.getColor(2131099706)
                    )
            ));
        }

        clef = activity.getString(2132020352);
        pref = activity.findPreference(clef);
        if (pref instanceof ColorPickerPreference) {

            cpp = (ColorPickerPreference) pref;
            session = SessionManager.getInstance(activity);
            cpp.applyColor(null, (
                    (
                            (session.themeResId == 2132082707) ? activity.resources.getColor(2131099673) :
                                    (session.themeResId == 2132082708) ? activity.resources.getColor(2131099691) :
                                            activity.resources.getColor(2131099709)
                    )
            ));
        }

        clef = activity.getString(2132020371);
        pref = activity.findPreference(clef);
        if (pref instanceof ColorPickerPreference) {

            cpp = (ColorPickerPreference) pref;
            session = SessionManager.getInstance(activity);
            cpp.applyColor(null, (
                    (
                            (session.themeResId == 2132082707) ? activity.resources.getColor(2131099671) :
                                    (session.themeResId == 2132082708) ? activity.resources.getColor(2131099689) :
                                            activity.resources.getColor(2131099707)
                    )
            ));
        }

        clef = activity.getString(2132020368);
        pref = activity.findPreference(clef);
        if (pref instanceof ColorPickerPreference) {

            cpp = (ColorPickerPreference) pref;
            session = SessionManager.getInstance(activity);
            cpp.applyColor(null, (
                    (
                            (session.themeResId == 2132082707) ? activity.resources.getColor(2131099674) :
                                    (session.themeResId == 2132082708) ? activity.resources.getColor(2131099692) :
                                            activity.resources.getColor(2131099710)
                    )
            ));
        }

        // Unlike the other ten keys, this one takes its color from session.getThemeColorRes()
        // instead of a choice on themeResId, so its default follows whatever that method returns.
        clef = activity.getString(2132020377);
        pref = activity.findPreference(clef);
        if (pref instanceof ColorPickerPreference) {

            cpp = (ColorPickerPreference) pref;
            session = SessionManager.getInstance(activity);
            cpp.applyColor(null, (
                    (
                            activity.resources.getColor(session.getThemeColorRes())
                    )
            ));
        }

        // Back to the three-way choice on themeResId.
        clef = activity.getString(2132020374);
        pref = activity.findPreference(clef);
        if (pref instanceof ColorPickerPreference) {

            cpp = (ColorPickerPreference) pref;
            session = SessionManager.getInstance(activity);
            cpp.applyColor(null, (
                    (
                            (session.themeResId == 2132082707) ? activity.resources.getColor(2131099675) :
                                    (session.themeResId == 2132082708) ? activity.resources.getColor(2131099693) :
                                            activity.resources.getColor(2131099711)
                    )
            ));
        }

        // Last of the eleven keys; a new color preference needs its own block like these, or it
        // keeps its old color after a theme change.
        clef = activity.getString(2132020383);
        pref = activity.findPreference(clef);
        if (pref instanceof ColorPickerPreference) {

            cpp = (ColorPickerPreference) pref;
            session = SessionManager.getInstance(activity);
            cpp.applyColor(null, (
                    (
                            (session.themeResId == 2132082707) ? activity.resources.getColor(2131099676) :
                                    (session.themeResId == 2132082708) ? activity.resources.getColor(2131099694) :
                                            activity.resources.getColor(2131099712)
                    )
            ));
        }
        // Returned even when keys were skipped, so the theme change is accepted whenever nothing
        // above threw.
        return true;
    }
}
