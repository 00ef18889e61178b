/*
 * A subtype of DataAgentRequest that declares no fields or methods.
 */
package com.veltatec.datainterface.common.pojo;

public class ListRequest extends DataAgentRequest {
}
