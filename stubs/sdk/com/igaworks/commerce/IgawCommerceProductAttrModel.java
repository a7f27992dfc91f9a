// Stand-in for IGAWorks' product attributes: it holds them for the adbrix stand-in to log.
package com.igaworks.commerce;

import java.util.Map;

public class IgawCommerceProductAttrModel {
    private final Map<String, String> attributes;

    public IgawCommerceProductAttrModel(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    @Override
    public String toString() {
        return String.valueOf(attributes);
    }
}
