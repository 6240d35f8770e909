// Stand-in server (see StandInServer): the endpoints of assets, holdings, history, selling a holding, balance, records, top-up, withdrawal, bank cards, custody (OLD and NEW).
package com.mz.mi.server;

final class AssetsEndpoints {

    private AssetsEndpoints() {
    }

    static void register(StandInServer s) {
    }
}
