/*
 * The three reaction kinds; match them by constant, since the default list uses another order.
 */
package app.reaction;

public enum ReactionType {
    Heart,
    Thumb,
    Star
}
