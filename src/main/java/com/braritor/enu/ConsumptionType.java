/*
 * Pairs each server type code with its tab name. nameOf maps a code back by scanning values() in
 * declaration order.
 */
package com.braritor.enu;

/**
 * The kinds of consumption: the type the server gives (ConsumptionBean.getType()) and the tab name.
 */
public enum ConsumptionType {
    Commodity("1", "门票"),
    Lodging("2", "住宿"),
    Delicacy("3", "美食"),
    OfficialGuide("4", "导游"),
    AboriginalHelpLine("5", "帮帮");

    private final String type;
    private final String name;

    ConsumptionType(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /** The name of a type, or null for an unknown one. */
    public static String nameOf(String type) {
        for (ConsumptionType t : values()) {
            // Calls equals on the constant's code, so a null type matches nothing and nameOf
            // returns null instead of throwing.
            if (t.type.equals(type)) {
                return t.name;
            }
        }
        return null;
    }
}
