package com.fenvevo.merchant.serverdriven.model;

import java.io.Serializable;
import java.util.List;

/**
 * Fields are package-private with no setters, so they are filled only by code in this package or
 * by the JSON parser.
 */
public class Animation implements Serializable {

    // The type of the target animation.
    String type;

    // A customized option list if required.
    List<String> options;

    public String getType() {
        return type;
    }

    public List<String> getOptions() {
        return options;
    }

    @Override
    public String toString() {
        return "Animation{" +
                "type='" + type + '\'' +
                ", options=" + options +
                '}';
    }
}
