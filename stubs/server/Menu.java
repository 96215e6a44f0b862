/*
 * Part of the backend stand-in (stubs/server): the main menu: feedback and joining a second class.
 */
package server;

class Menu {
    static void register(StubServer server) {
    }
}
