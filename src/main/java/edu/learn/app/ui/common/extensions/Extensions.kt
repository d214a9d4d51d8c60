/*
 * Small null-safe checks: a string has content, an Int flag equals YES, an index is not negative,
 * and a nullable Boolean has a default.
 */
package edu.learn.app.ui.common.extensions

import app.utils.AppConstants

/** A stored value is there when it is neither null nor empty. */
fun hasValue(value: String?): Boolean = !value.isNullOrEmpty()

/** A server or settings flag is on when it holds YES. */
fun isFlagOn(flag: Int?): Boolean = flag == AppConstants.YesNo.YES.value

/** Indexes and ids are valid from 0 up; -1 marks none. */
fun isValidValue(value: Int): Boolean = value >= 0

/**
 * Treats null as false.
 */
fun orFalse(value: Boolean?): Boolean = value ?: false
