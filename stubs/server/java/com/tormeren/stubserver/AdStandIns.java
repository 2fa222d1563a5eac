// Stand-in for the app's API server (stubs/server): the ad SDK stand-ins (landatec, draravio)
// register their handlers on the stub server here, one line each.
package com.tormeren.stubserver;

public class AdStandIns {
    public static void registerAll(StubServer server) {
        server.register("/landatec/", new LandatecAds());
        server.register("/draravio/", new DraravioAds());
    }
}
