/*
 * Part of the backend stand-in (stubs/server): the live lessons: lesson lists, materials, comments, playback and classroom entry.
 */
package server;

class Live {
    static void register(StubServer server) {
    }
}
