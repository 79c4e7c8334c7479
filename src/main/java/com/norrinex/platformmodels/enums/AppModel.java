/*
 * Two model choices, BUSINESS and ENTERPRISE, holding no further data.
 */
package com.norrinex.platformmodels.enums;

public enum AppModel {
    BUSINESS, ENTERPRISE
}
