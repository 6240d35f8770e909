// Stand-in server (see StandInServer): the endpoints of log-in, register, passwords, WeChat bind, profile, addresses, feedback (OLD and NEW).
package com.mz.mi.server;

final class AccountEndpoints {

    private AccountEndpoints() {
    }

    static void register(StandInServer s) {
    }
}
