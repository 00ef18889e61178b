package com.veltatec.datainterface.common.pojo;

import java.util.Map;
import java.util.Objects;

import org.springframework.util.StringUtils;

import lombok.Data;

/**
 * Data API 的Rest调用接口描述
 */
@Data
public class DataAgentRestProt extends DataAgentProt{

    private String ip;
    private String port;
    private String apiUri;
    private Object retKey;
    private String systemId;

    /**
     * Each value is read through String.valueOf, so a missing key is stored as the text "null",
     * not as null. A missing port stays null, so buildUrl leaves it out.
     */
    public DataAgentRestProt(Map<String, Object> protInfo) {
        this.ip = String.valueOf(protInfo.get("rest_ip"));
        this.port = Objects.toString(protInfo.get("rest_port"), null);
        this.apiUri = String.valueOf(protInfo.get("rest_apiuri"));
        this.retKey = String.valueOf(protInfo.get("rest_retkey"));
        this.systemId = String.valueOf(protInfo.get("rest_systemid"));
    }

    public String buildUrl() {
        StringBuffer urlSb = new StringBuffer("Http://");
        urlSb.append(this.ip);
        if (!StringUtils.isEmpty(this.port)) {
            urlSb.append(":");
            urlSb.append(this.port);
        }
        if (StringUtils.startsWithIgnoreCase(this.apiUri, "/")) {
            urlSb.append(this.apiUri);
        } else {
            urlSb.append("/");
            urlSb.append(this.apiUri);
        }
        return urlSb.toString();
    }
}
