// Stand-in for the outside mapping SDK: hands out the shared Jackson ObjectMapper.
package com.zalberio.midev.persistence.json.jackson;

import com.fasterxml.jackson.databind.ObjectMapper;

public final class ObjectMapperFactory {

    private static final ObjectMapper INSTANCE = new ObjectMapper();

    private ObjectMapperFactory() {
    }

    public static ObjectMapper defaultInstance() {
        return INSTANCE;
    }
}
