// Stand-in server (see StandInServer): the endpoints of product market, detail, calculators, transfer market and buying (OLD and NEW).
package com.mz.mi.server;

final class ProductEndpoints {

    private ProductEndpoints() {
    }

    static void register(StandInServer s) {
    }
}
