/*
 * Empty request type with no fields or methods, so it carries no data.
 */
package com.product.futa.futa.api.model.vifuta;

public class QueryBalanceRequest
{
}
