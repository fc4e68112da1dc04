/*
 * Pairs a field ref with a list of string values, and declares no accessors.
 */
package com.fenvevo.merchant.serverdriven.model;

import java.io.Serializable;
import java.util.List;

public class ToggleCondition implements Serializable {

    private String fieldRef;
    private List<String> values;

}
