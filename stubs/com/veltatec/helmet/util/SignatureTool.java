/*
 * Stand-in for the HELMET system's SignatureTool, outside code that cannot be had here.
 * It is not the real algorithm: it signs with the hex SHA-256 of the secret followed by
 * the params as key=value in key order (nothing for null params).
 */
package com.veltatec.helmet.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.Map;
import java.util.TreeMap;

public class SignatureTool {

    public static String getSignature(String secret, Map<String, ?> params) {
        StringBuilder text = new StringBuilder(secret);
        if (params != null) {
            new TreeMap<>(params).forEach((key, value) -> text.append(key).append('=').append(value));
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
