/*
 * Declares an empty public class with no fields or methods.
 */
package com.lanvabex.vtexorderformsandroidstudio.Fulfillment;

public class FulfillmentApi {
}
