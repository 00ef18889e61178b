/*
 * Receives POST requests at datasrv/request/{from}/{ruleId} and passes both path values and the
 * optional body map to the delegate, returning its result.
 */
package com.veltatec.datainterface.server.controller;

import com.veltatec.datainterface.common.service.DataAgentDelegate;
import com.veltatec.datainterface.common.vo.DataServiceResponseVo;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("datasrv")
public class DataAgentServiceController {
    @Autowired
    private DataAgentDelegate dataAgentDelegate;

    @PostMapping("request/{from}/{ruleId}")
    public DataServiceResponseVo request(@PathVariable String from, @PathVariable String ruleId,
                                         @RequestBody(required = false) Map reqInfo) {
        try {
            return dataAgentDelegate.process(from, ruleId, reqInfo);
        } catch (RuntimeException e) {
            return DataServiceResponseVo.fail(e.getMessage());
        }
    }

}
