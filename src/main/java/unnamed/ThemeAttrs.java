/*
 * Holds three attribute-id arrays: four regular text typeface attributes, five medium-weight ones
 * including style, and one typeface preference.
 */
package unnamed;

public abstract class ThemeAttrs {
    /**
     * Public mutable arrays shared by every user; writing into them would change them for all
     * callers.
     */
    public static final int[] ATTRS_GROUP_A = {R.attr.text_fontVariationSettings, R.attr.text_typeface_feature, R.attr.text_typeface_features, R.attr.text_typeface_name};
    public static final int[] ATTRS_GROUP_B = {R.attr.text_fontVariationSettings_medium, R.attr.text_typeface_feature_medium, R.attr.text_typeface_features_medium, R.attr.text_typeface_name_medium, R.attr.text_typeface_style_medium};
    public static final int[] ATTRS_GROUP_C = {R.attr.text_typefaces_preference};
}
