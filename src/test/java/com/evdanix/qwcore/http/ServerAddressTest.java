package com.evdanix.qwcore.http;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The one server setting every base-URL getter passes its URL through. */
public class ServerAddressTest {

    @Test
    public void settingReplacesSchemeHostAndPortAndKeepsThePath() {
        String before = System.getProperty(ServerAddress.PROPERTY);
        try {
            System.clearProperty(ServerAddress.PROPERTY);
            assertEquals("https://tiku-api.example/", ServerAddress.of("https://tiku-api.example/"));
            System.setProperty(ServerAddress.PROPERTY, "http://127.0.0.1:18080");
            assertEquals("http://127.0.0.1:18080/ketang/api/", ServerAddress.of("https://ketang.example:8443/ketang/api/"));
            assertEquals("http://127.0.0.1:18080/", ServerAddress.of("https://app-api.example"));
        } finally {
            if (before == null) {
                System.clearProperty(ServerAddress.PROPERTY);
            } else {
                System.setProperty(ServerAddress.PROPERTY, before);
            }
        }
    }
}
