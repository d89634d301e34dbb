/*
 * Holds the parsed description of how to launch the app an ad points to: which kind of component
 * to start, how the target is named, its flags and categories, and its extras. The nested
 * IntentArg and JumpActionSpec carry the extras and the action details; the outer class only
 * stores them and does no checking, so any field may be null.
 */
package com.ads.sdk.util.intent;

import java.util.List;

/**
 * How to start an app an ad jumps to: started as activity (startType 0), service (1) or broadcast
 * (2); by its package (intentType 0), an action (1), a component (2) or a uri (3).
 */
public class JumpIntent {

    private Integer flags;
    private Integer intentType;
    private String packageName;
    private Integer startType;
    private JumpActionSpec actionSpec;
    /** extras */
    private List<IntentArg> args;
    /**
     * A plain array; ListUtils.isEmpty(Object[]) covers both a null and an empty one.
     */
    private String[] categories;

    public Integer getFlags() {
        return flags;
    }

    public void setFlags(Integer flags) {
        this.flags = flags;
    }

    public Integer getIntentType() {
        return intentType;
    }

    public void setIntentType(Integer intentType) {
        this.intentType = intentType;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Integer getStartType() {
        return startType;
    }

    public void setStartType(Integer startType) {
        this.startType = startType;
    }

    public JumpActionSpec getActionSpec() {
        return actionSpec;
    }

    public void setActionSpec(JumpActionSpec actionSpec) {
        this.actionSpec = actionSpec;
    }

    public List<IntentArg> getArgs() {
        return args;
    }

    public void setArgs(List<IntentArg> args) {
        this.args = args;
    }

    /**
     * Returns the stored array itself, so a change made through it changes this intent.
     */
    public String[] getCategories() {
        return categories;
    }

    public void setCategories(String[] categories) {
        this.categories = categories;
    }

    /**
     * An extra of the intent: key, value and its type (int, long, boolean, double, float, bundle or
     * string); a bundle carries its args in bundleValue.
     */
    public static class IntentArg {

        private String key;
        /**
         * Kept as text whatever valueType says, e.g. value "5" with valueType int.
         */
        private String value;
        private String valueType;
        /**
         * The type is recursive, so a bundle-typed arg may hold further bundles to any depth.
         */
        private List<IntentArg> bundleValue;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getValueType() {
            return valueType;
        }

        public void setValueType(String valueType) {
            this.valueType = valueType;
        }

        public List<IntentArg> getBundleValue() {
            return bundleValue;
        }

        public void setBundleValue(List<IntentArg> bundleValue) {
            this.bundleValue = bundleValue;
        }
    }

    /**
     * The action, uri and component (package/class) to start.
     */
    public static class JumpActionSpec {

        private String actionString;
        /**
         * Kept as text; nothing in this bean parses it.
         */
        private String actionUri;
        private String componentString;

        public String getActionString() {
            return actionString;
        }

        public void setActionString(String actionString) {
            this.actionString = actionString;
        }

        public String getActionUri() {
            return actionUri;
        }

        public void setActionUri(String actionUri) {
            this.actionUri = actionUri;
        }

        public String getComponentString() {
            return componentString;
        }

        public void setComponentString(String componentString) {
            this.componentString = componentString;
        }
    }
}
