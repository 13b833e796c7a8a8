/*
 * Screen orientation, with UNKNOWN used when neither portrait nor landscape applies.
 */
package model

enum class Orientation {
    UNKNOWN,
    PORTRAIT,
    LANDSCAPE
}
