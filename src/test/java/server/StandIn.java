package server;

import org.junit.rules.ExternalResource;

/** Test rule: the server stand-in on this machine, with every host of the program pointed at it. */
public class StandIn extends ExternalResource {

    public FitnessServer server;

    @Override
    protected void before() throws Throwable {
        server = FitnessServer.start().pointHostsHere();
    }

    @Override
    protected void after() {
        server.stop();
    }
}
