/*
 * Play statistics. FightCanvas counts the play time here, one unit every ten fight frames.
 */
final class Stats {

    int playTime;
}
