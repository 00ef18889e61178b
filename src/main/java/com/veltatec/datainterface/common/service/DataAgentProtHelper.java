/*
 * Base type for protocol handlers: the process service fetches a subclass bean by name and treats
 * a null return as a failure.
 */
package com.veltatec.datainterface.common.service;

import com.veltatec.datainterface.common.pojo.DataAgentProt;
import com.veltatec.datainterface.common.pojo.DataAgentRequest;
import com.veltatec.datainterface.common.vo.DataServiceResponseVo;

import org.springframework.stereotype.Component;

@Component
public abstract class DataAgentProtHelper {
    public abstract DataServiceResponseVo process(DataAgentRequest request, DataAgentProt prot);
}
