/*
 * Forwards a data request, made of a source, a rule id and request parameters, to
 * DataAgentDelegate and always hands back a DataServiceResponseVo.
 */
package com.veltatec.datainterface.client.service;

import com.veltatec.datainterface.common.service.DataAgentDelegate;
import com.veltatec.datainterface.common.vo.DataServiceResponseVo;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DataAgentClientService {

    @Autowired
    private DataAgentDelegate dataAgentDelegate;



    public DataServiceResponseVo request(String from, String ruleId, Map reqInfo)
    {   try{
            return dataAgentDelegate.process(from,ruleId,reqInfo);
        }
        catch (RuntimeException e){

            // A runtime failure in the delegate becomes a failed response carrying the exception
            // message, so it does not propagate to the caller.
            return DataServiceResponseVo.fail(e.getMessage());
        }
    }


}
