/*
 * Fixed set of tags naming menu entries, social and contact views and back actions; as enum
 * constants they compare by identity and take ordinals from declaration order.
 */
package com.norrinex.vtexmobilelayout.enums;

public enum MenusTag {
    MENU_EXPLORE,
    MENU_SOCIAL,
    MENU_VIDEOS,
    MENU_STORES,
    MENU_ACCOUNT,
    MENU_CONTACT,
    MENU_MY_ORDERS,
    MENU_MY_CART,
    MENU_SHOW_WITHOUT_SEARCH,
    MENU_REMINDER,
    MENU_NEWSLETTER,
    MENU_CART,
    MENU_PRODUCTS,
    BACK_VIEW,
    SOCIAL_VIEW,
    FACEBOOK_VIEW,
    INSTAGRAM_VIEW,
    INSTAGRAM_TAG_VIEW,
    TWITTER_VIEW,
    CONTACT_VIEW,
    PINTEREST_VIEW,
    PHONE_VIEW,
    EMAIL_VIEW,
    STORES_VIEW,
    MENU_BLOG,
    MENU_INFORMATION,
    MENU_TITLE,
    BACK,
}
