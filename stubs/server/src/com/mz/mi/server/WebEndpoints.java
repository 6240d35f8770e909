// Stand-in server (see StandInServer): the endpoints of the NEW web container's handlers and the debug tools.
package com.mz.mi.server;

final class WebEndpoints {

    private WebEndpoints() {
    }

    static void register(StandInServer s) {
    }
}
