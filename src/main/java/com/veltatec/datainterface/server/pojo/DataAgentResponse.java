package com.veltatec.datainterface.server.pojo;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * The output of one rule, keyed by its node name.
 */
@Data
@AllArgsConstructor
public class DataAgentResponse {
    private Map<String, Object> data;

    public static DataAgentResponse build(Map<String, Object> data) {
        return new DataAgentResponse(data);
    }
}
