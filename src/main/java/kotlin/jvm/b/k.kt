/*
 * Declares a singleton object that has no members, fields or state.
 */
package kotlin.jvm.b

object k
