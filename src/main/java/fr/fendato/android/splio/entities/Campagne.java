/*
 * Holds one activity entry of Activities.elements. Gson fills each field from the JSON key of the
 * same name, so renaming a field leaves it null without any error.
 */
package fr.fendato.android.splio.entities;

public class Campagne {
    String channel_details_id;
    String channel_details_name;
    String channel;
    String contact;
    String event_type;
    String event;
    String id_contact;
    String source_date;
    String source_id;
    String source_name;
    String source_type;
    String value_date;

    public String getChannel_details_id() {
        return channel_details_id;
    }

    public String getChannel_details_name() {
        return channel_details_name;
    }

    public String getEvent() {
        return event;
    }

    public String getSource_date() {
        return source_date;
    }
}
