/*
 * Plain Exception subclass that only passes a caller-supplied message to Exception.
 */
package com.zenderex.app.optins.domain.exceptions

class IllegalOptinNameException(
    msg: String
) : Exception(msg)
