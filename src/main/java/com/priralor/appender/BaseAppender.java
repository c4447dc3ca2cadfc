/*
 * Abstract LogAppender base with no members of its own, leaving the interface methods to
 * subclasses.
 */
package com.priralor.appender;

public abstract class BaseAppender implements LogAppender{

}
