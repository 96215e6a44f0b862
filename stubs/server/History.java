/*
 * Part of the backend stand-in (stubs/server): the history of done busyworks and the redo of wrong questions.
 */
package server;

class History {
    static void register(StubServer server) {
    }
}
