/*
 * Part of the backend stand-in (stubs/server): the game hall: unlocked games, buying games with points, points history, game scores.
 */
package server;

class Games {
    static void register(StubServer server) {
    }
}
