// Stand-in server (see StandInServer): the endpoints of red pockets, pay password (OLD and NEW).
package com.mz.mi.server;

final class SecurityEndpoints {

    private SecurityEndpoints() {
    }

    static void register(StandInServer s) {
    }
}
