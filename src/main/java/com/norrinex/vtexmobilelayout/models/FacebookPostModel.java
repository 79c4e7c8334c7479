/*
 * Empty model class with no fields, constructors or methods beyond those inherited from Object.
 */
package com.norrinex.vtexmobilelayout.models;

public class FacebookPostModel {
}
