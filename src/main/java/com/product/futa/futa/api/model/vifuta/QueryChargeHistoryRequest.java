/*
 * Empty request type with no fields or methods to set.
 */
package com.product.futa.futa.api.model.vifuta;

public class QueryChargeHistoryRequest {
}
