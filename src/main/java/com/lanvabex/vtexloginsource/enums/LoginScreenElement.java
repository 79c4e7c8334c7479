/*
 * Names three parts of the login screen as enum constants.
 */
package com.lanvabex.vtexloginsource.enums;

public enum LoginScreenElement {
	MAIN_LOGIN_MESSAGE,
	MAIN_IMAGE,
	BUTTON_LOGIN_EMAIL;
}
