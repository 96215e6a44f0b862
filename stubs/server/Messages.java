/*
 * Part of the backend stand-in (stubs/server): the notices of the student's class, their replies and readings.
 */
package server;

class Messages {
    static void register(StubServer server) {
    }
}
