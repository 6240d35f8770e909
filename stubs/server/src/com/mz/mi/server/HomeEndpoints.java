// Stand-in server (see StandInServer): the endpoints of home page, messages, share, update check, announcements (OLD and NEW).
package com.mz.mi.server;

final class HomeEndpoints {

    private HomeEndpoints() {
    }

    static void register(StandInServer s) {
    }
}
