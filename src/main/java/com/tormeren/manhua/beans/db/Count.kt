/*
 * Holds one integer query result, read as num by updateCount.
 */
package com.tormeren.manhua.beans.db

data class Count(val num :Int =0)
