package com.veltatec.datainterface.common.vo;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * The reply of every data interface call: {success, message, data}.
 */
@Data
@AllArgsConstructor
public class DataServiceResponseVo<T> {
    private boolean success;
    private String message;
    private T data;

    public static <T> DataServiceResponseVo<T> success(T data) {
        return new DataServiceResponseVo<>(true, null, data);
    }

    public static <T> DataServiceResponseVo<T> success() {
        return success(null);
    }

    public static <T> DataServiceResponseVo<T> fail(String message) {
        return new DataServiceResponseVo<>(false, message, null);
    }

    /**
     * The data as rows: a List as it is, a Map as a one-element list, anything else null.
     */
    @JsonIgnore
    public List<Map<String, Object>> getListData() {
        if (data instanceof List) {
            return (List<Map<String, Object>>) data;
        }
        if (data instanceof Map) {
            return List.of((Map<String, Object>) data);
        }
        return null;
    }
}
