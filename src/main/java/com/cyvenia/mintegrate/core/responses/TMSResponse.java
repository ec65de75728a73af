/*
 * Holds terminal configuration entries grouped by string key in a LinkedHashMap, which keeps
 * insertion order, and getData returns that live map for callers to fill.
 */
package com.cyvenia.mintegrate.core.responses;

import com.cyvenia.mintegrate.core.models.TmsConfigEntry;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TMSResponse extends BaseResponse{
    private Map<String,List<TmsConfigEntry>> data = new LinkedHashMap<>();

    public Map<String,List<TmsConfigEntry>> getData() {
        return data;
    }
}
