/*
 * Empty abstract base type with no fields or methods of its own.
 */
package com.tallenia.model.base;

public abstract class BaseResponse {
}
