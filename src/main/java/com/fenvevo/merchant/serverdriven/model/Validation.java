/*
 * Holds one field's server-supplied validation rules: an optional flag, a check type, a full
 * regex, a while-typing regex and error messages. Values arrive through the protected setters and
 * are read through the getters. The two pattern getters compile their regex on the first call and
 * reuse the cached Pattern after that.
 */
package com.fenvevo.merchant.serverdriven.model;

import java.io.Serializable;
import java.util.regex.Pattern;

public class Validation implements Serializable {

    /**
     * Boxed, so it can be null; isOptional returns it as is, and unboxing a null result throws
     * NullPointerException.
     */
    private Boolean optional;
    private Type type;
    private String regex;
    private String regexDuringTyping;
    private String errorMessage;
    private String matches;
    private String errorDuringTyping;

    private Pattern regexPattern; //compiled from regex on first use
    private PhoneSpec phoneSpec;
    private Pattern regexTypingPattern; //compiled from regexDuringTyping on first use

    protected void setOptional(boolean optional) {
        this.optional = optional;
    }

    protected void setType(Type type) {
        this.type = type;
    }

    protected void setRegex(String regex) {
        this.regex = regex;
    }

    protected void setRegexDuringTyping(String regexDuringTyping) {
        this.regexDuringTyping = regexDuringTyping;
    }

    protected void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    protected void setMatches(String matches) {
        this.matches = matches;
    }

    @Override
    public String toString() {
        return "Validation{" +
                "optional='" + optional + '\'' +
                ", type='" + type + '\'' +
                ", regex='" + regex + '\'' +
                ", regexDuringTyping='" + regexDuringTyping + '\'' +
                ", errorMessage='" + errorMessage + '\'' +
                ", matches='" + matches + '\'' +
                '}';
    }

    public String getErrorDuringTyping() {
        return errorDuringTyping;
    }

    /**
     * Extra check kinds on top of the regex; LUHN names the Luhn checksum.
     */
    public enum Type {
        PHONE, LUHN
    }

    public Boolean isOptional() {
        return optional;
    }

    public Type getType() {
        return type;
    }

    public String getRegex() {
        return regex;
    }

    public String getRegexDuringTyping() {
        return regexDuringTyping;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public PhoneSpec getPhoneSpec() {
        return phoneSpec;
    }

    public String getMatches() {
        return matches;
    }

    public Pattern getRegexPattern() {
        // Compiles only when a regex exists and nothing is cached yet, so a null regex gives null.
        // A regex set after the first successful call is not picked up. An invalid regex throws
        // PatternSyntaxException and leaves the cache empty, so each later call tries again.
        if (regex != null && regexPattern == null) {
            regexPattern = Pattern.compile(regex);
        }
        return regexPattern;
    }

    public Pattern getRegexWhileTypingPattern() {
        // Same lazy caching as getRegexPattern, but in its own field, so the typing pattern and
        // the final pattern never overwrite each other.
        if (regexDuringTyping != null && regexTypingPattern == null) {
            regexTypingPattern = Pattern.compile(regexDuringTyping);
        }
        return regexTypingPattern;

    }
}
