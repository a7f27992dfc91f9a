// Stand-in for IGAWorks' product category: it holds the name for the adbrix stand-in to log.
package com.igaworks.commerce;

public class IgawCommerceProductCategoryModel {
    private final String category;

    private IgawCommerceProductCategoryModel(String category) {
        this.category = category;
    }

    public static IgawCommerceProductCategoryModel create(String category) {
        return new IgawCommerceProductCategoryModel(category);
    }

    @Override
    public String toString() {
        return category;
    }
}
