/*
 * Has no fields or methods, so an instance carries no values.
 */
package com.product.futa.futa.api.model.vifuta;

public class QueryScoreRequest {
}
