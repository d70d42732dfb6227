/*
 * Describes one product lookup as a set of optional filters and turns the filters that were set
 * into a name-to-value parameter map. Callers pick the constructor matching how many filters they
 * need, from just the path up to all six. Fields are fixed once constructed because there are no
 * setters. getRequestParams is what ProductTestService reads to build the query for its GET call.
 */
package com.ixnevia.automation.utils.ecom.domain.product;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

public class ProductLookupRequest {

  private String path;
  private String stockStatus;
  private Integer minStockLevel;
  private Integer maxStockLevel;
  private String sort;
  private Integer productLimit;

  /**
   * The constructors take their arguments in a fixed order: path, stockStatus, minStockLevel,
   * maxStockLevel, sort, productLimit. Each one sets only a prefix of that list, and every field
   * after it stays null.
   */
  public ProductLookupRequest(String path) {
    this.path = path;
  }

  public ProductLookupRequest(String path, String stockStatus) {
    this.path = path;
    this.stockStatus = stockStatus;
  }

  public ProductLookupRequest(String path, String stockStatus, Integer minStockLevel) {
    this.path = path;
    this.stockStatus = stockStatus;
    this.minStockLevel = minStockLevel;
  }

  public ProductLookupRequest(String path, String stockStatus, Integer minStockLevel, Integer maxStockLevel) {
    this.path = path;
    this.stockStatus = stockStatus;
    this.minStockLevel = minStockLevel;
    this.maxStockLevel = maxStockLevel;
  }

  public ProductLookupRequest(String path, String stockStatus, Integer minStockLevel, Integer maxStockLevel, String sort) {
    this.path = path;
    this.stockStatus = stockStatus;
    this.minStockLevel = minStockLevel;
    this.maxStockLevel = maxStockLevel;
    this.sort = sort;
  }

  public ProductLookupRequest(String path, String stockStatus, Integer minStockLevel, Integer maxStockLevel, String sort, Integer productLimit) {
    this.path = path;
    this.stockStatus = stockStatus;
    this.minStockLevel = minStockLevel;
    this.maxStockLevel = maxStockLevel;
    this.sort = sort;
    this.productLimit = productLimit;
  }

  public String getPath() {
    return path;
  }

  public String getStockStatus() {
    return stockStatus;
  }

  public Integer getMinStockLevel() {
    return minStockLevel;
  }

  public Integer getMaxStockLevel() {
    return maxStockLevel;
  }

  public String getSort() {
    return sort;
  }

  public Integer getProductLimit() {
    return productLimit;
  }

  /**
   * Builds a new map on each call, so a caller may change the result without affecting this
   * request. HashMap gives no order for its keys.
   */
  public Map<String, Object> getRequestParams() {
    final Map<String, Object> params = new HashMap<>();
    // Drops null values, so an unset filter is left out rather than sent empty. For example, new
    // ProductLookupRequest("shoes", "IN_STOCK") yields {path=shoes, stockStatus=IN_STOCK}.
    // Non-null values are kept even when empty, such as "".
    final BiConsumer<String, Object> paramConsumer = (name, value) -> {
      if (value != null) {
        params.put(name, value);
      }
    };

    // The map keys used here are the parameter names that are sent. Renaming one changes what the
    // service receives.
    paramConsumer.accept("path", getPath());
    paramConsumer.accept("stockStatus", getStockStatus());
    paramConsumer.accept("minStockLevel", getMinStockLevel());
    paramConsumer.accept("maxStockLevel", getMaxStockLevel());
    paramConsumer.accept("sort", getSort());
    paramConsumer.accept("productLimit", getProductLimit());

    return params;
  }

}
