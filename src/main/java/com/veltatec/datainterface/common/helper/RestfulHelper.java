/*
 * Sends a request's paramInfo map as the body of a POST to the URL built by a REST protocol and
 * turns the reply into a DataServiceResponseVo. The protocol's system id drives both ends: it
 * chooses the request headers through getHelmetHeader and decides how buildResponseFromRestResult
 * reads the reply body, which is parsed as a plain Map. Transport errors do not escape; they
 * become failed responses.
 */
package com.veltatec.datainterface.common.helper;

import com.veltatec.datainterface.common.pojo.DataAgentProt;
import com.veltatec.datainterface.common.pojo.DataAgentRequest;
import com.veltatec.datainterface.common.pojo.DataAgentRestProt;
import com.veltatec.datainterface.common.service.DataAgentProtHelper;
import com.veltatec.datainterface.common.vo.DataServiceResponseVo;
import com.veltatec.helmet.util.SignatureTool;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

@Component
public class RestfulHelper extends DataAgentProtHelper {
    private static final String appSecret = "YOUR_APP_SECRET";
    private static final String appKey = "YOUR_APP_KEY";

    @Autowired
    private RestTemplate restTemplate;
    @Override
    public DataServiceResponseVo process(DataAgentRequest request, DataAgentProt protocol) {
        DataAgentRestProt restProt = (DataAgentRestProt)protocol;

        // Headers stay null for any system id other than HELMET, so no extra headers are set on
        // the request.
        HttpHeaders headers = null;
        switch (restProt.getSystemId()){
            case "HELMET":
                headers = getHelmetHeader();
                break;
            default:

        }


        HttpEntity<Map<String,Object>> entity = new HttpEntity<>(request.getParamInfo(),headers);
        Map restRespInfo = null;
        try {

            restRespInfo =restTemplate.exchange( restProt.buildUrl(), HttpMethod.POST,entity, Map.class).getBody();


        } catch (Exception e) {
            e.printStackTrace();
            // Uses the wrapped cause's message when there is one, else the exception's own
            // message, so the failure text reports the innermost available reason.
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            return DataServiceResponseVo.fail("rest通讯异常:"+cause.getMessage());
        }
        return buildResponseFromRestResult(restProt,restRespInfo);
    }

    /**
     * Only HELMET replies are interpreted: a true success flag returns the data entry and a false
     * one returns the message entry. Every other system id yields a failure even when the call
     * itself went through.
     */
    private DataServiceResponseVo buildResponseFromRestResult(DataAgentRestProt restProt, Map restRespInfo) {
        switch (restProt.getSystemId()){
            case "HELMET":
                if((Boolean)restRespInfo.get("success")) return DataServiceResponseVo.success(restRespInfo.get("data"));
                else return DataServiceResponseVo.fail((String)restRespInfo.get("message"));
            default:
                return DataServiceResponseVo.fail("无法判断rest是否成功");
        }

    }

    private HttpHeaders getHelmetHeader() {
        HttpHeaders headers = new HttpHeaders();
        headers.set("appKey",appKey);
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.set("imei","YOUR_DEVICE_IMEI");
        // The signature is computed from the app secret alone, with null as the second argument.
        String signature = SignatureTool.getSignature(appSecret, null);
        headers.set("signature", signature);
        return headers;

    }


}
