/*
 * Holds one id-tagged value whose type code decides which payload field is set, and converts it to
 * and from JSON objects with id, type and value keys. fromJson reads the value shape each type
 * code needs and toJson writes the same shape back, though type 7 keeps only id and status on
 * reading and type 9 loses its object. Type 8, and type 9 for ids other than 590105, go to
 * ErrorHandler.fail. equals and hashCode compare id, type and every payload except objectValue.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TypedValue2 {

    public final int id;
    public final int type;
    public final List items;

    public final Byte byteValue;

    public final Integer intValue;

    public final String stringValue;

    public final ItemInfo infoValue;

    public final VersionStamp versionValue;

    public final Object objectValue;

    /**
     * A null items becomes an empty list; the list is copied and wrapped as unmodifiable, so later
     * changes to the caller's ArrayList do not show here.
     */
    public TypedValue2(int id, int type, ArrayList items, Byte byteValue, Integer intValue, String stringValue, ItemInfo infoValue, VersionStamp versionValue, Object objectValue) {
        List itemList = items == null ? Collections.EMPTY_LIST : items;
        this.id = id;
        this.type = type;
        this.items = Collections.unmodifiableList(new ArrayList(itemList));
        this.byteValue = byteValue;
        this.intValue = intValue;
        this.stringValue = stringValue;
        this.infoValue = infoValue;
        this.versionValue = versionValue;
        this.objectValue = objectValue;
    }

    public static TypedValue2 fromJson(JSONObject json) throws JSONException {
        int id = json.getInt("id");
        int type = json.getInt("type");
        // Type 0 carries no payload; codes other than 0 and 2 through 9 return null without
        // failing.
        if (type != 0) {
            switch (type) {
                case 2:
                    // The int is narrowed to a byte, keeping the low 8 bits: 300 becomes 44 and
                    // 200 becomes -56.
                    return new TypedValue2(id, 2, null, Byte.valueOf((byte) json.getInt("value")), null, null, null, null, null);
                case 3:
                    return new TypedValue2(id, 3, null, null, Integer.valueOf(json.getInt("value")), null, null, null, null);
                case 4:
                    // getInt throws JSONException for any element that cannot be read as an int.
                    JSONArray values = json.getJSONArray("value");
                    ArrayList list = new ArrayList(values.length());
                    for (int index = 0; index < values.length(); index++) {
                        list.add(Integer.valueOf(values.getInt(index)));
                    }
                    return new TypedValue2(id, 4, list, null, null, null, null, null, null);
                case 5:
                    return new TypedValue2(id, 5, null, null, null, json.getString("value"), null, null, null);
                case 6:
                    JSONObject versionJson = json.getJSONObject("value");
                    // All nine version keys are required; a missing one makes getInt throw
                    // JSONException.
                    VersionStamp versionStamp = new VersionStamp(versionJson.getInt("major"), versionJson.getInt("middle"),
                            versionJson.getInt("minor"), versionJson.getInt("build"), versionJson.getInt("year"),
                            versionJson.getInt("month"), versionJson.getInt("day"), versionJson.getInt("hour"),
                            versionJson.getInt("minute"));
                    return new TypedValue2(id, 6, null, null, null, null, null, versionStamp, null);
                case 7:
                    JSONObject itemJson = json.getJSONObject("value");
                    String[] names = ItemInfo.NAMES;
                    int itemId = itemJson.getInt("id");
                    // flags is read but dropped and the item's name is never read; optInt gives 0
                    // for an absent flags or status.
                    itemJson.optInt("flags");
                    int status = itemJson.optInt("status");
                    ItemInfo itemInfo = new ItemInfo(itemId, status);
                    return new TypedValue2(id, 7, null, null, null, null, itemInfo, null, null);
                case 8:
                    // If ErrorHandler.fail returns instead of throwing, the caller gets null.
                    ErrorHandler.fail("Not supported in Capture");
                    return null;
                case 9:
                    // Type 9 is accepted only for id 590105, breaking out of the switch to build a
                    // value whose objectValue is a new plain Object.
                    if (id == 590105) {
                        break;
                    }
                    ErrorHandler.fail("Not supported in Capture");
                    return null;
                default:
                    return null;
            }
            Object obj = new Object();
            return new TypedValue2(id, 9, null, null, null, null, null, null, obj);
        }
        return new TypedValue2(id, 0, null, null, null, null, null, null, null);
    }

    /**
     * Mirrors fromJson: id and type always, then a value key shaped by the type; type 0 and
     * unknown codes get no value key.
     */
    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", this.id);
        int type = this.type;
        json.put("type", type);
        switch (type) {
            case 2:
                json.put("value", this.byteValue);
                break;
            case 3:
                json.put("value", this.intValue);
                break;
            case 4:
                // items holds Integers, so this writes a JSON array of numbers, the shape fromJson
                // reads.
                json.put("value", new JSONArray(this.items));
                break;
            case 5:
                json.put("value", this.stringValue);
                break;
            case 6:
                VersionStamp versionStamp = this.versionValue;
                JSONObject versionJson = new JSONObject();
                versionJson.put("major", versionStamp.major);
                versionJson.put("middle", versionStamp.middle);
                versionJson.put("minor", versionStamp.minor);
                versionJson.put("build", versionStamp.build);
                versionJson.put("year", versionStamp.year);
                versionJson.put("month", versionStamp.month);
                versionJson.put("day", versionStamp.day);
                versionJson.put("hour", versionStamp.hour);
                versionJson.put("minute", versionStamp.minute);
                json.put("value", versionJson);
                break;
            case 7:
                ItemInfo itemInfo = this.infoValue;
                JSONObject itemJson = new JSONObject();
                itemJson.put("id", itemInfo.id);
                // In org.json putting null removes the key, so no flags key is written and
                // fromJson's optInt yields 0; the name is written though fromJson does not read
                // it.
                itemJson.put("flags", (Object) null);
                itemJson.put("name", itemInfo.name);
                itemJson.put("status", itemInfo.status);
                json.put("value", itemJson);
                break;
            case 8:
                ErrorHandler.fail("Not supported in Capture");
                return null;
            case 9:
                // For id 590105 only id and type are written; objectValue is not serialized, and
                // fromJson makes a fresh Object instead.
                if (this.id == 590105) {
                    break;
                }
                ErrorHandler.fail("Not supported in Capture");
                return null;
        }
        return json;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || TypedValue2.class != obj.getClass()) {
            return false;
        }
        TypedValue2 typedValue = (TypedValue2) obj;
        // objectValue is left out, so two type 9 values with the same id are equal even though
        // each holds a distinct Object.
        if (this.id != typedValue.id || this.type != typedValue.type || !Objects.equals(this.items, typedValue.items) || !Objects.equals(this.byteValue, typedValue.byteValue) || !Objects.equals(this.intValue, typedValue.intValue) || !Objects.equals(this.stringValue, typedValue.stringValue) || !Objects.equals(this.infoValue, typedValue.infoValue) || !Objects.equals(this.versionValue, typedValue.versionValue)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A 31-multiplier chain over the same fields equals compares, also leaving out
        // objectValue, so equal values hash alike.
        int result = (this.id * 31 + this.type) * 31;
        List list = this.items;
        result = (result + (list != null ? list.hashCode() : 0)) * 31;
        result = (result + (this.byteValue != null ? this.byteValue.hashCode() : 0)) * 31;
        result = (result + (this.intValue != null ? this.intValue.hashCode() : 0)) * 31;
        result = (result + (this.stringValue != null ? this.stringValue.hashCode() : 0)) * 31;
        result = (result + (this.infoValue != null ? this.infoValue.hashCode() : 0)) * 31;
        return result + (this.versionValue != null ? this.versionValue.hashCode() : 0);
    }
}
