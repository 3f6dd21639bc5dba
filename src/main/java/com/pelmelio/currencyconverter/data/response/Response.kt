/*
 * Base for the response bodies; success stays false unless it is set.
 */
package com.pelmelio.currencyconverter.data.response

open class Response{
    var success: Boolean = false
}
