package com.norrinex.platformmodels;

/**
 * Declared by the platform contract (ServiceApiModel) as a parameter type; no member is read yet.
 */
public class Cart {
}
