// Stand-in for the outside mapping SDK: a plain attribute definition.
package com.zalberio.midev.feature;

public class AttributeDefinition implements IAttributeDefinition {
    private final String m_name;
    private final AttributeType m_type;

    public AttributeDefinition(String name, AttributeType type) {
        m_name = name;
        m_type = type;
    }

    @Override
    public String getName() {
        return m_name;
    }

    @Override
    public AttributeType getDataType() {
        return m_type;
    }
}
