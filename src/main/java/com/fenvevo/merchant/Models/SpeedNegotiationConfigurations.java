/*
 * Holds speed-negotiation settings as plain data with getters and setters. Configuration entries
 * are kept in a map under string keys; each holds receive and transmit start and target values, a
 * description and a voice-recognition flag. Lists of Filter entries are kept in a separate map,
 * also under string keys; each Filter holds a config string and optional API-level bounds.
 * matchesLe and matchesGe test those bounds independently, and each passes when its bound is
 * unset.
 */
package com.fenvevo.merchant.Models;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

public class SpeedNegotiationConfigurations {

    /**
     * Maps each string key to an ordered list of filters; it is null until setDevices is called.
     */
    Map<String, List<Filter>> devices;

    public Map<String, List<Filter>> getDevices() {
        return devices;
    }

    public void setDevices(Map<String, List<Filter>> devices) {
        this.devices = devices;
    }

    /**
     * Configurations by string key; it is null until setConfigurations is called.
     */
    Map<String, Configuration> configurations;

    public Map<String, Configuration> getConfigurations() { return configurations; }

    public void setConfigurations(Map<String, Configuration> configurations) { this.configurations = configurations; }

    @Override
    public String toString() {
        return "SpeedNegotiationConfigurations{" +
                "devices=" + devices +
                ", configurations=" + configurations +
                '}';
    }

    /**
     * Every field is a boxed type, so an unset value stays null rather than defaulting to 0 or
     * false.
     */
    public static class Configuration {
        String description;
        Integer rxStart;
        Integer txStart;
        Integer rxTarget;
        Integer txTarget;
        Boolean useVoiceRec;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public Integer getRxStart() {
            return rxStart;
        }

        public void setRxStart(Integer rxStart) {
            this.rxStart = rxStart;
        }
        public Integer getTxStart() {
            return txStart;
        }

        public void setTxStart(Integer txStart) {
            this.txStart = txStart;
        }

        public Integer getRxTarget() {
            return rxTarget;
        }

        public void setRxTarget(Integer rxTarget) {
            this.rxTarget = rxTarget;
        }

        public Integer getTxTarget() {
            return txTarget;
        }

        public void setTxTarget(Integer txTarget) {
            this.txTarget = txTarget;
        }

        public Boolean getUseVoiceRec() { return useVoiceRec; }

        public void setUseVoiceRec(Boolean useVoiceRec) { this.useVoiceRec = useVoiceRec; }

        @Override
        public String toString() {
            return "Configuration{" +
                    "description='" + description + '\'' +
                    ", rxStart=" + rxStart +
                    ", txStart=" + txStart +
                    ", rxTarget=" + rxTarget +
                    ", txTarget=" + txTarget +
                    ", useVoiceRec=" + useVoiceRec +
                    '}';
        }
    }

    /**
     * apiLevelLe and apiLevelGe are inclusive bounds; leaving either null removes that limit.
     */
    public static class Filter {
        String config;
        Integer apiLevelLe;
        Integer apiLevelGe;

        public String getConfig() { return config; }

        public void setConfig(String config) { this.config = config; }
        public Integer getApiLevelLe() {
            return apiLevelLe;
        }

        public void setApiLevelLe(Integer apiLevelLe) {
            this.apiLevelLe = apiLevelLe;
        }

        public Integer getApiLevelGe() {
            return apiLevelGe;
        }

        public void setApiLevelGe(Integer apiLevelGe) {
            this.apiLevelGe = apiLevelGe;
        }

        /**
         * Inclusive upper bound. For example, with apiLevelLe 28, level 28 matches and level 29
         * does not; with no bound set, every level matches.
         */
        public boolean matchesLe(@Nullable int apiLevel) {
            if (apiLevelLe == null) {
                return true;
            } else {
                return apiLevel <= this.apiLevelLe;
            }
        }

        /**
         * Inclusive lower bound. For example, with apiLevelGe 21 and apiLevelLe 28, a caller that
         * requires both checks to pass accepts levels 21 through 28.
         */
        public boolean matchesGe(@Nullable int apiLevel) {
            if (apiLevelGe == null) {
                return true;
            } else {
                return apiLevel >= this.apiLevelGe;
            }
        }

        @Override
        public String toString() {
            return "Filter{" +
                    "config='" + config + '\'' +
                    ", apiLevelLe=" + apiLevelLe +
                    ", apiLevelGe=" + apiLevelGe +
                    '}';
        }
    }
}
