/*
 * Part of the backend stand-in (stubs/server): the ranking detail screens and the pronunciation ranking.
 */
package server;

class Ranking {
    static void register(StubServer server) {
    }
}
