/*
 * Part of the backend stand-in (stubs/server): homework: the busywork lists of a kind, their questions, the answers and the points they earn.
 */
package server;

class Work {
    static void register(StubServer server) {
    }
}
