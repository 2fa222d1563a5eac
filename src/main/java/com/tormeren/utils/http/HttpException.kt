/*
 * An Exception subclass whose only input is the message text.
 */
package com.tormeren.utils.http

class HttpException(msg: String) : Exception(msg)
