/*
 * Declares an empty internal class, visible only within this module.
 */
package kotlin.a

internal class u
