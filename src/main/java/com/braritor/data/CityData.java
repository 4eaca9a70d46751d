/*
 * Maps each initial letter to its list of cities. LinkedHashMap keeps the letters in insertion
 * order, so iterating shows the groups in the order they were filled.
 */
package com.braritor.data;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The city lists: Chinese and foreign cities, each grouped by the first letter of the name's
 * pinyin (or its first letter).
 */
public class CityData {

    private LinkedHashMap<String, List<GlobalCity>> china;

    private LinkedHashMap<String, List<GlobalCity>> foreign;

    public LinkedHashMap<String, List<GlobalCity>> getChina() {
        return china;
    }

    public LinkedHashMap<String, List<GlobalCity>> getForeign() {
        return foreign;
    }
}
