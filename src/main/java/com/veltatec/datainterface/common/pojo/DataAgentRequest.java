/*
 * Carries request parameters as a map; init picks the request subclass for a protocol code among
 * SQL, REST, MAP and LIST, and returns null for any other code.
 */
package com.veltatec.datainterface.common.pojo;

import java.util.Map;

import lombok.Data;

@Data
public class DataAgentRequest {
    private Map<String,Object> paramInfo;

    public static DataAgentRequest init(String protocol) {
        switch (protocol){
            case "SQL":
                return new SqlRequest();
            case "REST":
                return new RestRequest();
            case "MAP":
                return new MapRequest();
            case "LIST":
                return new ListRequest();
            default:
                return null;
        }

    }



}
