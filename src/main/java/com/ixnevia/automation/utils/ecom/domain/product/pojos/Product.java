/*
 * Holds the name, path, stock status and stock level of one product as read-only values, and
 * ignoreUnknown skips any other reply fields.
 */
package com.ixnevia.automation.utils.ecom.domain.product.pojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One product of a lookup reply, carrying the values ProductLookupRequest filters on.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Product {

    private String name;
    private String path;
    private String stockStatus;
    /**
     * Boxed, so a missing stock level is null, and ShopExample then prints it as the word null.
     */
    private Integer stockLevel;

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getStockStatus() {
        return stockStatus;
    }

    public Integer getStockLevel() {
        return stockLevel;
    }
}
