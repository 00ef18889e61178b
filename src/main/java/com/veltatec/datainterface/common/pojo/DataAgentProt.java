/*
 * Base of the protocol descriptions; init maps a protocol code to its concrete subclass, SQL to
 * DataAgentSqlProt and REST to DataAgentRestProt, each built from the protocol info map.
 */
package com.veltatec.datainterface.common.pojo;

import java.util.Map;

import lombok.Data;

@Data
public abstract class DataAgentProt {
    private  String dataAgentProt;
    private  String protType;

    public static DataAgentProt init(String prot, Map<String, Object> protInfo) {
        switch (prot){
            case "SQL":
                return new DataAgentSqlProt(protInfo);
            case "REST":
                return new DataAgentRestProt(protInfo);
            default:
                return null;
        }

    }

    /**
     * Unknown codes give null here, as they do in init.
     */
    public static String getObject(String prot) {
        switch (prot){
            case "SQL":
                return "SqlProt";
            case "REST":
                return "RestProt";
            default:
                return null;
        }

    }
}
