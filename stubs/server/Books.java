/*
 * Part of the backend stand-in (stubs/server): the book city: book lists and the e-book files.
 */
package server;

class Books {
    static void register(StubServer server) {
    }
}
