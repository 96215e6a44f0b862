/*
 * Declares an empty bean class with no fields or methods.
 */
package com.xy.zuoyebao.paradise.bookcity.bean;

public class BookCiyBean {
}
