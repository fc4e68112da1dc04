/*
 * Inflates a ColorStateList from a selector XML resource. inflate skips ahead to the first start
 * tag and hands off to parseSelector, which reads each direct item child: its base color, an
 * optional alpha multiplier and an optional tone. When the value is not a color integer, the base
 * color comes from a nested color state list. When a tone from 0 to 100 is given, the color is
 * re-solved in HCT by bisecting on chroma and tone, so the hue holds while the lightness matches.
 * Colors and state specs collect in parallel growing arrays that are trimmed into the returned
 * list.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.util.Xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class ColorStateListInflater {
    /**
     * One TypedValue per thread is reused for every resource lookup. Its type is read before any
     * nested inflate on the same thread reuses it.
     */
    public static final ThreadLocal typedValueCache = new ThreadLocal();

    public static ColorStateList inflate(Resources res, XmlResourceParser parser, Resources.Theme theme) throws XmlPullParserException, IOException {
        int type;
        AttributeSet attrs = Xml.asAttributeSet(parser);
        // Event 2 is XmlPullParser.START_TAG and 1 is END_DOCUMENT, so this advances until the
        // root element opens or the document ends.
        do {
            type = parser.next();
            if (type == 2) {
                break;
            }
        } while (type != 1);
        if (type != 2) {
            throw new XmlPullParserException("No start tag found");
        }
        return parseSelector(res, parser, attrs, theme);
    }

    /**
     * Expects the parser to be on the root start tag. The AttributeSet reads from the parser
     * itself, so after each next() it describes the element the parser is on.
     */
    public static ColorStateList parseSelector(Resources resources, XmlPullParser parser, AttributeSet set, Resources.Theme theme) throws XmlPullParserException, IOException {
        int baseColor;
        int color;
        String name = parser.getName();
        if (!name.equals("selector")) {
            throw new XmlPullParserException(parser.getPositionDescription() + ": invalid color state list tag " + name);
        }
        // Items must sit one level below the selector; the depth test below skips deeper elements.
        int depth = parser.getDepth() + 1;
        int[][] stateSpecs = new int[20][];
        int[] colors = new int[20];
        int count = 0;
        while (true) {
            int next = parser.next();
            if (next == 1) {
                break;
            }
            int itemDepth = parser.getDepth();
            // An END_TAG (3) above item depth is the selector's own closing tag, which ends the
            // list.
            if (itemDepth < depth && next == 3) {
                break;
            }
            if (next == 2 && itemDepth <= depth && parser.getName().equals("item")) {
                float tintAlphaModulation = 1.0f;
                int[] itemAttrs = AttributeIds.ATTRS_FIRST;
                // With a theme, theme attributes inside the item resolve; without one, only plain
                // resource values are read.
                TypedArray typedArray = theme == null ? resources.obtainAttributes(set, itemAttrs) : theme.obtainStyledAttributes(set, itemAttrs, 0, 0);
                // Index 0 is the color attribute. -1 means it holds an inline value rather than a
                // resource reference.
                int resourceId = typedArray.getResourceId(0, -1);
                if (resourceId != -1) {
                    ThreadLocal threadLocal = typedValueCache;
                    TypedValue typedValue = (TypedValue) threadLocal.get();
                    if (typedValue == null) {
                        typedValue = new TypedValue();
                        threadLocal.set(typedValue);
                    }
                    // Resolves the reference fully so its final type can be checked.
                    resources.getValue(resourceId, typedValue, true);
                    int type = typedValue.type;
                    // Anything but a plain color integer is read as a nested color state list.
                    if (type < 28 || type > 31) {
                        try {
                            baseColor = inflate(resources, resources.getXml(resourceId), theme).getDefaultColor();
                        } catch (Exception unused) {
                            // If the nested list cannot be inflated, index 0 is read as a plain
                            // color with default -65281.
                            baseColor = typedArray.getColor(0, -65281);
                        }
                    } else {
                        baseColor = typedArray.getColor(0, -65281);
                    }
                } else {
                    baseColor = typedArray.getColor(0, -65281);
                }
                // The alpha multiplier comes from index 1, else index 3, else it stays 1.0.
                if (typedArray.hasValue(1)) {
                    tintAlphaModulation = typedArray.getFloat(1, 1.0f);
                } else if (typedArray.hasValue(3)) {
                    tintAlphaModulation = typedArray.getFloat(3, 1.0f);
                }
                float tone = -1.0f;
                // The tone is read from index 2 only on API 31 or higher when it is set there;
                // otherwise index 4 is used. The -1 default marks it as absent.
                if (Build.VERSION.SDK_INT >= 31 && typedArray.hasValue(2)) {
                    tone = typedArray.getFloat(2, -1.0f);
                } else {
                    tone = typedArray.getFloat(4, -1.0f);
                }
                // Recycled before the raw attribute walk, which needs only the AttributeSet.
                typedArray.recycle();
                int attributeCount = set.getAttributeCount();
                int[] stateSpec = new int[attributeCount];
                int stateCount = 0;
                // Every attribute except the four listed ids becomes a state. One set to false is
                // stored as its negated id, the StateSet form for a state that must be absent.
                for (int j = 0; j < attributeCount; j++) {
                    int attributeNameResource = set.getAttributeNameResource(j);
                    if (attributeNameResource != 16843173 && attributeNameResource != 16843551 && attributeNameResource != 2130968677 && attributeNameResource != 2130969527) {
                        int nextCount = stateCount + 1;
                        if (!set.getAttributeBooleanValue(j, false)) {
                            attributeNameResource = -attributeNameResource;
                        }
                        stateSpec[stateCount] = attributeNameResource;
                        stateCount = nextCount;
                    }
                }
                int[] stateSet = StateSet.trimStateSet(stateSpec, stateCount);
                // Only a tone from 0 to 100 inclusive counts, so the -1 default never does.
                boolean hasTone = tone >= 0.0f && tone <= 100.0f;
                if (tintAlphaModulation != 1.0f || hasTone) {
                    // Rounds the scaled alpha and clamps it to 0..255. For example, alpha 255 with
                    // multiplier 0.5 gives (int)(127.5 + 0.5) = 128. With only a tone set, the
                    // multiplier is 1.0 and the alpha is kept.
                    int alpha = DrawableUtils2.clamp((int) ((Color.alpha(baseColor) * tintAlphaModulation) + 0.5f), 0, 255);
                    if (hasTone) {
                        HctColor hct = HctColor.fromInt(baseColor);
                        float hue = hct.hue;
                        float maxChroma = hct.chroma;
                        ViewingConditions viewingConditions = ViewingConditions.DEFAULT;
                        // Near-gray colors (chroma under 1) and tones that round to 0 or 100 skip
                        // the search and use toneToArgb(tone) directly.
                        if (maxChroma < 1.0d || Math.round(tone) <= 0.0d || Math.round(tone) >= 100.0d) {
                            baseColor = AppContextHolder.toneToArgb(tone);
                        } else {
                            if (hue < 0.0f) {
                                hue = 0.0f;
                            } else if (hue > 360.0f) {
                                hue = 360.0f;
                            }
                            // Bisect on chroma, keeping the highest chroma that still reaches the requested tone.
                            float chroma = maxChroma;
                            boolean firstPass = true;
                            HctColor bestColor = null;
                            float minChroma = 0.0f;
                            // Stops once the chroma bracket is narrower than 0.4.
                            while (Math.abs(minChroma - maxChroma) >= 0.4f) {
                                float bestToneDiff = 1000.0f;
                                float bestDeltaE = 1000.0f;
                                float highTone = 100.0f;
                                float lowTone = 0.0f;
                                HctColor candidate = null;
                                // Bisect on tone for the current chroma.
                                while (Math.abs(lowTone - highTone) > 0.01f) {
                                    float midTone = lowTone + ((highTone - lowTone) / 2.0f);
                                    int argb = HctColor.solve(midTone, chroma, hue).toInt(viewingConditions);
                                    float red = AppContextHolder.linearize(Color.red(argb));
                                    float green = AppContextHolder.linearize(Color.green(argb));
                                    float blue = AppContextHolder.linearize(Color.blue(argb));
                                    float[] row = AppContextHolder.xyzMatrix[1];
                                    // Relative luminance Y from the linearized channels and the
                                    // matrix's second row, scaled from 0..100 to 0..1.
                                    float y = ((blue * row[2]) + ((green * row[1]) + (red * row[0]))) / 100.0f;
                                    float lStar;
                                    // CIE L* from Y, using the linear segment for very small Y and
                                    // the cube-root form otherwise.
                                    if (y <= 0.008856452f) {
                                        lStar = 903.2963f * y;
                                    } else {
                                        lStar = (((float) Math.cbrt(y)) * 116.0f) - 16.0f;
                                    }
                                    float toneDiff = Math.abs(tone - lStar);
                                    if (toneDiff < 0.2f) {
                                        HctColor solved = HctColor.fromInt(argb);
                                        // Solves again at the requested hue with the result's J
                                        // and chroma; the distance between the two shows how far
                                        // the hue drifted.
                                        HctColor reference = HctColor.solve(solved.jValue, solved.chroma, hue);
                                        float deltaJ = solved.jValue - reference.jValue;
                                        float deltaA = solved.aValue - reference.aValue;
                                        float deltaB = solved.bValue - reference.bValue;
                                        // The difference is 1.41 times the J/a/b distance raised
                                        // to 0.63, and a value of at most 1 accepts the result.
                                        float deltaE = (float) (1.41d * Math.pow(Math.sqrt((deltaJ * deltaJ) + (deltaA * deltaA) + (deltaB * deltaB)), 0.63d));
                                        if (deltaE <= 1.0f) {
                                            candidate = solved;
                                            bestDeltaE = deltaE;
                                            bestToneDiff = toneDiff;
                                        }
                                    }
                                    // The early exit needs an exact match on both; otherwise the
                                    // low or high bound moves toward the target tone.
                                    if (bestToneDiff == 0.0f && bestDeltaE == 0.0f) {
                                        break;
                                    } else if (lStar < tone) {
                                        lowTone = midTone;
                                    } else {
                                        highTone = midTone;
                                    }
                                }
                                // The first pass tries the full chroma and ends the search if it
                                // works. Otherwise the next try is halfway between 0 and the full
                                // chroma.
                                if (firstPass) {
                                    if (candidate != null) {
                                        bestColor = candidate;
                                        break;
                                    }
                                    firstPass = false;
                                    chroma = ((maxChroma - minChroma) / 2.0f) + minChroma;
                                } else {
                                    // A hit is kept as the best so far and raises the lower bound;
                                    // a miss lowers the upper bound. For example, if full chroma
                                    // 40 fails, 20 is tried next; if 20 works, 30 follows.
                                    if (candidate != null) {
                                        bestColor = candidate;
                                        minChroma = chroma;
                                    } else {
                                        maxChroma = chroma;
                                    }
                                    chroma = ((maxChroma - minChroma) / 2.0f) + minChroma;
                                }
                            }
                            baseColor = bestColor == null ? AppContextHolder.toneToArgb(tone) : bestColor.toInt(viewingConditions);
                        }
                    }
                    // Keeps the RGB of the adjusted color and puts the computed alpha in the top
                    // byte.
                    color = (alpha << 24) | (baseColor & 16777215);
                } else {
                    color = baseColor;
                }
                int newCount = count + 1;
                // Grows when the arrays are full. With the initial 20 slots, the 21st item grows
                // them to 40 (count * 2); size 8 applies only when count is 4 or less.
                if (newCount > colors.length) {
                    int[] grownColors = new int[count > 4 ? count * 2 : 8];
                    System.arraycopy(colors, 0, grownColors, 0, count);
                    colors = grownColors;
                }
                colors[count] = color;
                if (newCount > stateSpecs.length) {
                    int[][] grownSpecs = new int[count > 4 ? count * 2 : 8][];
                    System.arraycopy(stateSpecs, 0, grownSpecs, 0, count);
                    stateSpecs = grownSpecs;
                }
                stateSpecs[count] = stateSet;
                count = newCount;
            }
        }
        // Copies out exactly count entries, so a selector with no items gives an empty list.
        int[] resultColors = new int[count];
        int[][] resultSpecs = new int[count][];
        System.arraycopy(colors, 0, resultColors, 0, count);
        System.arraycopy(stateSpecs, 0, resultSpecs, 0, count);
        return new ColorStateList(resultSpecs, resultColors);
    }
}
